/*
 * Registers defaults for the runtime preference node: debugger active on, project configuration
 * export off.
 */
package com.ralvelor.s32ds.ext.rcp.runtime.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.osgi.service.prefs.Preferences;

public class RcpPreferencesInitializer extends AbstractPreferenceInitializer {

	public RcpPreferencesInitializer() {
	}

	@Override
	public void initializeDefaultPreferences() {
		// Values put in DefaultScope apply only where no instance or configuration value is set.
		Preferences node = DefaultScope.INSTANCE.getNode(RcpPreferencesConstants.NODE_ID);
		initDefault(node);
	}

	private static void initDefault(Preferences node) {
		node.putBoolean(RcpPreferencesConstants.PREF_RCP_DEBUGGER_ACTIVE, true);
		node.putBoolean(RcpPreferencesConstants.PREF_RCP_EXPORT_PROJECT_CONFIG, false);
	}
}
