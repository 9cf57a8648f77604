/* Stand-in for the vendor's Zend Framework project nature (org.weldevex.php.framework.ZendFrameworkNature); it needs no builders here (not the vendor's code). */
package org.weldevex.php.framework.internal.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class ZendFrameworkNature implements IProjectNature {

	private static final String NATURE_ID = "org.weldevex.php.framework.ZendFrameworkNature"; //$NON-NLS-1$

	private IProject project;

	/** Adds the Zend Framework nature to the project unless it has it already. */
	public static void addNature(IProgressMonitor monitor, IProject project) throws CoreException {
		IProjectDescription description = project.getDescription();
		if (description.hasNature(NATURE_ID)) {
			return;
		}
		String[] old = description.getNatureIds();
		String[] ids = new String[old.length + 1];
		System.arraycopy(old, 0, ids, 0, old.length);
		ids[old.length] = NATURE_ID;
		description.setNatureIds(ids);
		project.setDescription(description, monitor);
	}

	@Override
	public void configure() {
	}

	@Override
	public void deconfigure() {
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public void setProject(IProject project) {
		this.project = project;
	}
}
