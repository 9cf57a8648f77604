/*
 * Drives framework projects through the local PHP project wizard. openZF types a name, clicks the
 * NewProjectCreationPage_5 button and returns the version combo. That combo's
 * NewProjectCreationPage_26 entry opens a dialog that adds a library from a folder or from a
 * download. Tests register user libraries with library, finish the wizard and check the skeleton
 * files, nature, include path and whether the MVC view opened. clean runs before and after every
 * test and resets all shared state: the open dialog and view, both system properties, all
 * user-library keys, the first-project flag and the wizard's saved setting, and finally the
 * projects.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import static com.weldevex.php.ide.internal.ui.wizards.WizardTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.weldevex.php.ide.ui.IDEUIActivator;
import com.weldevex.php.phpunit.model.PhpUnitContainerInitializer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.php.internal.core.includepath.IncludePath;
import org.eclipse.php.internal.core.includepath.IncludePathManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.weldevex.php.framework.ZendFrameworkLib;
import org.weldevex.php.framework.internal.core.project.ZendProjectUtils;

/**
 * Zend Framework projects from the New Local PHP Project wizard: the version combo, the library
 * browse entry (a folder, a download served from this machine, a broken archive) and Finish.
 */
public class ZendFrameworkProjectTest {

	private static final String MVC = "org.weldevex.php.framework.ui.views.mvc";
	/**
	 * System property holding the URL prefix where downloads are looked up; download points it at
	 * a local temp folder.
	 */
	private static final String BASE = "org.weldevex.php.framework.downloadBase";
	private WizardDialog dialog;
	/**
	 * Set by openZF, so finish(dialog) and clean act on the most recently opened wizard.
	 */
	private AbstractNewProjectCreationPage page;

	@BeforeEach
	@AfterEach
	public void clean() throws Exception {
		if (dialog != null && dialog.getShell() != null) {
			dialog.close();
		}
		IWorkbenchPage workbenchPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		if (workbenchPage.findView(MVC) != null) {
			workbenchPage.hideView(workbenchPage.findView(MVC));
		}
		System.clearProperty(NewProjectCreationOperation.GENERATE_SOURCE);
		System.clearProperty(BASE);
		IEclipsePreferences libraries = InstanceScope.INSTANCE.getNode("org.eclipse.dltk.core");
		// Dropping every key with the user-library prefix removes libraries registered by library
		// and by the browse dialog.
		for (String key : libraries.keys()) {
			if (key.startsWith("org.eclipse.dltk.core.userLibrary.")) {
				libraries.remove(key);
			}
		}
		// Clearing this flag makes the next framework project count as the first again; the tests
		// expect the first project to open the MVC view and later ones not to.
		InstanceScope.INSTANCE.getNode(IDEUIActivator.PLUGIN_ID).remove(NewProjectCreationOperation.IS_FIRST_ZF_PROJECT);
		// Clearing the saved setting keeps a version chosen in one test from being preselected in
		// the next.
		IDEUIActivator.getDefault().getDialogSettings().put(NewLocalPHPProjectWizard.LOCAL_PHP_CREATION_WIZARD, (String) null);
		deleteAllProjects();
	}

	/**
	 * Registers a user library named after the version with a single source entry, for example
	 * "1.12" gives the source path /opt/zf1.12.
	 */
	private static void library(String version) throws Exception {
		ZendProjectUtils.updateUserLibrary("Zend Framework " + version, version,
				new IBuildpathEntry[] { DLTKCore.newSourceEntry(new Path("/opt/zf" + version)) });
	}

	/**
	 * Container path that the framework library object derives from a display name; used to
	 * compare include paths and to build preference keys.
	 */
	private static IPath path(String name) {
		return new ZendFrameworkLib(name, null).getPath();
	}

