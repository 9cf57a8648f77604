/*
 * Runs a one-page wizard that asks for a workspace folder and a class name, and on finish writes a
 * PHP file declaring that empty class there. init takes the starting folder from the first
 * selected element. Each edit of either field is validated, and the page can only be finished once
 * validate returns no error. performFinish looks the folder up again from the text field and
 * creates the file in UTF-8.
 */
package com.weldevex.php.ide.ui.wizards.phpElementsWizard;

import com.weldevex.php.ide.internal.ui.wizards.Messages;
import com.weldevex.php.ide.ui.IDEUIActivator;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Creates <code>&lt;Name&gt;.php</code> holding an empty PHP class <code>Name</code> in the chosen
 * folder.
 */
public class NewPHPClassWizard extends Wizard implements INewWizard {

	/**
	 * Stays empty when the selection has no resource, so the user must type a folder.
	 */
	private String initialFolder = ""; //$NON-NLS-1$
	private Text folderText;
	private Text nameText;

	public NewPHPClassWizard() {
		setWindowTitle(Messages.NewPHPClassWizard_Title);
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		Object element = selection == null ? null : selection.getFirstElement();
		if (element instanceof IAdaptable) {
			IResource resource = ((IAdaptable) element).getAdapter(IResource.class);
			if (resource != null) {
				// A selected file gives its parent folder, so selecting /proj/src/a.php starts in
				// /proj/src.
				IContainer folder = resource instanceof IContainer ? (IContainer) resource : resource.getParent();
				// This is the workspace-relative full path, which getFolder later resolves against
				// the workspace root.
				initialFolder = folder.getFullPath().toString();
			}
		}
	}

	public void addPages() {
		addPage(new WizardPage("NewPHPClassPage", Messages.NewPHPClassWizard_PageTitle, null) { //$NON-NLS-1$
			public void createControl(Composite parent) {
				Composite composite = new Composite(parent, SWT.NONE);
				composite.setLayout(new GridLayout(2, false));
				Listener listener = new Listener() {
					public void handleEvent(Event event) {
						// Both fields share this listener, so an edit to either one rechecks both.
						String error = validate();
						setErrorMessage(error);
						setPageComplete(error == null);
					}
				};
				new Label(composite, SWT.NONE).setText(Messages.NewPHPClassWizard_FolderLabel);
				folderText = new Text(composite, SWT.BORDER);
				folderText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				folderText.setText(initialFolder);
				folderText.addListener(SWT.Modify, listener);
				new Label(composite, SWT.NONE).setText(Messages.NewPHPClassWizard_NameLabel);
				nameText = new Text(composite, SWT.BORDER);
				nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				nameText.addListener(SWT.Modify, listener);
				setDescription(Messages.NewPHPClassWizard_Description);
				// The page starts incomplete even when the folder is prefilled, because the name
				// is still empty.
				setPageComplete(false);
				setControl(composite);
			}
		});
	}

	/**
	 * Returns the error to show, or null when the folder exists and the name is given and free.
	 */
	private String validate() {
		String name = nameText.getText().trim();
		IContainer folder = getFolder();
		// The folder is checked before the name, so a missing folder is reported first.
		if (folder == null) {
			return Messages.NewPHPClassWizard_SelectFolderError;
		}
		if (name.length() == 0) {
			return Messages.NewPHPClassWizard_EnterNameError;
		}
		// The name Foo is checked as the file Foo.php in the chosen folder.
		if (folder.getFile(new Path(name + ".php")).exists()) { //$NON-NLS-1$
			return NLS.bind(Messages.NewPHPClassWizard_FileExistsError, name);
		}
		return null;
	}

	private IContainer getFolder() {
		String path = folderText.getText().trim();
		if (path.length() == 0) {
			return null;
		}
		// findMember gives null for a missing path, and the instanceof test also turns a file into
		// null.
		IResource folder = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(path));
		return folder instanceof IContainer ? (IContainer) folder : null;
	}

	public boolean performFinish() {
		String name = nameText.getText().trim();
		// For Foo the text is <?php, an empty line, class Foo {, and a closing brace, each line
		// ending with the system separator.
		String content = "<?php" + System.lineSeparator() + System.lineSeparator() + "class " + name + " {" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ System.lineSeparator() + "}" + System.lineSeparator(); //$NON-NLS-1$
		try {
			// getFolder is non-null here because Finish is only enabled after validate has found
			// the folder.
			IFile created = getFolder().getFile(new Path(name + ".php")); //$NON-NLS-1$
			// With force set to true, the file is created even if the local file system is out of
			// sync with the workspace.
			created.create(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), true, null);
		} catch (CoreException e) {
			IDEUIActivator.logException(e);
			// Returning false keeps the wizard open after the error is logged.
			return false;
		}
		return true;
	}
}
