/* Stand-in for JSDT's IIncludePathEntry: one entry of a JavaScript project's include path (not the real JSDT code). */
package org.eclipse.wst.jsdt.core;

import org.eclipse.core.runtime.IPath;

public interface IIncludePathEntry {

	IPath getPath();
}
