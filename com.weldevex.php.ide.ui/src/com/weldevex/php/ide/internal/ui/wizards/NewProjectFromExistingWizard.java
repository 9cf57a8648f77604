/*
 * Builds a three-page wizard that creates a PHP project from existing sources. The creation page,
 * server page and library page all share one ProjectFieldData. An anonymous provider reads the
 * project name, handle and location from the creation page. On finish, each page writes into the
 * shared data, settings are saved, and a ProjectFromExistingCreationOperation runs in the wizard
 * container.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import com.weldevex.php.ide.ui.IDEUIActivator;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

public class NewProjectFromExistingWizard extends NewLocalPHPProjectWizard {

	public NewProjectFromExistingWizard() {
		super();
		fProjectData = new ProjectFieldData();
		setWindowTitle(Messages.NewProjectFromExistingWizard_Title);
		setNeedsProgressMonitor(true);
	}

	public void addPages() {
		creationPage = new NewProjectFromExistingCreationPage(this, fProjectData);
		addPage(creationPage);
		// The provider queries creationPage on each call, so the server page and the operation
		// always see the creation page's current values.
		fProjectProvider = new IProjectProvider() {
			
			public String getProjectName() {
				return creationPage.getProjectName();
			}
			
			public IProject getProject() {
				return creationPage.getProjectHandle();
			}

			public IPath getLocationPath() {
				return creationPage.getLocationPath();
			}

		};
		serverPage = new NewProjectServerPage(this, creationPage, fProjectProvider, fProjectData);
		addPage(serverPage);
		libPage = new NewProjectLibPage(this, fProjectData);		
		addPage(libPage);
	}

	/**
	 * Each page copies its widget state into fProjectData before the operation reads it. Returns
	 * false when creation fails or is cancelled, so the wizard stays open.
	 */
	public boolean performFinish() {
		try {
			creationPage.updateData();
			serverPage.updateData();
			libPage.updateData();
			saveSettings();
			// With fork false the operation runs in the UI thread, and with cancelable true the
			// user can cancel, which surfaces as InterruptedException.
			getContainer().run(false, true,
					new ProjectFromExistingCreationOperation(fProjectData, fProjectProvider, getContainer().getShell()));
		} catch (InvocationTargetException e) {
			IDEUIActivator.logException(e);
			return false;
		} catch (InterruptedException x) {
			// do not log cancellation exception
			return false;
		}
		return true;
	}

}
