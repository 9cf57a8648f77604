/*
 * Gives static access to the UI plug-in's preference store through the activator's default
 * instance and holds the default-value hook.
 */
package com.weldevex.php.ide.internal.ui.preferences;

import com.weldevex.php.ide.ui.IDEUIActivator;

import org.eclipse.jface.preference.IPreferenceStore;

public class PreferenceKeys {
	
	public static IPreferenceStore getPreferenceStore() {
		return IDEUIActivator.getDefault().getPreferenceStore();
	}
	
	/**
	 * Called from PreferenceInitializer.initializeDefaultPreferences when the platform asks for
	 * default preference values.
	 */
	public static void initializeDefaultValues() {
	}
	
	/**
	 * The private constructor blocks instances; every member is static.
	 */
	private PreferenceKeys() {
	}

}
