/* Stand-in for the vendor's AbstractWelcomePageListener: a welcome page entry that supplies a wizard (not the vendor's code). */
package org.weldevex.php.common.welcome;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.ui.IWorkbench;

public abstract class AbstractWelcomePageListener {

	public abstract IWizard getWizard(IWorkbench workbench);
}
