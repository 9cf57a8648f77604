/* Stand-in for PDT's PHPProjectPreferences: per-project debug settings such as the default base path (not the real PDT code). */
package org.eclipse.php.internal.debug.core.preferences;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

public final class PHPProjectPreferences {

	private static final String QUALIFIER = "org.eclipse.php.debug.core.Debug_Process_Preferences"; //$NON-NLS-1$
	private static final String PROJECT_SETTINGS_KEY = "org.eclipse.php.debug.core.use-project-settings"; //$NON-NLS-1$
	private static final String BASE_PATH_KEY = "org.eclipse.php.debug.core.default-base-path"; //$NON-NLS-1$

	private PHPProjectPreferences() {
	}

	/** The workspace-wide debug preferences. */
	public static IEclipsePreferences getModelPreferences() {
		return InstanceScope.INSTANCE.getNode(QUALIFIER);
	}

	public static String getPreferenceNodeQualifier() {
		return QUALIFIER;
	}

	public static String getProjectSettingsKey() {
		return PROJECT_SETTINGS_KEY;
	}

	/** The project's own base path when it uses project settings, else "/" + the project name. */
	public static String getDefaultBasePath(IProject project) {
		String defaultPath = "/" + project.getName(); //$NON-NLS-1$
		IEclipsePreferences node = node(project);
		if (node.getBoolean(PROJECT_SETTINGS_KEY, false)) {
			return node.get(BASE_PATH_KEY, defaultPath);
		}
		return defaultPath;
	}

	public static void setDefaultBasePath(IProject project, String basePath) {
		IEclipsePreferences node = node(project);
		node.put(BASE_PATH_KEY, basePath);
		try {
			node.flush();
		} catch (BackingStoreException e) {
			ILog.of(PHPProjectPreferences.class).error("Cannot save the base path of " + project.getName(), e); //$NON-NLS-1$
		}
	}

	private static IEclipsePreferences node(IProject project) {
		return new ProjectScope(project).getNode(QUALIFIER);
	}
}
