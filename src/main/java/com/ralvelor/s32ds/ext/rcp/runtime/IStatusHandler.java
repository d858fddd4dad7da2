package com.ralvelor.s32ds.ext.rcp.runtime;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

/**
 * The service obtains instances through IStatusHandlerDescriptor.createExecutable on every lookup
 * and does not cache them.
 */
public interface IStatusHandler {
	/**
	 * Performs handling of status
	 * @param status original status occurred
	 * @param source original source of status or <code>null</code>
	 * @return a user specific transformation of original status or <code>null</code>
	 * @throws CoreException to indicate failure during handling of status
	 */
	public Object handleStatus(IStatus status, Object source) throws CoreException;	
}
