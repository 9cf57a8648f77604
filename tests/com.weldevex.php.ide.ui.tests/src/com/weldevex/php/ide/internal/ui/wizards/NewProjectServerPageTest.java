/*
 * Exercises the server page of the local PHP project wizard through its real widgets. Each test
 * opens the wizard with a project name and steps to the server page. It then drives the host
 * combo, base path field, deployment choice and follow-up dialogs, and checks the created project,
 * its preferences and the server registry. openOnServerPage sets the shared dialog and wizard
 * fields, which the widget finders and tearDown read. tearDown closes the dialog and editors,
 * clears the targets-file property, puts error dialogs back into automated mode and deletes every
 * project, so tests start from the same state.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import static com.weldevex.php.ide.internal.ui.wizards.WizardTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.php.internal.debug.core.preferences.PHPProjectPreferences;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.php.internal.ui.explorer.PHPExplorerPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The server page of the New Local PHP Project wizard: basic server, deployment target, an invalid
 * URL and a target that the licence check refuses.
 */
public class NewProjectServerPageTest {

	/**
	 * tearDown reads this without a null check, so each test must call openOnServerPage before it
	 * ends.
	 */
	private WizardDialog dialog;
	private NewLocalPHPProjectWizard wizard;

	@AfterEach
	public void tearDown() throws Exception {
		// JFace returns a null shell once the dialog has closed, for example after Finish, so
		// close is only called on a dialog that is still open.
		if (dialog.getShell() != null) {
			dialog.close();
		}
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
		// Undoes targetStore, so the next test reads its targets from the default place again.
		System.clearProperty("org.weldevex.sdklib.targetsFile");
		// Restores the automated mode that newTargetIsRefusedByLicenceCheck turns off, so error
		// dialogs in later tests do not block.
		ErrorDialog.AUTOMATED_MODE = true;
		deleteAllProjects();
	}

	/**
	 * openWizard hands the dialog back through the one-element array. The name is typed on the
	 * first page and Next is pressed, so the server page is current; the first page is returned so
	 * tests can go back and rename.
	 */
	private AbstractNewProjectCreationPage openOnServerPage(String name) {
		WizardDialog[] holder = new WizardDialog[1];
		wizard = NewLocalPHPProjectWizardTest.openWizard(holder);
		dialog = holder[0];
		AbstractNewProjectCreationPage page = (AbstractNewProjectCreationPage) wizard.getStartingPage();
		page.projectNameField.setText(name);
		next(dialog);
		return page;
	}

	/**
	 * The host combo is the first combo, searching depth-first, whose items include the
	 * NewProjectServerPage_5 entry.
	 */
	private Combo hostCombo() {
		return find(wizard.serverPage.getControl(), Combo.class, c -> c.indexOf(Messages.NewProjectServerPage_5) >= 0);
	}

	private Text basePath() {
		// The base path is taken to be the first bordered Text on the page, so another bordered
		// field placed before it would change what this returns.
		return find(wizard.serverPage.getControl(), Text.class, t -> (t.getStyle() & SWT.BORDER) != 0);
	}

