/* Stand-in for PDT's PHPDebugPlugin: a plain singleton whose preferences live in its instance node (not the real PDT code). */
package org.eclipse.php.internal.debug.core;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

public final class PHPDebugPlugin {

	private static final String ID = "org.eclipse.php.debug.core"; //$NON-NLS-1$
	private static final PHPDebugPlugin DEFAULT = new PHPDebugPlugin();

	private PHPDebugPlugin() {
	}

	public static PHPDebugPlugin getDefault() {
		return DEFAULT;
	}

	public void savePluginPreferences() {
		try {
			InstanceScope.INSTANCE.getNode(ID).flush();
		} catch (BackingStoreException e) {
			ILog.of(PHPDebugPlugin.class).error("Cannot save the debug preferences", e); //$NON-NLS-1$
		}
	}
}
