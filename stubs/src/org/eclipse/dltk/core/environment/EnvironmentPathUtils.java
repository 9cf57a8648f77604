/* Stand-in for DLTK's EnvironmentPathUtils: paths of the local environment carry no prefix, so they are returned as they are (not the real DLTK code). */
package org.eclipse.dltk.core.environment;

import org.eclipse.core.runtime.IPath;

public final class EnvironmentPathUtils {

	private EnvironmentPathUtils() {
	}

	public static IPath getFullPath(IEnvironment environment, IPath path) {
		return path;
	}
}
