/* Stand-in for JSDT's JavaScriptCore: JavaScript projects, container entries, global scope containers and the user libraries kept in the preferences (not the real JSDT code). */
package org.eclipse.wst.jsdt.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.wst.jsdt.internal.core.JavaModelManager;
import org.osgi.service.prefs.BackingStoreException;

public final class JavaScriptCore {

	static final String PLUGIN_ID = "org.eclipse.wst.jsdt.core"; //$NON-NLS-1$
	private static final String USER_LIBRARY_PREFIX = "org.eclipse.wst.jsdt.core.userLibrary."; //$NON-NLS-1$

	private JavaScriptCore() {
	}

	public static IJavaScriptProject create(IProject project) {
		return project == null ? null : new JavaScriptProject(project);
	}

	public static IIncludePathEntry newContainerEntry(IPath containerPath) {
		return new IncludePathEntry(containerPath);
	}

	public static JsGlobalScopeContainerInitializer getJsGlobalScopeContainerInitializer(String containerID) {
		return JavaModelManager.getContainerInitializer(containerID);
	}

	/** Names of the JavaScript user libraries, sorted. */
	public static String[] getUserLibraryNames() {
		List<String> names = new ArrayList<String>();
		try {
			for (String key : InstanceScope.INSTANCE.getNode(PLUGIN_ID).keys()) {
				if (key.startsWith(USER_LIBRARY_PREFIX)) {
					names.add(key.substring(USER_LIBRARY_PREFIX.length()));
				}
			}
		} catch (BackingStoreException e) {
			// unreadable preferences: no libraries
		}
		Collections.sort(names);
		return names.toArray(new String[names.size()]);
	}
}
