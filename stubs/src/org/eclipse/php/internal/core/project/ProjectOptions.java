/* Stand-in for PDT's ProjectOptions: a project's PHP language options, kept in its "org.eclipse.php.core" project preferences (not the real PDT code). */
package org.eclipse.php.internal.core.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.php.internal.core.PHPVersion;
import org.osgi.service.prefs.BackingStoreException;

public final class ProjectOptions {

	private static final String NODE = "org.eclipse.php.core"; //$NON-NLS-1$
	private static final String PHP_VERSION = "phpVersion"; //$NON-NLS-1$
	private static final String ASP_TAGS = "useAspTagsAsPhp"; //$NON-NLS-1$

	private ProjectOptions() {
	}

	public static PHPVersion getDefaultPhpVersion() {
		return PHPVersion.PHP5_6;
	}

	/** The project's stored version, or the default one when none (or an unknown one) is stored. */
	public static PHPVersion getPhpVersion(IProject project) {
		String alias = node(project).get(PHP_VERSION, null);
		for (PHPVersion version : PHPVersion.values()) {
			if (version.getAlias().equals(alias)) {
				return version;
			}
		}
		return getDefaultPhpVersion();
	}

	public static void setPhpVersion(PHPVersion version, IProject project) {
		IEclipsePreferences node = node(project);
		node.put(PHP_VERSION, version.getAlias());
		flush(node);
	}

	public static void setSupportingAspTags(boolean value, IProject project) {
		IEclipsePreferences node = node(project);
		node.putBoolean(ASP_TAGS, value);
		flush(node);
	}

	private static IEclipsePreferences node(IProject project) {
		return new ProjectScope(project).getNode(NODE);
	}

	private static void flush(IEclipsePreferences node) {
		try {
			node.flush();
		} catch (BackingStoreException e) {
			ILog.of(ProjectOptions.class).error("Cannot save the PHP project options", e); //$NON-NLS-1$
		}
	}
}