	/**
	 * Checks that the base path follows the project name until edited, that a server created from
	 * the NewProjectServerPage_5 entry is selected and saved, and that Finish stores that server
	 * and the custom base path in the project.
	 */
	@Test
	public void basicServerFromServerWizardWithOwnBasePath() throws Exception {
		IWorkbenchPage workbenchPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		PHPExplorerPart explorer = (PHPExplorerPart) workbenchPage.showView("org.eclipse.php.ui.explorer");
		AbstractNewProjectCreationPage page = openOnServerPage("web");
		// With nothing chosen yet, the combo shows the default server's base URL, and the base
		// path is the project name between slashes: "web" gives "/web/".
		assertEquals(ServersManager.getDefaultServer(null).getBaseURL(), hostCombo().getText());
		assertEquals("/web/", basePath().getText());
		// Going back, renaming and returning recomputes the base path because it has not been
		// edited by hand.
		dialog.showPage(page);
		page.projectNameField.setText("site");
		next(dialog);
		assertEquals("/site/", basePath().getText(), "follows the name");

		// The server dialog is modal, so its filling is queued before select opens it, and select
		// returns only after Finish closes it.
		onNextShell(shell -> {
			textAfter(shell, "Name:").setText("docs");
			textAfter(shell, "Base URL:").setText("http://127.0.0.1:8080");
			textAfter(shell, "Document root:").setText("/srv/www");
			click(button(shell, IDialogConstants.FINISH_LABEL));
		});
		select(hostCombo(), Messages.NewProjectServerPage_5);
		assertEquals("http://127.0.0.1:8080", hostCombo().getText());
		assertNotNull(ServersManager.getServer("docs"));
		// More than one child under the servers node is taken to mean the new server was written
		// to instance preferences next to an existing one.
		assertTrue(InstanceScope.INSTANCE.getNode("org.eclipse.php.server.core").node("servers").childrenNames().length > 1, "saved");

		basePath().setText("/custom/");
		// The preview label joins the selected server's base URL and the base path, here the typed
		// URL followed by "/custom/".
		assertNotNull(find(wizard.serverPage.getControl(), Label.class, l -> l.getText().equals("http://127.0.0.1:8080/custom/")));
		dialog.showPage(page);
		page.projectNameField.setText("site2");
		next(dialog);
		// Once typed by hand, the base path no longer follows renames.
		assertEquals("/custom/", basePath().getText(), "kept once changed");
		finish(dialog);

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("site2");
		assertEquals("docs", ServersManager.getDefaultServer(project).getName());
		// A non-default base path makes the wizard write project-specific debug settings;
		// hostByDocumentRootAndServerCreatedForTypedUrl checks the opposite case.
		assertTrue(new ProjectScope(project).getNode("org.eclipse.php.debug.core.Debug_Process_Preferences")
				.getBoolean("org.eclipse.php.debug.core.use-project-settings", false));
		assertEquals("/custom/", PHPProjectPreferences.getDefaultBasePath(project));
		// Finish also selects the new project in the explorer view opened at the start, which is
		// hidden again afterwards.
		assertEquals(project, ((IStructuredSelection) explorer.getTreeViewer().getSelection()).getFirstElement());
		workbenchPage.hideView(explorer);
	}

	/**
	 * Checks two things. A server whose document root is the workspace location is preselected. A
	 * typed URL that matches no server creates a server named after that URL.
	 */
	@Test
	public void hostByDocumentRootAndServerCreatedForTypedUrl() throws Exception {
		ServersManager.addServer(new Server("rooted", "ws.local", "http://ws.local", Platform.getLocation().toOSString()));
		ServersManager.save();
		openOnServerPage("plain");
		assertEquals("http://ws.local", hostCombo().getText());
		hostCombo().setText("http://typed.example");
		finish(dialog);

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("plain");
		Server created = ServersManager.getServer("http://typed.example");
		assertEquals("http://typed.example", created.getBaseURL());
		assertEquals(created.getName(), ServersManager.getDefaultServer(project).getName());
		// With the base path left at its default, no project-specific debug settings are written.
		assertFalse(new ProjectScope(project).getNode("org.eclipse.php.debug.core.Debug_Process_Preferences")
				.getBoolean("org.eclipse.php.debug.core.use-project-settings", false), "default base path is not written");
	}

	/**
	 * A host text that is not a URL sets the NewProjectServerPage_6 error and disables Finish.
	 * Clicking the NewProjectServerPage_0 button clears the error and enables Finish again.
	 */
	@Test
	public void invalidUrlBlocksFinish() throws Exception {
		openOnServerPage("bad");
		hostCombo().setText("no url");
		assertEquals(Messages.NewProjectServerPage_6, wizard.serverPage.getErrorMessage());
		assertFalse(button(dialog.getShell(), "Finish").isEnabled());
		click(button(dialog.getShell(), Messages.NewProjectServerPage_0));
		assertNull(wizard.serverPage.getErrorMessage());
		assertTrue(button(dialog.getShell(), "Finish").isEnabled());
	}

