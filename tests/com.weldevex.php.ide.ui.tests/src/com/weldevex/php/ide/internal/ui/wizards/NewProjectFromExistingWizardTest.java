/*
 * Runs the New PHP Project from Existing Directory wizard in a dialog. open fills the project name
 * and the directory field, then each test either walks to Finish and inspects the project made
 * over the directory, or reads the page's error for a directory that does not exist.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import static com.weldevex.php.ide.internal.ui.wizards.WizardTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.php.internal.core.includepath.IncludePath;
import org.eclipse.php.internal.core.includepath.IncludePathManager;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The New PHP Project from Existing Directory wizard.
 */
public class NewProjectFromExistingWizardTest {

	private WizardDialog dialog;

	@AfterEach
	public void tearDown() throws Exception {
		// Every test calls open, so dialog is set; after finish its shell is null and close is
		// skipped.
		if (dialog.getShell() != null) {
			dialog.close();
		}
		deleteAllProjects();
	}

	private AbstractNewProjectCreationPage open(String name, String directory) {
		NewProjectFromExistingWizard wizard = new NewProjectFromExistingWizard();
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		dialog = WizardTestSupport.open(wizard);
		AbstractNewProjectCreationPage page = (AbstractNewProjectCreationPage) wizard.getStartingPage();
		page.projectNameField.setText(name);
		// The directory field is reached as the text control after the NewProjectCreationPage_8
		// label.
		textAfter(page.getControl(), Messages.NewProjectCreationPage_8).setText(directory);
		return page;
	}

	@Test
	public void createsProjectOverDirectoryKeepingItsFiles() throws Exception {
		File directory = Files.createTempDirectory("existing").toFile();
		File hello = new File(directory, "hello.php");
		Files.write(hello.toPath(), "<?php echo 'hello';".getBytes());
		open("existing", directory.getPath());
		next(dialog);
		click(button(dialog.getShell(), Messages.NewProjectServerPage_0));
		finish(dialog);

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("existing");
		// The location is the chosen directory itself, not a subfolder named after the project.
		assertEquals(new Path(directory.getPath()), project.getLocation());
		assertTrue(project.hasNature("org.eclipse.php.core.PHPNature"));
		// The existing file keeps its content and shows in the project, and no index.php is
		// generated over an existing directory.
		assertEquals("<?php echo 'hello';", new String(Files.readAllBytes(hello.toPath())));
		assertTrue(project.getFile("hello.php").exists());
		assertFalse(project.getFile("index.php").exists());
		assertTrue(Arrays.stream(DLTKCore.create(project).getRawBuildpath()).anyMatch(e -> e.getPath().equals(project.getFullPath())));
		assertTrue(Arrays.asList(IncludePathManager.getInstance().getIncludePaths(project)).contains(new IncludePath(project, project)));
	}

	@Test
	public void missingDirectoryBlocksFinish() throws Exception {
		// A path inside a fresh temp folder that was never created, so the directory cannot exist.
		String missing = new File(Files.createTempDirectory("parent").toFile(), "missing").getPath();
		AbstractNewProjectCreationPage page = open("absent", missing);
		// The error is formatted with the path as an IPath, and Finish stays disabled.
		assertEquals(MessageFormat.format(Messages.NewProjectFromExistingCreationPage_2, new Path(missing)), page.getErrorMessage());
		assertFalse(button(dialog.getShell(), "Finish").isEnabled());
	}
}
