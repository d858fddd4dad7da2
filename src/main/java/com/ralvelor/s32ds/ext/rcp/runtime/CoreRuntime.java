package com.ralvelor.s32ds.ext.rcp.runtime;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

@Deprecated
public class CoreRuntime {
	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.ext.rcp.runtime";

	/**
	 * Null when no bundle with this symbolic name is installed.
	 */
	public static Bundle getBundle() {
		return Platform.getBundle(BUNDLE_SYMBOLIC_NAME);
	}

	/**
	 * 
	 * @param symbolicName
	 * @return bundle or null if doesn't exits
	 */
	public static Bundle resolveBundle(String  symbolicName) {
		// A null or empty name returns null without asking the platform.
		if (symbolicName == null || symbolicName.isEmpty()) {
			return null;
		} else {
			return Platform.getBundle(symbolicName);
		}
	}

	/**
	 * 
	 * @param symbolicName
	 * @return requested bundle or {@link #getBundle()} 
	 */
	public static Bundle resolveLoggingBundle(String  symbolicName) {
		// Falls back to this plug-in's own bundle when the name is null, empty or not installed.
		Bundle bundle = resolveBundle(symbolicName);

		if (bundle != null) {
			return bundle;
		} else {
			return getBundle();
		}
	}

}