	/**
	 * Writes a one-entry target list to a temp properties file and points the targets-file
	 * property at it; the file is returned so a test can compare its length.
	 */
	private static File targetStore() throws Exception {
		File store = Files.createTempFile("targets", ".properties").toFile();
		try (FileWriter out = new FileWriter(store)) {
			out.write("target.0.id=staging\ntarget.0.host=http://127.0.0.1:10081\ntarget.0.key=k\ntarget.0.secret=s\n");
		}
		System.setProperty("org.weldevex.sdklib.targetsFile", store.getPath());
		return store;
	}

	/**
	 * The NewProjectServerPage_2 button switches to deployment, and the target combo is the only
	 * combo with exactly one item. Finish must add the deployment nature, write deployment.xml,
	 * store the target id in project preferences and open deployment.xml in an editor.
	 */
	@Test
	public void deploymentTargetFromStore() throws Exception {
		targetStore();
		openOnServerPage("deployed");
		click(button(dialog.getShell(), Messages.NewProjectServerPage_2));
		select(find(wizard.serverPage.getControl(), Combo.class, c -> c.getItemCount() == 1), "staging (http://127.0.0.1:10081)");
		finish(dialog);

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("deployed");
		assertTrue(project.hasNature("org.weldevex.php.zendserver.deployment.core.DeploymentNature"));
		assertTrue(project.getFile("deployment.xml").exists());
		assertEquals("staging", new ProjectScope(project).getNode("org.weldevex.php.zendserver.deployment.core").get("targetId", null));
		assertEquals("deployment.xml", PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor().getEditorInput().getName());
	}

	/**
	 * Adds a target through the page's link and checks that the refusal shows an error dialog,
	 * leaves the target file as it was and adds nothing to the target combo.
	 */
	@Test
	public void newTargetIsRefusedByLicenceCheck() throws Exception {
		File store = targetStore();
		// An unchanged length at the end shows nothing was appended to the store.
		long before = store.length();
		// the test harness keeps error dialogs closed; a user sees them
		ErrorDialog.AUTOMATED_MODE = false;
		openOnServerPage("refused");
		click(button(dialog.getShell(), Messages.NewProjectServerPage_2));
		String[] shown = new String[1];
		// The inner onNextShell is queued while the target dialog is open, so it catches the
		// status dialog that this dialog's Finish opens; it records the title and texts and closes
		// it.
		onNextShell(shell -> {
			textAfter(shell, "Id:").setText("production");
			textAfter(shell, "Host URL:").setText("http://127.0.0.1:10082");
			textAfter(shell, "Key:").setText("admin");
			textAfter(shell, "Secret key:").setText("secret");
			onNextShell(status -> {
				shown[0] = status.getText() + " " + texts(status);
				status.close();
			});
			click(button(shell, IDialogConstants.FINISH_LABEL));
		});
		Link link = find(wizard.serverPage.getControl(), Link.class, l -> l.getText().contains("Zend Server"));
		// The link is fired directly with a Selection event; it opens the target dialog that the
		// outer onNextShell fills.
		link.notifyListeners(SWT.Selection, new Event());
		// Pumps events until the status dialog text has been captured, failing after ten seconds.
		waitUntil(() -> shown[0] != null);
		assertTrue(shown[0].contains("licence has expired"), shown[0]);
		assertEquals(before, store.length());
		// An index of -1 means the refused target is not among the combo's items.
		assertEquals(-1, find(wizard.serverPage.getControl(), Combo.class, c -> c.getItemCount() == 1).indexOf("production (http://127.0.0.1:10082)"));
	}
}
