/*
 * Walks the New Local PHP Project wizard to its libraries page, whose first table lists PHP and
 * JavaScript libraries as checkable rows, and checks what Finish does with the checked rows.
 * openOnLibPage steps through the creation and server pages, item finds a row by text, and
 * addLibraryThrough adds a library through a page link and the dialog it opens. Tests change
 * instance preferences and a system property, which tearDown clears.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import static com.weldevex.php.ide.internal.ui.wizards.WizardTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.php.internal.core.includepath.IncludePath;
import org.eclipse.php.internal.core.includepath.IncludePathManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.jsdt.core.IIncludePathEntry;
import org.eclipse.wst.jsdt.core.JavaScriptCore;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.weldevex.php.common.FeatureIdentifiers;
import org.weldevex.php.common.ProfileModificationHelper;

/**
 * The libraries page of the New Local PHP Project wizard and what Finish does with the checked
 * libraries.
 */
public class NewProjectLibPageTest {

	private WizardDialog dialog;

	/**
	 * Clears the repository property set by failedInstallAbortsCreation and the installedFeatures
	 * preference, so each test starts from the same feature state.
	 */
	@AfterEach
	public void tearDown() throws Exception {
		if (dialog.getShell() != null) {
			dialog.close();
		}
		System.clearProperty("org.weldevex.php.common.repositoryFeatures");
		InstanceScope.INSTANCE.getNode("org.weldevex.php.common").remove("installedFeatures");
		deleteAllProjects();
	}

	private Table openOnLibPage(String name) {
		WizardDialog[] holder = new WizardDialog[1];
		NewLocalPHPProjectWizard wizard = NewLocalPHPProjectWizardTest.openWizard(holder);
		dialog = holder[0];
		((AbstractNewProjectCreationPage) wizard.getStartingPage()).projectNameField.setText(name);
		next(dialog);
		click(button(dialog.getShell(), Messages.NewProjectServerPage_0));
		next(dialog);
		// The predicate accepts anything, so this is the first Table under the page control.
		return find(wizard.libPage.getControl(), Table.class, t -> true);
	}

	private static TableItem item(Table table, String text) {
		// Null when no row has exactly this text, which lets a test assert that a row is not
		// offered.
		return Arrays.stream(table.getItems()).filter(i -> i.getText().equals(text)).findFirst().orElse(null);
	}

	private static void addLibraryThrough(Table table, String link, String library) {
		// The handler for the dialog that the link opens is registered before the link fires; it
		// types the name into the field hinted New library name, presses Add, then the button
		// whose text contains Close.
		onNextShell(shell -> {
			find(shell, Text.class, t -> "New library name".equals(t.getMessage())).setText(library);
			click(button(shell, "Add"));
			click(find(shell, Button.class, b -> b.getText().contains("Close")));
		});
		find(table.getParent(), Link.class, l -> l.getText().equals(link)).notifyListeners(SWT.Selection, new Event());
	}

	private static List<IPath> jsIncludePath(IProject project) throws Exception {
		List<IPath> paths = new ArrayList<IPath>();
		for (IIncludePathEntry entry : JavaScriptCore.create(project).getRawIncludepath()) {
			paths.add(entry.getPath());
		}
		return paths;
	}

