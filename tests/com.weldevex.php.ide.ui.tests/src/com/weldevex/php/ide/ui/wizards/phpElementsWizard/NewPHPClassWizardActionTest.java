/*
 * Drives the New PHP Class wizard through the workbench File menu with a freshly created folder
 * selected in the Project Explorer. Each test registers a handler for the next shell before
 * choosing the menu item, and that handler fills in or inspects the wizard dialog. Checks on the
 * created file or recorded dialog state run after the menu call returns.
 */
package com.weldevex.php.ide.ui.wizards.phpElementsWizard;

import static com.weldevex.php.ide.internal.ui.wizards.WizardTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * File > New PHP Class with a folder selected in the Project Explorer: the registered wizard
 * creates the class file there, and refuses an empty name.
 */
public class NewPHPClassWizardActionTest {

	/**
	 * Removes the "classes" project so the next test can create it again; creating a project that
	 * already exists fails.
	 */
	@AfterEach
	public void tearDown() throws Exception {
		deleteAllProjects();
	}

	private static IFolder selectFolder() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("classes");
		project.create(null);
		project.open(null);
		IFolder folder = project.getFolder("src");
		// The selection in the Project Explorer is what the wizard is expected to take as its
		// target folder, shown as "/classes/src".
		folder.create(true, true, null);
		((ISetSelectionTarget) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.showView(IPageLayout.ID_PROJECT_EXPLORER)).selectReveal(new StructuredSelection(folder));
		return folder;
	}

	@Test
	public void createsEmptyClassInSelectedFolder() throws Exception {
		IFolder folder = selectFolder();
		onNextShell(shell -> {
			try {
				textAfter(shell, "Class name:").setText("Greeter");
				click(button(shell, IDialogConstants.FINISH_LABEL));
			} finally {
				// Finish normally disposes the dialog; this closes it only if it is still open,
				// for example when a lookup above throws.
				if (!shell.isDisposed()) {
					shell.close();
				}
			}
		});
		chooseMenu("File", "New PHP Class");

		IFile file = folder.getFile("Greeter.php");
		assertTrue(file.exists());
		String text = new String(file.getContents().readAllBytes(), StandardCharsets.UTF_8);
		// Line separators are normalized so the expected text matches on any platform.
		assertEquals("<?php\n\nclass Greeter {\n}\n", text.replace(System.lineSeparator(), "\n"));
	}

	@Test
	public void emptyNameKeepsFinishDisabled() throws Exception {
		selectFolder();
		// The lambda can only write into an effectively final holder, so the values are kept here
		// and asserted after the dialog is gone.
		String[] seen = new String[3];
		onNextShell(shell -> {
			seen[0] = textAfter(shell, "Folder:").getText();
			textAfter(shell, "Class name:").setText("Greeter");
			// Typing a name and then clearing it makes validation react to a change to empty, not
			// just to the initial blank field.
			textAfter(shell, "Class name:").setText("");
			seen[1] = ((WizardDialog) shell.getData()).getCurrentPage().getErrorMessage();
			seen[2] = String.valueOf(button(shell, IDialogConstants.FINISH_LABEL).isEnabled());
			shell.close();
		});
		chooseMenu("File", "New PHP Class");

		assertEquals("/classes/src", seen[0]);
		assertEquals("Enter a class name.", seen[1]);
		assertEquals("false", seen[2]);
	}
}
