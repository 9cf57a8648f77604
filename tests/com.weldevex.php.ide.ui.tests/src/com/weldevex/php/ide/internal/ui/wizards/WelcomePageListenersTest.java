/*
 * Opens the welcome view, chooses one entry of its list as a double-click would, and drives the
 * project wizard that opens through to Finish. It then checks the project that was created. choose
 * sets the dialog field, which stays null if a test fails before any wizard opens; tearDown allows
 * for that.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import static com.weldevex.php.ide.internal.ui.wizards.WizardTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The welcome page lists the plug-in's listeners; choosing one opens its project wizard, which
 * creates the project.
 */
public class WelcomePageListenersTest {

	private WizardDialog dialog;

	@AfterEach
	public void tearDown() throws Exception {
		if (dialog != null && dialog.getShell() != null) {
			dialog.close();
		}
		deleteAllProjects();
	}

	/** Shows the welcome page and double-clicks the entry, as a user chooses it. */
	private WizardDialog choose(String label) throws Exception {
		// Showing the view puts its list into the workbench shell, where find searches for the
		// entry.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("org.weldevex.php.common.welcome");
		List list = find(workbenchShell(), List.class, l -> l.indexOf(label) >= 0);
		assertNotNull(list, "welcome entry " + label);
		list.setSelection(list.indexOf(label));
		// DefaultSelection is what SWT sends for a double-click or Return on a List; the entry is
		// selected first so the event refers to it.
		list.notifyListeners(SWT.DefaultSelection, new Event());
		// The wizard does not block the caller, so its dialog is found as the first visible shell
		// whose data is a WizardDialog; get throws if no wizard opened.
		dialog = (WizardDialog) Arrays.stream(Display.getCurrent().getShells())
				.filter(s -> s.isVisible() && s.getData() instanceof WizardDialog).findFirst().get().getData();
		return dialog;
	}

	/**
	 * The local entry leads through the name page and the server page, where the
	 * NewProjectServerPage_0 button is clicked before Finish; the project gets the PHP nature and
	 * an index.php.
	 */
	@Test
	public void localListenerOpensLocalProjectWizard() throws Exception {
		choose("Create a local PHP project");
		textAfter(dialog.getShell(), Messages.NewProjectCreationPage_9).setText("welcomed");
		next(dialog);
		click(button(dialog.getShell(), Messages.NewProjectServerPage_0));
		finish(dialog);

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("welcomed");
		assertTrue(project.hasNature("org.eclipse.php.core.PHPNature"));
		assertTrue(project.getFile("index.php").exists());
	}

	/**
	 * The existing-directory entry needs only a name and a location. The project is located at the
	 * folder itself, so the a.php written beforehand is part of it.
	 */
	@Test
	public void existingListenerOpensProjectFromExistingWizard() throws Exception {
		File folder = Files.createTempDirectory("welcome-existing").toFile();
		Files.writeString(new File(folder, "a.php").toPath(), "<?php\n");
		choose("Create a PHP project from an existing directory");
		textAfter(dialog.getShell(), Messages.NewProjectCreationPage_9).setText("existing");
		textAfter(dialog.getShell(), Messages.NewProjectCreationPage_8).setText(folder.getAbsolutePath());
		finish(dialog);

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("existing");
		assertEquals(new Path(folder.getAbsolutePath()), project.getLocation());
		assertTrue(project.hasNature("org.eclipse.php.core.PHPNature"));
		assertTrue(project.getFile("a.php").exists());
	}
}
