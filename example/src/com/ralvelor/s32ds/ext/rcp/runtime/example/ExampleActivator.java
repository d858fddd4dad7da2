package com.ralvelor.s32ds.ext.rcp.runtime.example;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import org.osgi.framework.BundleContext;

/**
 * The example's activator: its logging and validation go to this plug-in's platform log.
 */
public class ExampleActivator extends RcpBundle {
	public static final String ID = "com.ralvelor.s32ds.ext.rcp.runtime.example"; //$NON-NLS-1$
	private static ExampleActivator instance;

	public static ExampleActivator getInstance() {
		return instance;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		instance = this;
	}

	@Override
	protected String getBundleId() {
		return ID;
	}
}
