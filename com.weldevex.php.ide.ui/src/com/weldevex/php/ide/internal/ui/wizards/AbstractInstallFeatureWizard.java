/*
 * Wizard base that, on init, checks whether the features named by the subclass are installed and
 * offers to install any that are missing. Missing IDs are gathered, the user is asked, and
 * ProfileModificationHelper installs them inside a progress dialog; declining or a failed install
 * clears isContinue. getStartingPage reads that flag and, when it is cleared or the workbench is
 * closing, returns null and closes the dialog later on the UI thread. The system property nocheck
 * skips the check.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import com.weldevex.php.ide.ui.IDEUIActivator;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashSet;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.weldevex.php.common.ProfileModificationHelper;

public abstract class AbstractInstallFeatureWizard extends AbstractToolbarWizard {

	/**
	 * Written by the install check, including from the forked install job, and read by
	 * getStartingPage.
	 */
	protected boolean isContinue = true;
	
	public AbstractInstallFeatureWizard() {
		setWindowTitle(Messages.NewLocalPHPProjectWizard_9);
	}
	
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		checkDependsOnMissingFeature();		
	}
	
	@Override
	public IWizardPage getStartingPage() {
		if( isContinue && !PlatformUI.getWorkbench().isClosing() ) {
			return super.getStartingPage();			
		}
		// Closing is posted as a later UI event because the dialog is still asking for its
		// starting page; the null check covers a wizard without a container.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				final WizardDialog container = (WizardDialog)getContainer();
				if( container != null) {
					container.close();
				}
			}
		});
		return null;
	}
	
	protected void checkDependsOnMissingFeature() {
		// Only the key's presence counts; its value is ignored.
		if (System.getProperties().containsKey("nocheck")) {
			return;
		}
		String[] ids = getFeatureIDs();
		if (ids != null && ids.length > 0) {
			// A linked set drops duplicate IDs and keeps the order getFeatureIDs gave.
			final LinkedHashSet<String> toInstall = new LinkedHashSet<String>();

			for (String id : ids) {
				if (!ProfileModificationHelper.isFeatureInstalled(id)) {
					toInstall.add(id);
				}
			}
			if (!toInstall.isEmpty()) {
				if (MessageDialog.openQuestion(
					    getShell(),
					    Messages.NewProjectCreationOperation_InstallationRequired_Title,
					    NLS.bind(Messages.NewProjectCreationOperation_InstallationRequired_Msg, getFeatureName()))) {
					final IRunnableWithProgress job = new IRunnableWithProgress() {
						public void run(IProgressMonitor monitor)
							throws InvocationTargetException, InterruptedException {
							monitor.beginTask(Messages.AbstractInstallFeatureWizard_0, 1);
							ProfileModificationHelper pm = new ProfileModificationHelper();
							IStatus status = pm.modify(
									monitor, toInstall,
									null, 1, null);
							// Any severity other than OK, warnings included, is logged and stops
							// the wizard from continuing.
							if (status.getSeverity() != IStatus.OK) {
								IDEUIActivator.logException(new CoreException(status));						
								isContinue = false;							
							}
							monitor.done();
						}
					};
					try {
						ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
						// fork=true runs the job off the UI thread and cancelable=false offers no
						// cancel; the call returns when the job ends.
						dialog.run(true, false, job);
						// After a normal run isContinue holds what the job set; if run throws, the
						// exception is logged or ignored and isContinue stays true, so the wizard
						// still opens.
						return;
					} catch (InvocationTargetException e) {
						IDEUIActivator.logException(e);
					} catch (InterruptedException e) {
						//Do nothing;						
					}
				} else {
					//No, don't install
					this.isContinue = false;
				}
			}					
		}		
	}
	
	protected abstract String[] getFeatureIDs();
	
	protected abstract String getFeatureName();
	
}
