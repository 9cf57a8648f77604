/* Stand-in for PDT's RunWizardAction: opens the wizard registered under an id, also usable as an action set delegate (not the real PDT code). */
package org.eclipse.php.internal.ui.actions;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardDescriptor;
import org.eclipse.ui.wizards.IWizardRegistry;

public abstract class RunWizardAction extends Action implements IWorkbenchWindowActionDelegate {

	private IWorkbenchWindow window;
	private ISelection selection;

	public abstract String getWizardId();

	public abstract IWizardRegistry getWizardRegistry();

	@Override
	public void run() {
		IWizardDescriptor descriptor = getWizardRegistry().findWizard(getWizardId());
		if (descriptor == null) {
			ILog.of(RunWizardAction.class).warn("No wizard is registered under the id " + getWizardId()); //$NON-NLS-1$
			return;
		}
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow activeWindow = workbench.getActiveWorkbenchWindow();
		if (activeWindow == null) {
			activeWindow = window;
		}
		IWorkbenchWizard wizard;
		try {
			wizard = descriptor.createWizard();
		} catch (CoreException e) {
			ILog.of(RunWizardAction.class).log(e.getStatus());
			return;
		}
		wizard.init(workbench, currentSelection(activeWindow));
		Shell shell = activeWindow != null ? activeWindow.getShell() : null;
		new WizardDialog(shell, wizard).open();
	}

	private IStructuredSelection currentSelection(IWorkbenchWindow activeWindow) {
		ISelection current = activeWindow != null ? activeWindow.getSelectionService().getSelection() : null;
		if (current == null) {
			current = selection;
		}
		return current instanceof IStructuredSelection ? (IStructuredSelection) current : StructuredSelection.EMPTY;
	}

	@Override
	public void run(IAction action) {
		run();
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
	}

	@Override
	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	@Override
	public void dispose() {
		window = null;
		selection = null;
	}
}
