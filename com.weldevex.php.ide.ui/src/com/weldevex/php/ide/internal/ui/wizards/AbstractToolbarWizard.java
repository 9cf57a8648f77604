package com.weldevex.php.ide.internal.ui.wizards;

import com.weldevex.php.ide.ui.IDEUIActivator;

import org.eclipse.jface.wizard.Wizard;

/**
 * Base of the project wizards. Its dialog settings are the plug-in's, so what a wizard saves is
 * there for the next one.
 */
public abstract class AbstractToolbarWizard extends Wizard implements IToolbarWizard {

	public AbstractToolbarWizard() {
		setDialogSettings(IDEUIActivator.getDefault().getDialogSettings());
	}
}