	private Combo openZF(String name) {
		WizardDialog[] holder = new WizardDialog[1];
		page = (AbstractNewProjectCreationPage) NewLocalPHPProjectWizardTest.openWizard(holder).getStartingPage();
		dialog = holder[0];
		page.projectNameField.setText(name);
		// This button switches the page to the framework project kind, whose version combo is then
		// found by its browse entry.
		click(button(page.getControl(), Messages.NewProjectCreationPage_5));
		return comboWithItem(page.getControl(), Messages.NewProjectCreationPage_26);
	}

	private static boolean mvcShown() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(MVC) != null;
	}

	/**
	 * Two versioned libraries and one without a version are registered. The target folder already
	 * holds a settings file that points the include path at 1.11.
	 */
	@Test
	public void projectGetsSkeletonNatureLibraryAndView() throws Exception {
		library("1.11");
		library("1.12");
		ZendProjectUtils.updateUserLibrary("Other", new IBuildpathEntry[0]);
		File folder = Files.createTempDirectory("zfold").toFile();
		new File(folder, "zf/.settings").mkdirs();
		Properties old = new Properties();
		// The settings file names the 1.11 library; the include-path assert after Finish shows it
		// is replaced by the chosen 1.12.
		old.setProperty("include_path", "B:5:" + path("Zend Framework 1.11") + "\nR:/zf\n");
		try (OutputStream out = new FileOutputStream(new File(folder, "zf/.settings/org.eclipse.php.core.prefs"))) {
			old.store(out, null);
		}
		Combo combo = openZF("zf");
		page.locationCombo.setText(folder.getPath());
		// The library registered without a version is not offered, and the browse entry stays
		// last.
		assertArrayEquals(new String[] { "Zend Framework 1.11", "Zend Framework 1.12", Messages.NewProjectCreationPage_26 }, combo.getItems());
		// With no earlier choice, the highest version is preselected.
		assertEquals("Zend Framework 1.12", combo.getText());
		finish(dialog);

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("zf");
		assertTrue(project.getFile("public/index.php").exists() && project.getFile("application/Bootstrap.php").exists());
		assertTrue(project.hasNature("org.weldevex.php.framework.ZendFrameworkNature"));
		assertArrayEquals(new IncludePath[] { new IncludePath(project, project),
				new IncludePath(DLTKCore.newContainerEntry(path("Zend Framework 1.12")), project) },
				IncludePathManager.getInstance().getIncludePaths(project));
		assertTrue(mvcShown());
	}

	/**
	 * The second wizard preselects the version chosen in the first. Because the first project
	 * already opened the MVC view, the second leaves it closed after it was hidden.
	 */
	@Test
	public void nextWizardKeepsLibraryAndLeavesViewClosed() throws Exception {
		library("1.11");
		library("1.12");
		select(openZF("first"), "Zend Framework 1.11");
		finish(dialog);
		IWorkbenchPage workbenchPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		workbenchPage.hideView(workbenchPage.findView(MVC));
		assertEquals("Zend Framework 1.11", openZF("second").getText());
		finish(dialog);
		assertFalse(mvcShown());
	}

	@Test
	public void withoutGeneratedSourceOnlyTheNatureIsAdded() throws Exception {
		library("1.12");
		// With source generation turned off, the project gets the nature but no skeleton folders
		// and no MVC view.
		System.setProperty(NewProjectCreationOperation.GENERATE_SOURCE, "false");
		openZF("bare");
		finish(dialog);
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("bare");
		assertTrue(project.hasNature("org.weldevex.php.framework.ZendFrameworkNature"));
		assertFalse(project.getFolder("application").exists());
		assertFalse(mvcShown());
	}

	@Test
	public void withoutLibraryNothingIsPreselectedAndPHPUnitIsIncluded() throws Exception {
		// With no library, nothing is preselected. Next twice walks to the last page, and Finish
		// still creates the skeleton and puts the PHPUnit container on the include path.
		assertEquals(-1, openZF("nolib").getSelectionIndex());
		next(dialog);
		next(dialog);
		finish(dialog);
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("nolib");
		assertTrue(project.getFile("public/index.php").exists());
		assertTrue(List.of(IncludePathManager.getInstance().getIncludePaths(project))
				.contains(new IncludePath(DLTKCore.newContainerEntry(PhpUnitContainerInitializer.CONTAINER), project)));
	}

	@Test
	public void folderLibraryAfterCancel() throws Exception {
		library("1.8");
		File folder = Files.createTempDirectory("zflib").toFile();
		Combo combo = openZF("folder");
		// The first browse dialog is cancelled, after which the combo falls back to the single
		// registered version rather than staying on the browse entry.
		onNextShell(shell -> click(button(shell, IDialogConstants.CANCEL_LABEL)));
		select(combo, Messages.NewProjectCreationPage_26);
		assertEquals("Zend Framework 1.8", combo.getText());

		// The second browse adds the temp folder as version 1.8. That name is already taken, so
		// the new library gets "(0)" appended to it.
		onNextShell(shell -> {
			textAfter(shell, "Folder:").setText(folder.getPath());
			textAfter(shell, "Version:").setText("1.8");
			click(button(shell, IDialogConstants.OK_LABEL));
		});
		select(combo, Messages.NewProjectCreationPage_26);
		assertEquals("Zend Framework 1.8(0)", combo.getText());
		assertLibrary("Zend Framework 1.8(0)", folder.getCanonicalPath());
	}

	private static void assertLibrary(String name, String folder) {
		// User-library preferences are keyed by the last segment of the library's container path.
		// The stored value must carry a version and the canonical folder as its path, followed by
		// a newline.
		String value = InstanceScope.INSTANCE.getNode("org.eclipse.dltk.core").get("org.eclipse.dltk.core.userLibrary." + path(name).lastSegment(), "");
		assertTrue(value.contains("version=") && value.contains("path=" + folder + "\n"), value);
	}

	/** Picks the browse entry and asks for that version's download; the folder prompt gets target. */
	private Combo download(String version, byte[] archive, File target) throws Exception {
		// The archive is stored under the file name built from the version, in a temp folder whose
		// file URI becomes the download base.
		File served = Files.createTempDirectory("zfserved").toFile();
		Files.write(new File(served, "ZendFramework-" + version + ".tar.gz").toPath(), archive);
		System.setProperty(BASE, served.toURI().toString());
		Combo combo = openZF("download");
		// The folder prompt is a native chooser: once it opens, leave Recent for the home folder
		// (alt+Home), open the location field (ctrl+L), type the folder and press Return, until it
		// closes.
		Display display = Display.getCurrent();
		// -1 while no native dialog is running; otherwise the number of key steps sent so far.
		int[] step = { -1 };
		// The four key steps, run in order and repeated from the first while the chooser stays
		// open.
		Runnable[] steps = { () -> chord(display, SWT.ALT, SWT.HOME, '\0'), () -> chord(display, SWT.CTRL, 0, 'l'), () -> {
			for (char c : target.getPath().toCharArray()) {
				chord(display, 0, 0, c);
			}
		}, () -> chord(display, 0, SWT.CR, '\0') };
		Runnable answer = new Runnable() {
			public void run() {
				// Step 41 is reached after more than ten passes of four steps at 700 ms each,
				// roughly 29 seconds after the first one-second delay, and then Escape is sent.
				if (step[0] > 40) {
					chord(display, 0, SWT.ESC, '\0'); // give up: cancel the chooser rather than hang
				} else if (step[0] >= 0) {
					// The modulo wraps back to the first step. Rescheduling stops once post sets
					// the counter back to -1.
					steps[step[0]++ % steps.length].run();
					display.timerExec(700, this);
				}
			}
		};
		// SWT sends PreExternalEventDispatch when a native modal dialog starts its own event loop,
		// so the first key step comes one second after the chooser opens.
		Listener pre = e -> {
			step[0] = 0;
			display.timerExec(1000, answer);
		};
		// Sent when the native dialog returns, which ends the key chain.
		Listener post = e -> step[0] = -1;
		display.addListener(SWT.PreExternalEventDispatch, pre);
		display.addListener(SWT.PostExternalEventDispatch, post);
		// Chooses the download option, types the version into the first enabled Text and queues an
		// OK for the confirmation dialog; pressing OK then leads to the folder chooser.
		onNextShell(shell -> {
			click(button(shell, "Download a version"));
			find(shell, Text.class, Text::isEnabled).setText(version);
			onNextShell(confirm -> click(button(confirm, IDialogConstants.OK_LABEL)));
			click(button(shell, IDialogConstants.OK_LABEL));
		});
		select(combo, Messages.NewProjectCreationPage_26);
		// Resets the counter and unhooks both listeners, so native dialogs opened later get no
		// keys.
		step[0] = -1;
		display.removeListener(SWT.PreExternalEventDispatch, pre);
		display.removeListener(SWT.PostExternalEventDispatch, post);
		return combo;
	}

	/**
	 * Presses and releases the key, wrapped in the modifier's press and release when modifier is
	 * non-zero; a keyCode of 0 with a character types that character.
	 */
	private static void chord(Display display, int modifier, int keyCode, char character) {
		if (modifier != 0) {
			post(display, SWT.KeyDown, modifier, '\0');
		}
		post(display, SWT.KeyDown, keyCode, character);
		post(display, SWT.KeyUp, keyCode, character);
		if (modifier != 0) {
			post(display, SWT.KeyUp, modifier, '\0');
		}
	}

	/**
	 * display.post feeds the event into the operating system's input queue, so it also reaches
	 * native dialogs that SWT listeners never see.
	 */
	private static void post(Display display, int type, int keyCode, char character) {
		Event event = new Event();
		event.type = type;
		event.keyCode = keyCode;
		event.character = character;
		display.post(event);
	}

	@Test
	public void downloadServedFromThisMachine() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Builds a gzipped tar in memory with one version file under the versioned folder. The
		// download must unpack it into the chosen folder and register its library subfolder as the
		// library path.
		try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GZIPOutputStream(bytes))) {
			byte[] php = "<?php\nclass Zend_Version { const VERSION = '1.12.3'; }\n".getBytes();
			TarArchiveEntry entry = new TarArchiveEntry("ZendFramework-1.12.3/library/Zend/Version.php");
			entry.setSize(php.length);
			tar.putArchiveEntry(entry);
			tar.write(php);
			tar.closeArchiveEntry();
		}
		File target = Files.createTempDirectory("zfdl").toFile();
		Combo combo = download("1.12.3", bytes.toByteArray(), target);
		assertEquals("Zend Framework 1.12.3", combo.getText());
		assertTrue(new File(target, "ZendFramework-1.12.3/library/Zend/Version.php").isFile());
		assertLibrary("Zend Framework 1.12.3", target.getCanonicalPath() + "/ZendFramework-1.12.3/library");
	}

	@Test
	public void brokenArchiveIsLoggedAndSelectsNothing() throws Exception {
		library("1.12");
		List<IStatus> logged = new ArrayList<>();
		ILogListener listener = (status, plugin) -> logged.add(status);
		// The listener is removed in finally, so a failing download does not leave it attached to
		// the plug-in's log.
		IDEUIActivator.getDefault().getLog().addLogListener(listener);
		try {
			Combo combo = download("2.0", "not an archive".getBytes(), Files.createTempDirectory("zfdl").toFile());
			assertEquals(-1, combo.getSelectionIndex());
		} finally {
			IDEUIActivator.getDefault().getLog().removeLogListener(listener);
		}
		assertEquals(1, ZendProjectUtils.getZFLibs().size());
		assertTrue(logged.stream().anyMatch(s -> s.getSeverity() == IStatus.ERROR && s.getException() instanceof IOException), logged.toString());
	}
}
