package com.ralvelor.s32ds.ext.rcp.runtime.example;

import com.ralvelor.s32ds.ext.rcp.runtime.IStatusHandler;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Answers a status with an OK status of the same code.
 */
public class EchoStatusHandler implements IStatusHandler {
	@Override
	public Object handleStatus(IStatus status, Object source) {
		return new Status(IStatus.OK, ExampleActivator.ID, status.getCode(), "Handled " + status.getCode(), null); //$NON-NLS-1$
	}
}
