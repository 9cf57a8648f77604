/* Stand-in for JSDT's IJavaScriptProject: a project's JavaScript include path, kept in its .jsdtscope file (not the real JSDT code). */
package org.eclipse.wst.jsdt.core;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IJavaScriptProject {

	IIncludePathEntry[] getRawIncludepath() throws JavaScriptModelException;

	void setRawIncludepath(IIncludePathEntry[] entries, IProgressMonitor monitor) throws JavaScriptModelException;
}
