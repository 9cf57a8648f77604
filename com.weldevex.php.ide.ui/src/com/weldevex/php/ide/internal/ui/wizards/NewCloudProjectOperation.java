/*
 * Creates a cloud project as a progress-reporting operation, layered on the generic project
 * creation steps. execute casts the field data to CloudData, so the data given to the constructor
 * must be a CloudData or a ClassCastException follows. With no application set, it generates
 * sources (unless a system property turns that off), enables deployment and opens the deployment
 * file; with an application set it skips those three steps. Server settings, the library path and
 * Composer support are applied in both cases, and postCreation then adds the Zend Framework nature
 * if that library was chosen.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import com.weldevex.php.ide.internal.core.utils.LibObject;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;
import org.weldevex.php.framework.internal.core.ZendFrameworkNature;
import org.weldevex.php.framework.internal.model.ZendFrameworkContainerInitializer;
import org.weldevex.php.server.core.utils.ServerUtils;
import org.weldevex.webapi.core.connection.data.ApplicationInfo;

public class NewCloudProjectOperation extends
		NewProjectCreationOperation implements IRunnableWithProgress {

	public NewCloudProjectOperation(ProjectFieldData fieldData,
			IProjectProvider projectProvider, Shell shell) {
		super(fieldData, projectProvider, shell);
	}

	protected void execute(IProgressMonitor monitor) throws CoreException,
			InvocationTargetException, InterruptedException {
		// The total comes from getWorks; this method itself reports four single units through
		// worked(1).
		monitor.beginTask(Messages.NewProjectCreationOperation_0, getWorks());
		monitor.subTask(Messages.NewProjectCreationOperation_1);
		createProject(monitor);
		monitor.worked(1);
		ApplicationInfo app = ((CloudData) fData).getApplication();

		// Sources are generated only for a new application. Setting the system property
		// com.weldevex.php.ide.ui.generateSource to anything other than "true" (case-insensitive)
		// turns this off.
		if (app == null
				&& Boolean
						.valueOf(System.getProperty(
								GENERATE_SOURCE, "true"))) {
			createContents(monitor);
		}

		// Deployment is enabled against the target from the field data only when no application
		// was chosen.
		if (app == null) {
			enableDeployment(monitor, fProjectProvider.getProject(),
					fData.getTarget());
		}
		monitor.worked(1);
		IProject project = getProjectProvider().getProject();
		ServerUtils.setupServerSettings(project, fData.getServerName());
		monitor.worked(1);

		setLibPath(project, monitor);
		addComposerSupport(project);
		monitor.worked(1);
		if (app == null) {
			openDeployfile(project);
		}
		postCreation(monitor, project);
		monitor.done();
	}

	protected int getWorks() {
		// Adds one work unit to the total that execute passes to beginTask.
		return super.getWorks() + 1;
	}

	protected void postCreation(IProgressMonitor monitor, IProject project)
			throws CoreException {
		super.postCreation(monitor, project);
		LibObject[] libs = getData().getLibs();
		if (libs != null) {
			for (LibObject lib : libs) {
				String libPath = lib.getPath().toString();
				// Compares each library's path string with the Zend Framework container entry
				// path; the first match adds the nature using 30 units of the parent monitor, and
				// the break ensures the nature is added at most once.
				if (ZendFrameworkContainerInitializer.ZENDFRAMEWORK_CONTAINER_ENTRY
						.getPath().equals(libPath)) {
					ZendFrameworkNature.addNature(new SubProgressMonitor(
							monitor, 30), project);
					break;
				}
			}
		}
	}

}
