/*
 * Creates a local PHP project through three wizard pages: creation, server and library, which all
 * write into one shared ProjectFieldData. addPages builds the pages and the project provider, and
 * performFinish needs them, so addPages must run first. On finish each page flushes its values
 * into the shared data, and the framework library path goes into dialog settings. A
 * NewProjectCreationOperation then runs with that data and the provider.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import com.weldevex.php.ide.ui.IDEUIActivator;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.php.internal.ui.util.PHPPluginImages;
import org.eclipse.ui.INewWizard;
import org.weldevex.php.framework.ZendFrameworkLib;

public class NewLocalPHPProjectWizard extends AbstractInstallFeatureWizard
		implements INewWizard, IToolbarWizard {

	/**
	 * Resolved once when the class loads, so the activator must already be available at that
	 * point.
	 */
	private static URL fgIconBaseURL = IDEUIActivator.getDefault().getBundle()
			.getEntry("/icons/full/"); //$NON-NLS-1$

	private static final ImageDescriptor WIZARD_IMAGE = PHPPluginImages.create(
			fgIconBaseURL, "wizban", "newlocalprojectwizard.png"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final String LOCAL_PHP_CREATION_WIZARD = "local_php_creation_wizard"; //$NON-NLS-1$

	protected AbstractNewProjectCreationPage creationPage;

	protected NewProjectServerPage serverPage;

	protected NewProjectLibPage libPage;

	protected ProjectFieldData fProjectData;

	protected IProjectProvider fProjectProvider;

	public NewLocalPHPProjectWizard() {
		super();
		setWindowTitle(Messages.NewLocalPHPProjectWizard_8);
		setDefaultPageImageDescriptor(WIZARD_IMAGE);
		// Built in the constructor so that it exists before addPages passes the same instance to
		// every page.
		fProjectData = new ProjectFieldData();
		setNeedsProgressMonitor(true);
	}

	/**
	 * The pages copy their values into fProjectData before the operation runs in the UI thread (no
	 * fork) and can be cancelled. A failed run is logged; a failed or cancelled run returns false,
	 * so the wizard stays open.
	 */
	public boolean performFinish() {
		try {
			creationPage.updateData();
			serverPage.updateData();
			libPage.updateData();

			// Runs before the operation, so the path is stored even if creation then fails or is
			// cancelled.
			saveSettings();

			getContainer().run(
					false,
					true,
					new NewProjectCreationOperation(fProjectData,
							fProjectProvider, getContainer().getShell()));
		} catch (InvocationTargetException e) {
			IDEUIActivator.logException(e);
			return false;
		} catch (InterruptedException e) {
			return false;
		}
		return true;
	}

	protected void saveSettings() {
		IDialogSettings settings = getDialogSettings();
		ZendFrameworkLib lib = fProjectData.getZendframeworkLib();
		// When no library or no path is set, nothing is written and any earlier value under this
		// key is left as it was.
		if (lib != null && lib.getPath() != null) {
			settings.put(LOCAL_PHP_CREATION_WIZARD, lib.getPath().toOSString());
		}
	}

	public void addPages() {
		creationPage = new NewProjectCreationPage(this, fProjectData);
		addPage(creationPage);
		// Each call reads the creation page's current values, so the server page sees later edits
		// to the name or location rather than a snapshot.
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
		serverPage = new NewProjectServerPage(this, creationPage,
				fProjectProvider, fProjectData);
		addPage(serverPage);
		libPage = new NewProjectLibPage(this, fProjectData);
		addPage(libPage);
	}

	@Override
	protected String[] getFeatureIDs() {
		return null;
	}

	@Override
	protected String getFeatureName() {
		return null;
	}

	/**
	 * Writes straight into the shared data that performFinish hands to the creation operation.
	 */
	public void setZF(String version) {
		fProjectData.setZendFramework(true);
		fProjectData.setZfLibVersion(version);

	}

}
