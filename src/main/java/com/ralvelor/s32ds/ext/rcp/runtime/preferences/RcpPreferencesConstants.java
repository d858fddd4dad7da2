/*
 * Holds the preference node identifier and the two boolean preference keys whose defaults the
 * initializer writes.
 */
package com.ralvelor.s32ds.ext.rcp.runtime.preferences;

public class RcpPreferencesConstants {
	public static final String NODE_ID = "com.ralvelor.s32ds.ext.rcp.runtime"; //$NON-NLS-1$

	public static final String PREF_RCP_DEBUGGER_ACTIVE = "org.eclipse.cdt.debug.ui.debuggerActive"; //$NON-NLS-1$
	public static final String PREF_RCP_EXPORT_PROJECT_CONFIG = "com.ralvelor.cdt.headless.exportProjectConfig"; //$NON-NLS-1$
}
