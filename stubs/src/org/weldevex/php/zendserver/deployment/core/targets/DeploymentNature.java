/* Stand-in for the vendor's deployment nature: gives the project a deployment.xml descriptor (not the vendor's code). */
package org.weldevex.php.zendserver.deployment.core.targets;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class DeploymentNature implements IProjectNature {

	private IProject project;

	/** Writes deployment.xml at the project root when it is missing: application name = project name, version 1.0.0, docroot ".". */
	@Override
	public void configure() throws CoreException {
		IFile descriptor = project.getFile("deployment.xml"); //$NON-NLS-1$
		if (!descriptor.exists()) {
			String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" //$NON-NLS-1$
					+ "<application>\n" //$NON-NLS-1$
					+ "\t<name>" + escape(project.getName()) + "</name>\n" //$NON-NLS-1$ //$NON-NLS-2$
					+ "\t<version>1.0.0</version>\n" //$NON-NLS-1$
					+ "\t<docroot>.</docroot>\n" //$NON-NLS-1$
					+ "</application>\n"; //$NON-NLS-1$
			descriptor.create(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), true, null);
		}
		project.refreshLocal(IResource.DEPTH_ONE, null);
	}

	@Override
	public void deconfigure() throws CoreException {
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public void setProject(IProject project) {
		this.project = project;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}
}
