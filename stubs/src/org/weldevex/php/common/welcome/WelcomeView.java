/* Stand-in for the vendor's welcome page: a view listing the contributed welcome page listeners; choosing one opens its wizard (not the vendor's code). */
package org.weldevex.php.common.welcome;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.weldevex.php.common.Activator;

public class WelcomeView extends ViewPart {

	private static final String EXTENSION_POINT = "org.weldevex.php.common.welcomePageListeners"; //$NON-NLS-1$

	private List list;
	private IConfigurationElement[] listeners;

	@Override
	public void createPartControl(Composite parent) {
		parent.setLayout(new GridLayout(1, false));
		list = new List(parent, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		listeners = Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT);
		for (IConfigurationElement listener : listeners) {
			list.add(listener.getAttribute("label")); //$NON-NLS-1$
		}
		Button open = new Button(parent, SWT.PUSH);
		open.setText("Open"); //$NON-NLS-1$
		list.addListener(SWT.DefaultSelection, e -> openSelected());
		open.addListener(SWT.Selection, e -> openSelected());
	}

	private void openSelected() {
		int index = list.getSelectionIndex();
		if (index >= 0) {
			openListener(listeners[index].getAttribute("id")); //$NON-NLS-1$
		}
	}

	/**
	 * Creates the listener with that id, asks it for a wizard and opens the wizard in a dialog on the view's shell.
	 * The dialog is opened without blocking and returned; null when no listener has that id or it cannot be created
	 * (logged).
	 */
	public WizardDialog openListener(String id) {
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			if (id != null && id.equals(element.getAttribute("id"))) { //$NON-NLS-1$
				try {
					AbstractWelcomePageListener listener = (AbstractWelcomePageListener) element
							.createExecutableExtension("class"); //$NON-NLS-1$
					IWizard wizard = listener.getWizard(PlatformUI.getWorkbench());
					WizardDialog dialog = new WizardDialog(getSite().getShell(), wizard);
					dialog.setBlockOnOpen(false);
					dialog.open();
					return dialog;
				} catch (CoreException | ClassCastException e) {
					Activator.log(e);
					return null;
				}
			}
		}
		return null;
	}

	@Override
	public void setFocus() {
		list.setFocus();
	}
}
