/* Stand-in for PDT's PHPDebugCorePreferenceNames: keys of the debug preferences (not the real PDT code). */
package org.eclipse.php.internal.debug.core.preferences;

public final class PHPDebugCorePreferenceNames {

	public static final String ENABLE_CLI_DEBUG = "enable_cli_debug"; //$NON-NLS-1$

	private PHPDebugCorePreferenceNames() {
	}
}
