/* Stand-in for JSDT's include path entry implementation: a container entry known by its path (not the real JSDT code). */
package org.eclipse.wst.jsdt.core;

import org.eclipse.core.runtime.IPath;

final class IncludePathEntry implements IIncludePathEntry {

	private final IPath path;

	IncludePathEntry(IPath path) {
		this.path = path;
	}

	@Override
	public IPath getPath() {
		return path;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof IncludePathEntry && ((IncludePathEntry) other).path.equals(path);
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}

	@Override
	public String toString() {
		return path.toString();
	}
}
