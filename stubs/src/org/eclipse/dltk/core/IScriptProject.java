/* Stand-in for DLTK's IScriptProject: a project with a raw build path kept in its .buildpath file (not the real DLTK code). */
package org.eclipse.dltk.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IScriptProject {

	IProject getProject();

	IBuildpathEntry[] getRawBuildpath() throws ModelException;

	void setRawBuildpath(IBuildpathEntry[] entries, IProgressMonitor monitor) throws ModelException;
}
