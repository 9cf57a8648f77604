/* Stand-in for DLTK's Model: the script model, whose children are the open PHP projects of the workspace (not the real DLTK code). */
package org.eclipse.dltk.internal.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.dltk.core.DLTKCore;

public class Model {

	private static final String PHP_NATURE = "org.eclipse.php.core.PHPNature"; //$NON-NLS-1$

	private final ModelElementInfo info = new ModelElementInfo();

	/** The info, brought up to date: closed, deleted or non-PHP projects leave it, new PHP projects join it. */
	public ModelElementInfo getElementInfo() {
		synchronized (info) {
			info.children.removeIf(child -> !isPHPProject(child.getProject()));
		}
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (isPHPProject(project)) {
				info.addChild(DLTKCore.create(project));
			}
		}
		return info;
	}

	private static boolean isPHPProject(IProject project) {
		try {
			return project.isOpen() && project.hasNature(PHP_NATURE);
		} catch (CoreException e) {
			return false;
		}
	}
}
