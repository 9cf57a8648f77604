package com.weldevex.php.ide.internal.ui.wizards;

import org.eclipse.jface.wizard.IWizard;

/**
 * A wizard whose pages are toolbar pages.
 */
public interface IToolbarWizard extends IWizard {
}
