/*
 * Runs in the Equinox framework started by Equinox and reaches the preference classes through the
 * plug-in's bundle and reflection, because the bundle's classes differ from the test class path's.
 * Checks the default values of two keys in this plug-in's node and that an instance-scope value
 * takes precedence over the default. The key is removed at the end so the shared framework does
 * not carry it into other tests.
 */
package com.ralvelor.s32ds.ext.rcp.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PreferencesIT {
	private static final String NODE = "com.ralvelor.s32ds.ext.rcp.runtime";
	private static final String DEBUGGER_ACTIVE = "org.eclipse.cdt.debug.ui.debuggerActive";
	private static final String EXPORT_PROJECT_CONFIG = "com.ralvelor.cdt.headless.exportProjectConfig";

	@Test
	void defaultsComeFromTheRegisteredInitializerAndInstanceScopeWins() throws Exception {
		Object service = Equinox.call(Equinox.load("org.eclipse.core.runtime.Platform"), "getPreferencesService");
		// The fallback passed is false, so getting true shows a registered default of true.
		assertEquals(true, Equinox.call(service, "getBoolean", NODE, DEBUGGER_ACTIVE, false, null));
		// The fallback passed is true, so getting false shows a registered default of false.
		assertEquals(false, Equinox.call(service, "getBoolean", NODE, EXPORT_PROJECT_CONFIG, true, null));

		Object instanceScope = Equinox.load("org.eclipse.core.runtime.preferences.InstanceScope").getField("INSTANCE").get(null);
		Object node = Equinox.call(instanceScope, "getNode", NODE);
		Equinox.call(node, "putBoolean", EXPORT_PROJECT_CONFIG, true);
		assertEquals(true, Equinox.call(service, "getBoolean", NODE, EXPORT_PROJECT_CONFIG, false, null));
		// Removing the instance value restores the default for later tests in the same JVM.
		Equinox.call(node, "remove", EXPORT_PROJECT_CONFIG);
	}
}
