/* Stand-in for JSDT's JsWebNature: gives a web project the JavaScript nature and a first include path (not the real JSDT code). */
package org.eclipse.wst.jsdt.web.core.internal.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.wst.jsdt.core.IIncludePathEntry;
import org.eclipse.wst.jsdt.core.IJavaScriptProject;
import org.eclipse.wst.jsdt.core.JavaScriptCore;

public class JsWebNature {

	private static final String NATURE_ID = "org.eclipse.wst.jsdt.core.jsNature"; //$NON-NLS-1$
	private static final String BUILT_IN_CONTAINER = "org.eclipse.wst.jsdt.launching.JRE_CONTAINER"; //$NON-NLS-1$

	private final IProject project;
	private final IProgressMonitor monitor;

	public JsWebNature(IProject project, IProgressMonitor monitor) {
		this.project = project;
		this.monitor = monitor;
	}

	/** Adds the JavaScript nature unless present, then the built-in library container if the include path is empty. */
	public void configure() throws CoreException {
		SubMonitor progress = SubMonitor.convert(monitor, 2);
		IProjectDescription description = project.getDescription();
		if (!description.hasNature(NATURE_ID)) {
			String[] old = description.getNatureIds();
			String[] ids = new String[old.length + 1];
			System.arraycopy(old, 0, ids, 0, old.length);
			ids[old.length] = NATURE_ID;
			description.setNatureIds(ids);
			project.setDescription(description, progress.split(1));
		}
		progress.setWorkRemaining(1);
		IJavaScriptProject jsProject = JavaScriptCore.create(project);
		if (jsProject.getRawIncludepath().length == 0) {
			jsProject.setRawIncludepath(new IIncludePathEntry[] { JavaScriptCore.newContainerEntry(new Path(BUILT_IN_CONTAINER)) },
					progress.split(1));
		}
	}
}
