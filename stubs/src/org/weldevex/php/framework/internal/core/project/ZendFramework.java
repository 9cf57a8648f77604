/* Stand-in for the vendor's ZendFramework project support: writes a small Zend Framework application skeleton (not the vendor's code). */
package org.weldevex.php.framework.internal.core.project;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubMonitor;
import org.weldevex.php.framework.ZendFrameworkLib;
import org.weldevex.php.framework.internal.core.ZendFrameworkNature;

public final class ZendFramework {

	private static final String[][] FILES = {
			{ "application/Bootstrap.php", //$NON-NLS-1$
					"<?php\n\nclass Bootstrap extends Zend_Application_Bootstrap_Bootstrap\n{\n}\n" }, //$NON-NLS-1$
			{ "application/configs/application.ini", //$NON-NLS-1$
					"[production]\nphpSettings.display_startup_errors = 0\nphpSettings.display_errors = 0\n" //$NON-NLS-1$
							+ "bootstrap.path = APPLICATION_PATH \"/Bootstrap.php\"\nbootstrap.class = \"Bootstrap\"\n" //$NON-NLS-1$
							+ "appnamespace = \"Application\"\n" //$NON-NLS-1$
							+ "resources.frontController.controllerDirectory = APPLICATION_PATH \"/controllers\"\n\n" //$NON-NLS-1$
							+ "[development : production]\nphpSettings.display_startup_errors = 1\nphpSettings.display_errors = 1\n" }, //$NON-NLS-1$
			{ "application/controllers/IndexController.php", //$NON-NLS-1$
					"<?php\n\nclass IndexController extends Zend_Controller_Action\n{\n\n    public function indexAction()\n    {\n    }\n}\n" }, //$NON-NLS-1$
			{ "application/views/scripts/index/index.phtml", //$NON-NLS-1$
					"<h1>Welcome to Zend Framework!</h1>\n<p>This is the index action of the index controller.</p>\n" }, //$NON-NLS-1$
			{ "public/index.php", //$NON-NLS-1$
					"<?php\n\ndefined('APPLICATION_PATH')\n    || define('APPLICATION_PATH', realpath(dirname(__FILE__) . '/../application'));\n" //$NON-NLS-1$
							+ "defined('APPLICATION_ENV')\n    || define('APPLICATION_ENV', (getenv('APPLICATION_ENV') ? getenv('APPLICATION_ENV') : 'production'));\n\n" //$NON-NLS-1$
							+ "require_once 'Zend/Application.php';\n\n" //$NON-NLS-1$
							+ "$application = new Zend_Application(APPLICATION_ENV, APPLICATION_PATH . '/configs/application.ini');\n" //$NON-NLS-1$
							+ "$application->bootstrap()->run();\n" }, //$NON-NLS-1$
			{ "public/.htaccess", //$NON-NLS-1$
					"RewriteEngine On\nRewriteCond %{REQUEST_FILENAME} -s [OR]\nRewriteCond %{REQUEST_FILENAME} -l [OR]\n" //$NON-NLS-1$
							+ "RewriteCond %{REQUEST_FILENAME} -d\nRewriteRule ^.*$ - [NC,L]\nRewriteRule ^.*$ index.php [NC,L]\n" } }; //$NON-NLS-1$

	private ZendFramework() {
	}

	/**
	 * Writes the skeleton into the workspace project of that name (created at location, or at the default location when
	 * location is null or inside the workspace, if it does not exist) and gives it the Zend Framework nature. Existing files are kept.
	 */
	public static void createProjectSkeleton(String projectName, ZendFrameworkLib lib, IPath location,
			IProgressMonitor monitor) throws CoreException {
		SubMonitor progress = SubMonitor.convert(monitor, "Creating the Zend Framework application", FILES.length + 3); //$NON-NLS-1$
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		if (!project.exists()) {
			IProjectDescription description = project.getWorkspace().newProjectDescription(projectName);
			if (location != null && !project.getWorkspace().getRoot().getLocation().isPrefixOf(location)) {
				description.setLocation(location);
			}
			project.create(description, progress.split(1));
		}
		progress.setWorkRemaining(FILES.length + 2);
		if (!project.isOpen()) {
			project.open(progress.split(1));
		}
		progress.setWorkRemaining(FILES.length + 1);
		for (String[] file : FILES) {
			String content = file[1];
			if (lib != null && file[0].endsWith(".ini")) { //$NON-NLS-1$
				content = "; Zend Framework " + lib.getVersionString() + "\n" + content; //$NON-NLS-1$ //$NON-NLS-2$
			}
			createFile(project.getFile(new Path(file[0])), content, progress.split(1));
		}
		ZendFrameworkNature.addNature(progress.split(1), project);
	}

	private static void createFile(IFile file, String content, IProgressMonitor monitor) throws CoreException {
		SubMonitor progress = SubMonitor.convert(monitor, 2);
		createFolder(file.getParent(), progress.split(1));
		if (!file.exists()) {
			file.create(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), true, progress.split(1));
		}
	}

	private static void createFolder(IContainer container, IProgressMonitor monitor) throws CoreException {
		if (container instanceof IFolder folder && !folder.exists()) {
			createFolder(folder.getParent(), monitor);
			folder.create(true, true, monitor);
		}
	}
}
