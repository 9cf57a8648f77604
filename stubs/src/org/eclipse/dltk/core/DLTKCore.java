/* Stand-in for DLTK's DLTKCore: script projects, build path entries and the user libraries kept in the preferences (not the real DLTK code). */
package org.eclipse.dltk.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.dltk.internal.core.BuildpathEntry;
import org.eclipse.dltk.internal.core.ScriptProject;
import org.osgi.service.prefs.BackingStoreException;

public final class DLTKCore {

	private static final String PLUGIN_ID = "org.eclipse.dltk.core"; //$NON-NLS-1$
	private static final String USER_LIBRARY_PREFIX = "org.eclipse.dltk.core.userLibrary."; //$NON-NLS-1$

	private DLTKCore() {
	}

	public static IScriptProject create(IProject project) {
		return project == null ? null : new ScriptProject(project);
	}

	/**
	 * This stub builds the entry from any path, including null or relative ones, while DLTK
	 * rejects a null or relative path for a source entry.
	 */
	public static IBuildpathEntry newSourceEntry(IPath path) {
		return newEntry(IBuildpathEntry.BPE_SOURCE, path);
	}

	public static IBuildpathEntry newContainerEntry(IPath path) {
		return newEntry(IBuildpathEntry.BPE_CONTAINER, path);
	}

	/** Names of the toolkit's user libraries, sorted. */
	public static String[] getUserLibraryNames(IDLTKLanguageToolkit toolkit) {
		String prefix = libraryKeyPrefix(toolkit);
		List<String> names = new ArrayList<String>();
		try {
			for (String key : userLibraries().keys()) {
				if (key.startsWith(prefix)) {
					names.add(key.substring(prefix.length()));
				}
			}
		} catch (BackingStoreException e) {
			// unreadable preferences: no libraries
		}
		Collections.sort(names);
		return names.toArray(new String[names.size()]);
	}

	public static boolean isBuiltInUserLibrary(String name, IDLTKLanguageToolkit toolkit) {
		String value = userLibraries().get(libraryKeyPrefix(toolkit) + name, null);
		if (value == null) {
			return false;
		}
		for (String line : value.split("\n")) { //$NON-NLS-1$
			if (line.trim().equals("builtin=true")) { //$NON-NLS-1$
				return true;
			}
		}
		return false;
	}

	private static IBuildpathEntry newEntry(int kind, IPath path) {
		return new BuildpathEntry(0, kind, path, false, BuildpathEntry.INCLUDE_ALL, BuildpathEntry.EXCLUDE_NONE,
				new IAccessRule[0], false, new IBuildpathAttribute[0], false);
	}

	private static IEclipsePreferences userLibraries() {
		return InstanceScope.INSTANCE.getNode(PLUGIN_ID);
	}

	private static String libraryKeyPrefix(IDLTKLanguageToolkit toolkit) {
		return USER_LIBRARY_PREFIX + toolkit.getNatureId() + "#"; //$NON-NLS-1$
	}
}
