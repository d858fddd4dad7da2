/*
 * Keeps the OSGi-started activator as a shared instance: start records the bundle and publishes
 * this object, and stop clears it.
 */
package com.ralvelor.s32ds.ext.rcp.internal.runtime;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class RcpCoreActivator extends RcpBundle {
	public static final String BUNDLE_ID = "com.ralvelor.s32ds.ext.rcp.runtime";
	private static volatile RcpCoreActivator INSTANCE;

	private Bundle bundle;

	public static RcpCoreActivator getInstance() {
		if (INSTANCE == null) {
			// Before start or after stop, this creates an unstarted instance whose getBundle
			// returns null.
			INSTANCE = new RcpCoreActivator();
		} 
		return INSTANCE;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		this.bundle = context.getBundle();
		// Published only after super.start has run and the bundle field is set.
		INSTANCE = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		INSTANCE = null;
	}

	public Bundle getBundle() {
		return bundle;
	}

	@Override
	protected String getBundleId() {
		return BUNDLE_ID;
	}

}
