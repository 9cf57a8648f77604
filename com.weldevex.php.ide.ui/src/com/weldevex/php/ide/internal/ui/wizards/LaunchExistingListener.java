/*
 * Hands the welcome page a NewProjectFromExistingWizard, initialised with the workbench it was
 * given, for the page to open.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.IWorkbench;
import org.weldevex.php.common.welcome.AbstractWelcomePageListener;

public class LaunchExistingListener extends AbstractWelcomePageListener {

	@Override
	public IWizard getWizard(IWorkbench workbench) {
		NewProjectFromExistingWizard wizard = new NewProjectFromExistingWizard();
		// init runs before returning the wizard; the selection argument is passed as null.
		wizard.init(workbench, null);
		return wizard;
	}
}
