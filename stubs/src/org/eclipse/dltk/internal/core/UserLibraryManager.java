/* Stand-in for DLTK's UserLibraryManager: builds the toolkit-qualified name of a user library (not the real DLTK code). */
package org.eclipse.dltk.internal.core;

import org.eclipse.dltk.core.IDLTKLanguageToolkit;

public final class UserLibraryManager {

	private UserLibraryManager() {
	}

	public static String makeLibraryName(String name, IDLTKLanguageToolkit toolkit) {
		return toolkit.getNatureId() + "#" + name; //$NON-NLS-1$
	}
}
