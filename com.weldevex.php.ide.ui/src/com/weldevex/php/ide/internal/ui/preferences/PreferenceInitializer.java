package com.weldevex.php.ide.internal.ui.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

/**
 * Class used to initialize default preference values.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

	/**
	 * All defaults are defined in PreferenceKeys, so this only delegates to it.
	 */
	public void initializeDefaultPreferences() {
		PreferenceKeys.initializeDefaultValues();
	}

}
