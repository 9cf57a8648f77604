/* Stand-in for the vendor's Zend Framework library: a PHP user library that carries a framework version (not the vendor's code). */
package org.weldevex.php.framework;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.dltk.internal.core.UserLibraryManager;
import org.eclipse.php.internal.core.PHPLanguageToolkit;

public class ZendFrameworkLib {

	/** The version of a library without one; it sorts after every numeric version. */
	private static final String NO_VERSION = "~"; //$NON-NLS-1$

	private final String name;
	private final String version;

	/** A placeholder with no user library: no name, no path. */
	public ZendFrameworkLib() {
		this(null, NO_VERSION);
	}

	public ZendFrameworkLib(String name, String version) {
		this.name = name;
		this.version = version == null ? NO_VERSION : version;
	}

	/** The user library's name, or null for a placeholder. */
	public String getName() {
		return name;
	}

	public String getVersionString() {
		return version;
	}

	/** The DLTK user library container path, or null for a placeholder. */
	public IPath getPath() {
		if (name == null) {
			return null;
		}
		return new Path("org.eclipse.dltk.USER_LIBRARY") //$NON-NLS-1$
				.append(UserLibraryManager.makeLibraryName(name, PHPLanguageToolkit.getDefault()));
	}

	@Override
	public String toString() {
		return name == null ? "" : name; //$NON-NLS-1$
	}
}
