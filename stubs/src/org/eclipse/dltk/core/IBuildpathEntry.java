/* Stand-in for DLTK's IBuildpathEntry: one entry of a script project's build path, a kind and a path (not the real DLTK code). */
package org.eclipse.dltk.core;

import org.eclipse.core.runtime.IPath;

public interface IBuildpathEntry {

	int BPE_SOURCE = 3;
	int BPE_CONTAINER = 5;

	int getEntryKind();

	IPath getPath();
}
