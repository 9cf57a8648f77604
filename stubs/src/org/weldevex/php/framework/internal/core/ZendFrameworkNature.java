/* Stand-in for the vendor's Zend Framework project nature (org.weldevex.php.framework.ZendFrameworkNature): adds it to a project; the nature itself needs no builders here, so plugin.xml runs it as a plain PHPNature (not the vendor's code). */
package org.weldevex.php.framework.internal.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class ZendFrameworkNature {

	private static final String NATURE_ID = "org.weldevex.php.framework.ZendFrameworkNature"; //$NON-NLS-1$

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
}
