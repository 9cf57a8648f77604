/*
 * Drives the New Local PHP Project wizard through a real WizardDialog in the workbench and checks
 * what it leaves in the workspace. Each test opens the wizard with openWizard, keeps the dialog in
 * a field for tearDown, fills the creation page's fields directly, and steps with next, click and
 * finish. The first two tests go creation page, server page, Finish and then inspect the project;
 * the third stays on the creation page and reads its messages as the fields change.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import static com.weldevex.php.ide.internal.ui.wizards.WizardTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.php.internal.core.includepath.IncludePath;
import org.eclipse.php.internal.core.includepath.IncludePathManager;
import org.eclipse.php.internal.core.project.ProjectOptions;
import org.eclipse.php.internal.debug.core.preferences.PHPDebugCorePreferenceNames;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The New Local PHP Project wizard, run in a dialog in the workbench: a blank project with no
 * server, and the creation page's refusals.
 */
public class NewLocalPHPProjectWizardTest {

	/**
	 * Set by each test right after opening, so tearDown can close it even when an assertion fails
	 * midway.
	 */
	private WizardDialog dialog;

	@AfterEach
	public void tearDown() throws Exception {
		// The null checks cover a test that failed before a dialog was stored and a dialog that
		// finish already closed, since JFace sets a window's shell to null on close.
		if (dialog != null && dialog.getShell() != null) {
			dialog.close();
		}
		// Undoes the CRLF line separator that createsBlankProjectWithoutServer puts in the runtime
		// instance preferences; left in place it would shape the files of later tests.
		InstanceScope.INSTANCE.getNode(Platform.PI_RUNTIME).remove(Platform.PREF_LINE_SEPARATOR);
		deleteAllProjects();
	}

	/**
	 * Package-visible and static so NewProjectLibPageTest can reuse it; the one-element holder
	 * array hands back the opened dialog next to the returned wizard.
	 */
	static NewLocalPHPProjectWizard openWizard(WizardDialog[] holder) {
		NewLocalPHPProjectWizard wizard = new NewLocalPHPProjectWizard();
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		holder[0] = open(wizard);
		return wizard;
	}

	@Test
	public void createsBlankProjectWithoutServer() throws Exception {
		InstanceScope.INSTANCE.getNode(Platform.PI_RUNTIME).put(Platform.PREF_LINE_SEPARATOR, "\r\n");
		WizardDialog[] holder = new WizardDialog[1];
		NewLocalPHPProjectWizard wizard = openWizard(holder);
		dialog = holder[0];
		AbstractNewProjectCreationPage page = (AbstractNewProjectCreationPage) wizard.getStartingPage();
		page.projectNameField.setText("blank");
		// The first PHP version in declaration order that is not the default, so the later
		// getPhpVersion assertion proves the choice was stored; the version combo is found by the
		// item showing the default alias.
		PHPVersion other = Arrays.stream(PHPVersion.values()).filter(v -> v != ProjectOptions.getDefaultPhpVersion()).findFirst().get();
		select(comboWithItem(page.getControl(), ProjectOptions.getDefaultPhpVersion().getAlias()), other.getAlias());
		next(dialog);
		click(button(dialog.getShell(), Messages.NewProjectServerPage_0));
		finish(dialog);

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("blank");
		assertTrue(project.isOpen());
		assertEquals(Platform.getLocation().append("blank"), project.getLocation());
		assertTrue(project.hasNature("org.eclipse.php.core.PHPNature"));
		assertEquals(other, ProjectOptions.getPhpVersion(project));

		IBuildpathEntry[] buildpath = DLTKCore.create(project).getRawBuildpath();
		// One raw buildpath entry must be the project itself as source, another the PHP language
		// model container.
		assertTrue(Arrays.stream(buildpath).anyMatch(e -> e.getPath().equals(project.getFullPath())), "source entry");
		assertTrue(Arrays.stream(buildpath).anyMatch(e -> e.getPath().toString().startsWith("org.eclipse.php.core.LANGUAGE")), "language model");
		assertArrayEquals(new IncludePath[] { new IncludePath(project, project) }, IncludePathManager.getInstance().getIncludePaths(project));

		String index = new String(Files.readAllBytes(project.getFile("index.php").getLocation().toFile().toPath()));
		assertTrue(index.contains("index.php") && index.contains("blank"), index);
		// Removing every CRLF must leave no bare LF, so each line break follows the preference set
		// above: a CRLF b passes, a LF b fails.
		assertFalse(index.replace("\r\n", "").contains("\n"), "line separator");

		IEclipsePreferences debug = new ProjectScope(project).getNode("org.eclipse.php.debug.core.Debug_Process_Preferences");
		assertTrue(debug.getBoolean("org.eclipse.php.debug.core.use-project-settings", false));
		assertTrue(debug.getBoolean(PHPDebugCorePreferenceNames.ENABLE_CLI_DEBUG, false));
	}

