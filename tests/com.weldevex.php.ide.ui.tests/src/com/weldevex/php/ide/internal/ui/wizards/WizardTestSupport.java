package com.weldevex.php.ide.internal.ui.wizards;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Drives wizards and dialogs in the running workbench as a user would: finds widgets by their
 * text, sets them and sends the events that a click or a key stroke sends.
 */
public final class WizardTestSupport {

	private WizardTestSupport() {
	}

	public static Shell workbenchShell() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
	}

	public static WizardDialog open(IWizard wizard) {
		WizardDialog dialog = new WizardDialog(workbenchShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	public static String textOf(Control control) {
		if (control instanceof Button) {
			return ((Button) control).getText();
		}
		if (control instanceof Label) {
			return ((Label) control).getText();
		}
		if (control instanceof Link) {
			return ((Link) control).getText();
		}
		if (control instanceof Text) {
			return ((Text) control).getText();
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static <T extends Control> T find(Control root, Class<T> type, Predicate<T> test) {
		if (type.isInstance(root) && test.test((T) root)) {
			return (T) root;
		}
		if (root instanceof Composite) {
			for (Control child : ((Composite) root).getChildren()) {
				T found = find(child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The button whose text, without padding and mnemonics, is the given one.
	 */
	public static Button button(Control root, String text) {
		Button button = find(root, Button.class, b -> b.getText().replace("&", "").trim().equals(text.replace("&", "").trim()));
		assertNotNull(button, "button " + text);
		return button;
	}

	public static Combo comboWithItem(Control root, String item) {
		Combo combo = find(root, Combo.class, c -> c.indexOf(item) >= 0);
		assertNotNull(combo, "combo with " + item);
		return combo;
	}

	/**
	 * All texts of labels and text fields under the control, for messages.
	 */
	public static String texts(Control root) {
		StringBuilder all = new StringBuilder();
		find(root, Control.class, c -> {
			String text = textOf(c);
			if (text != null) {
				all.append(text).append('\n');
			}
			return false;
		});
		return all.toString();
	}

	/**
	 * The text field that follows the label with the given text.
	 */
	public static Text textAfter(Control root, String label) {
		Label found = find(root, Label.class, l -> label.equals(l.getText()));
		assertNotNull(found, "label " + label);
		Control[] siblings = found.getParent().getChildren();
		for (int i = java.util.Arrays.asList(siblings).indexOf(found) + 1; i < siblings.length; i++) {
			if (siblings[i] instanceof Text) {
				return (Text) siblings[i];
			}
		}
		throw new AssertionError("no text after " + label);
	}

	/**
	 * Lets the UI run until the condition holds, for at most ten seconds.
	 */
	public static void waitUntil(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		Display display = Display.getCurrent();
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			if (!display.readAndDispatch()) {
				display.timerExec(50, () -> { }); // wakes the loop for conditions that other processes meet
				display.sleep();
			}
		}
	}

	public static void click(Button button) {
		assertTrue(button.isEnabled(), "enabled: " + button.getText());
		if ((button.getStyle() & SWT.RADIO) != 0) {
			for (Control sibling : button.getParent().getChildren()) {
				if (sibling instanceof Button && (sibling.getStyle() & SWT.RADIO) != 0) {
					((Button) sibling).setSelection(false);
				}
			}
			button.setSelection(true);
		} else if ((button.getStyle() & SWT.CHECK) != 0) {
			button.setSelection(!button.getSelection());
		}
		button.notifyListeners(SWT.Selection, new Event());
		processEvents();
	}

	public static void select(Combo combo, String item) {
		combo.select(combo.indexOf(item));
		combo.notifyListeners(SWT.Selection, new Event());
		processEvents();
	}

	/**
	 * Opens the workbench window's menu as a click does and chooses its item that starts with the
	 * text (a modal dialog that the item opens blocks until it closes).
	 */
	public static void chooseMenu(String menu, String item) {
		Menu shown = java.util.Arrays.stream(workbenchShell().getMenuBar().getItems())
				.filter(i -> i.getText().replace("&", "").equals(menu)).findFirst().get().getMenu();
		shown.notifyListeners(SWT.Show, new Event());
		MenuItem chosen = java.util.Arrays.stream(shown.getItems()).filter(i -> i.getText().replace("&", "").startsWith(item))
				.findFirst().orElseThrow(() -> new AssertionError("menu item " + item));
		chosen.notifyListeners(SWT.Selection, new Event());
	}

	public static void next(WizardDialog dialog) {
		click(button(dialog.getShell(), IDialogConstants.NEXT_LABEL));
	}

	public static void finish(WizardDialog dialog) {
		click(button(dialog.getShell(), IDialogConstants.FINISH_LABEL));
	}

	/**
	 * Runs the step on the next dialog that opens (a modal one blocks the caller until it closes).
	 */
	public static void onNextShell(Consumer<Shell> step) {
		Display display = Display.getCurrent();
		Shell[] before = display.getShells();
		display.timerExec(200, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.isVisible() && !java.util.Arrays.asList(before).contains(shell)) {
						step.accept(shell);
						return;
					}
				}
				display.timerExec(200, this);
			}
		});
	}

	public static void processEvents() {
		Display display = Display.getCurrent();
		while (display.readAndDispatch()) {
			// drain
		}
	}

	public static void deleteAllProjects() throws CoreException {
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			project.delete(true, true, null);
		}
	}
}
