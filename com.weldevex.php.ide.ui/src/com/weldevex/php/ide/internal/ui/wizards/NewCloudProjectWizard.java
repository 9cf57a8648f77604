/*
 * Base for wizards that create a cloud project: subclasses supply performFinish, and the
 * settingsPage, libPage and data fields must be set before addPages and the helpers run, since
 * nothing here assigns them. addPages adds the inherited pages, then the settings page and then
 * the library page. createDeploymentHelper turns the selected application in data into deployment
 * settings for its target. openDescriptorFile opens the project's deployment.xml in its default
 * editor and reveals it in the PHP explorer.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import com.weldevex.php.ide.ui.IDEUIActivator;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.weldevex.php.zendserver.deployment.core.debugger.IDeploymentHelper;
import org.weldevex.php.zendserver.deployment.debug.core.config.DeploymentHelper;
import org.weldevex.webapi.core.connection.data.ApplicationInfo;

public abstract class NewCloudProjectWizard extends
		AbstractInstallFeatureWizard implements INewWizard, IToolbarWizard {

	protected NewCloudProjectPage settingsPage;
	protected NewProjectLibPage libPage;
	protected CloudData data;

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
	}

	public abstract boolean performFinish();

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.weldevex.php.ide.internal.ui.wizards.AbstractInstallFeatureWizard#
	 * addPages()
	 */
	public void addPages() {
		// Returning early skips adding every page, including the inherited ones.
		if (!isContinue || PlatformUI.getWorkbench().isClosing()) {
			return;
		}
		super.addPages();
		addPage(settingsPage);
		addPage(libPage);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.weldevex.php.ide.internal.ui.wizards.AbstractInstallFeatureWizard#
	 * getFeatureIDs()
	 */
	protected String[] getFeatureIDs() {
		return new String[0];
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.weldevex.php.ide.internal.ui.wizards.AbstractInstallFeatureWizard#
	 * getFeatureName()
	 */
	protected String getFeatureName() {
		return "";
	}

	protected IDeploymentHelper createDeploymentHelper() {
		IDeploymentHelper deploymentHelper = new DeploymentHelper();
		// The application must be set here; a null application makes getAppName throw
		// NullPointerException.
		ApplicationInfo info = data.getApplication();
		deploymentHelper.setAppName(info.getAppName());
		// A malformed base URL is only logged; host stays null and the helper falls back to being
		// the default server.
		URL host = null;
		try {
			host = new URL(info.getBaseUrl());
		} catch (MalformedURLException e) {
			IDEUIActivator.logException(e);
		}
		// A base URL whose host differs from the target's host gives setDefaultServer(false);
		// matching hosts, or a URL that failed to parse, give true.
		if (host != null
				&& !host.getHost().equals(
						data.getTarget().getHost().getHost())) {
			deploymentHelper.setDefaultServer(false);
		} else {
			deploymentHelper.setDefaultServer(true);
		}
		deploymentHelper.setIgnoreFailures(false);
		deploymentHelper.setTargetHost(data.getTarget().getHost().getHost());
		deploymentHelper.setTargetId(data.getTarget().getId());
		deploymentHelper.setBaseURL(info.getBaseUrl());
		deploymentHelper.setInstalledLocation(info.getInstalledLocation());
		deploymentHelper.setOperationType(2);
		return deploymentHelper;
	}

	protected void openDescriptorFile(IProject project)
			throws PartInitException {
		String descriptorFileName = "deployment.xml";
		IFile descriptorFile = project.getFile(descriptorFileName);
		IWorkbench wb = PlatformUI.getWorkbench();
		// getActiveWorkbenchWindow needs the UI thread to return a window, so this method should
		// be called from it.
		IWorkbenchWindow win = wb.getActiveWorkbenchWindow();
		IEditorRegistry editorRegistry = wb.getEditorRegistry();
		IEditorDescriptor editor = editorRegistry
				.getDefaultEditor(descriptorFileName);
		win.getActivePage().openEditor(new FileEditorInput(descriptorFile),
				editor.getId());

		// The file is selected in the explorer only when that view is open and accepts selections;
		// otherwise it is just opened in the editor.
		IViewPart explorerPart = win.getActivePage().findView(
				"org.eclipse.php.ui.explorer");
		if (explorerPart != null
				&& explorerPart instanceof ISetSelectionTarget) {
			((ISetSelectionTarget) explorerPart).selectReveal(
					new StructuredSelection(descriptorFile));
		}
	}

	protected boolean isDefaultPort(URL url) {
		int port = url.getPort();
		// -1 means the URL names no explicit port and is treated like 80; a URL with port 8080
		// gives false.
		if ((port == -1) || (port == 80)) {
			return true;
		}
		return false;
	}
}