	@Test
	public void createsProjectAtChosenLocationWithDefaultVersion() throws Exception {
		File folder = Files.createTempDirectory("php-location").toFile();
		WizardDialog[] holder = new WizardDialog[1];
		NewLocalPHPProjectWizard wizard = openWizard(holder);
		dialog = holder[0];
		AbstractNewProjectCreationPage page = (AbstractNewProjectCreationPage) wizard.getStartingPage();
		page.projectNameField.setText("outside");
		page.locationCombo.setText(folder.getAbsolutePath());
		next(dialog);
		click(button(dialog.getShell(), Messages.NewProjectServerPage_0));
		finish(dialog);

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("outside");
		// The project goes into a subfolder named after it inside the chosen folder, and index.php
		// is written there.
		assertEquals(new Path(folder.getAbsolutePath()).append("outside"), project.getLocation());
		assertTrue(new File(folder, "outside/index.php").isFile());
		// Keeping the default PHP version writes no phpVersion key into the project's core
		// preferences.
		assertNull(new ProjectScope(project).getNode("org.eclipse.php.core").get("phpVersion", null), "default version is not stored");
	}

	@Test
	public void creationPageRefusesBadNamesAndLocations() throws Exception {
		ResourcesPlugin.getWorkspace().getRoot().getProject("taken").create(null);
		WizardDialog[] holder = new WizardDialog[1];
		NewLocalPHPProjectWizard wizard = openWizard(holder);
		dialog = holder[0];
		AbstractNewProjectCreationPage page = (AbstractNewProjectCreationPage) wizard.getStartingPage();

		// An untouched page is incomplete and shows NewProjectCreationPage_14 as its plain
		// message, not as an error.
		assertFalse(page.isPageComplete());
		assertEquals(Messages.NewProjectCreationPage_14, page.getMessage());

		page.projectNameField.setText("a/b");
		assertFalse(page.isPageComplete());
		assertNotNull(page.getErrorMessage());

		page.projectNameField.setText("taken");
		assertEquals(Messages.NewProjectCreationPage_15, page.getErrorMessage());

		page.projectNameField.setText("fresh");
		assertTrue(page.isPageComplete());
		// A valid name with a relative location still blocks completion: the wizard cannot finish
		// and the Finish button is disabled.
		page.locationCombo.setText("relative/folder");
		assertEquals(Messages.NewProjectCreationPage_10, page.getErrorMessage());
		assertFalse(wizard.canFinish());
		assertFalse(button(dialog.getShell(), "Finish").isEnabled());

		// Using the temp file's parent as location and its name as project name makes the project
		// folder the path of an existing file, which gives NewProjectCreationPage_11 bound to that
		// path.
		File file = File.createTempFile("fresh", ".txt");
		page.locationCombo.setText(file.getParent());
		page.projectNameField.setText(file.getName());
		assertEquals(NLS.bind(Messages.NewProjectCreationPage_11, file.getPath()), page.getErrorMessage());
	}
}