	@Test
	public void checkedPhpAndJavaScriptLibrariesGoOnTheProject() throws Exception {
		// A DLTK user library preference marked builtin=true must show in the table with the
		// suffix (built-in).
		InstanceScope.INSTANCE.getNode("org.eclipse.dltk.core").put(NewProjectLibPage.BP_USERLIBRARY_PREFERENCES_PREFIX + "CoreLib", "builtin=true");
		Table table = openOnLibPage("libs");
		assertNotNull(item(table, "CoreLib (built-in)"));
		// NewProjectLibPage_1 checks every row and NewProjectLibPage_4 unchecks every row.
		click(button(table.getParent(), Messages.NewProjectLibPage_1));
		assertTrue(Arrays.stream(table.getItems()).allMatch(TableItem::getChecked));
		click(button(table.getParent(), Messages.NewProjectLibPage_4));
		assertTrue(Arrays.stream(table.getItems()).noneMatch(TableItem::getChecked));

		item(table, "ECMAScript Built-in Library").setChecked(true);
		// Links NewProjectLibPage_3 and NewProjectLibPage_5 add a PHP and a JavaScript library;
		// earlier checks must survive and the new rows come checked, while CoreLib stays
		// unchecked.
		addLibraryThrough(table, Messages.NewProjectLibPage_3, "MyPHPLib");
		addLibraryThrough(table, Messages.NewProjectLibPage_5, "MyJSLib");
		assertTrue(item(table, "ECMAScript Built-in Library").getChecked(), "earlier check kept");
		assertTrue(item(table, "MyPHPLib").getChecked() && item(table, "MyJSLib").getChecked(), "new libraries checked");
		assertFalse(item(table, "CoreLib (built-in)").getChecked());
		finish(dialog);

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("libs");
		// A PHP user library becomes a container path made of the user-library prefix, the PHP
		// nature and the name after #, on both the buildpath and the include path.
		IPath phpLib = new Path("org.eclipse.dltk.USER_LIBRARY/org.eclipse.php.core.PHPNature#MyPHPLib");
		assertTrue(Arrays.stream(DLTKCore.create(project).getRawBuildpath()).anyMatch(e -> e.getPath().equals(phpLib)));
		assertTrue(Arrays.asList(IncludePathManager.getInstance().getIncludePaths(project))
				.contains(new IncludePath(DLTKCore.newContainerEntry(phpLib), project)));
		// With JavaScript libraries checked the project gets the JavaScript nature, and its
		// include path holds the user library and the JRE container.
		assertTrue(project.hasNature("org.eclipse.wst.jsdt.core.jsNature"));
		assertTrue(jsIncludePath(project).containsAll(Arrays.asList(new Path("org.eclipse.wst.jsdt.USER_LIBRARY/MyJSLib"),
				new Path("org.eclipse.wst.jsdt.launching.JRE_CONTAINER"))));
	}

	@Test
	public void pendingLibraryIsInstalledThenSet() throws Exception {
		Table table = openOnLibPage("pending");
		// Checking row NewProjectLibPage_2 means Finish must install every JQUERY feature and put
		// the jQuery library container on the JavaScript include path.
		item(table, Messages.NewProjectLibPage_2).setChecked(true);
		finish(dialog);

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("pending");
		for (String feature : FeatureIdentifiers.JQUERY.getName()) {
			assertTrue(ProfileModificationHelper.isFeatureInstalled(feature));
		}
		assertTrue(jsIncludePath(project).contains(new Path("com.weldevex.jsdt.support.jquery.LIBRARY")));
		// A second project's libraries page no longer lists that row once its features are
		// installed.
		assertNull(item(openOnLibPage("again"), Messages.NewProjectLibPage_2), "installed features are no longer offered");
	}

	@Test
	public void failedInstallAbortsCreation() throws Exception {
		// Set before the wizard opens; with it the test expects installing the checked features to
		// fail.
		System.setProperty("org.weldevex.php.common.repositoryFeatures", "");
		List<String> logged = new ArrayList<String>();
		// Collects each logged status as text; removed in finally so a failing finish does not
		// leave the listener on the platform log.
		ILogListener listener = (status, plugin) -> logged.add(status.toString());
		Platform.addLogListener(listener);
		try {
			Table table = openOnLibPage("failing");
			item(table, Messages.NewProjectLibPage_6).setChecked(true);
			finish(dialog);
		} finally {
			Platform.removeLogListener(listener);
		}
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("failing");
		// The ExtJS library must not reach the include path, no EXTJS feature may be installed,
		// and each feature id must appear in some logged status.
		assertFalse(jsIncludePath(project).contains(new Path("com.weldevex.jsdt.support.extjs.LIBRARY")));
		for (String feature : FeatureIdentifiers.EXTJS.getName()) {
			assertFalse(ProfileModificationHelper.isFeatureInstalled(feature));
			assertTrue(logged.stream().anyMatch(s -> s.contains(feature)), logged.toString());
		}
	}
}
