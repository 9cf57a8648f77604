/* Stand-in for PDT's IncludePath: one include path element of a project, a resource or a build path entry (not the real PDT code). */
package org.eclipse.php.internal.core.includepath;

import org.eclipse.core.resources.IProject;
import org.eclipse.dltk.core.IBuildpathEntry;

public class IncludePath {

	private final Object entry;
	private final IProject project;

	/** entry is an IResource or an IBuildpathEntry. */
	public IncludePath(Object entry, IProject project) {
		this.entry = entry;
		this.project = project;
	}

	public Object getEntry() {
		return entry;
	}

	public boolean isBuildpath() {
		return entry instanceof IBuildpathEntry;
	}

	/** Resources are equal when they are the same resource; build path entries when kind and path match. */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof IncludePath other)) {
			return false;
		}
		if (entry instanceof IBuildpathEntry mine && other.entry instanceof IBuildpathEntry theirs) {
			return mine.getEntryKind() == theirs.getEntryKind() && mine.getPath().equals(theirs.getPath());
		}
		return entry.equals(other.entry);
	}

	@Override
	public int hashCode() {
		if (entry instanceof IBuildpathEntry bpe) {
			return 31 * bpe.getEntryKind() + bpe.getPath().hashCode();
		}
		return entry.hashCode();
	}

	@Override
	public String toString() {
		return project.getName() + ": " + entry; //$NON-NLS-1$
	}
}
