/* Stand-in for DLTK's BuildpathEntry: a build path entry; only its kind and path take part in equality (not the real DLTK code). */
package org.eclipse.dltk.internal.core;

import org.eclipse.core.runtime.IPath;
import org.eclipse.dltk.core.IAccessRule;
import org.eclipse.dltk.core.IBuildpathAttribute;
import org.eclipse.dltk.core.IBuildpathEntry;

public class BuildpathEntry implements IBuildpathEntry {

	public static final IPath[] INCLUDE_ALL = {};
	public static final IPath[] EXCLUDE_NONE = {};

	private final int entryKind;
	private final IPath path;

	/**
	 * Only entryKind and path are kept; the other arguments are accepted for the callers' sake and
	 * have no effect here.
	 */
	public BuildpathEntry(int contentKind, int entryKind, IPath path, boolean isExported, IPath[] inclusionPatterns,
			IPath[] exclusionPatterns, IAccessRule[] accessRules, boolean combineAccessRules,
			IBuildpathAttribute[] extraAttributes, boolean isExternal) {
		this.entryKind = entryKind;
		this.path = path;
	}

	@Override
	public int getEntryKind() {
		return entryKind;
	}

	@Override
	public IPath getPath() {
		return path;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof IBuildpathEntry other && other.getEntryKind() == entryKind
				&& (path == null ? other.getPath() == null : path.equals(other.getPath()));
	}

	@Override
	public int hashCode() {
		return 31 * entryKind + (path == null ? 0 : path.hashCode());
	}

	@Override
	public String toString() {
		return entryKind + ":" + path; //$NON-NLS-1$
	}
}
