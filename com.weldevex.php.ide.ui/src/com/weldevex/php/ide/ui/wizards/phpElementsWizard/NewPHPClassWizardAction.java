/*
 * Supplies a run-wizard action with the new PHP class wizard's id and the workbench's new-wizard
 * registry, which is where that id is to be looked up.
 */
package com.weldevex.php.ide.ui.wizards.phpElementsWizard;

import org.eclipse.php.internal.ui.actions.RunWizardAction;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardRegistry;

public class NewPHPClassWizardAction extends RunWizardAction {

	@Override
	public String getWizardId() {
		return "com.weldevex.php.ide.ui.wizards.phpElementsWizard.NewPHPClassWizard";
	}

	@Override
	public IWizardRegistry getWizardRegistry() {
		return PlatformUI.getWorkbench().getNewWizardRegistry();
	}

}
