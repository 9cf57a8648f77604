/*
 * Builds the name and location controls of a project wizard's first page and keeps the page's
 * completeness in step with them. Every edit of either field reruns validatePage, which checks the
 * name before the location and shows the first problem it finds. The folder dialog and setLocation
 * only change the combo text, and that change goes through the same Modify check. getLocationPath
 * joins the combo's parent folder with the trimmed name, and checkValidLocation checks that joined
 * path. The layout helpers build two-column grids whose label width subclasses can widen through
 * adjustWidth.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * First page of the project wizards: the project name and the folder the project is created in.
 * locationCombo holds the parent folder (the workspace by default); the project's own folder is
 * that folder plus the project name.
 */
public abstract class AbstractNewProjectCreationPage extends AbstractToolbarPage {

	/**
	 * Its trimmed text is the project name used by every getter and check; it is created in
	 * createPageContent, so the getters need that method to have run first.
	 */
	protected Text projectNameField;
	/**
	 * Holds the parent folder, not the project folder; updateLocation keeps the workspace location
	 * in its item list.
	 */
	protected Combo locationCombo;
	/**
	 * Added to the width of the left-hand labels built while it is set.
	 */
	protected int adjustWidth = 0;

	protected AbstractNewProjectCreationPage(String pageName, String title, ImageDescriptor titleImage, IToolbarWizard wizard) {
		super(pageName, title, titleImage, wizard);
	}

	protected void createPageContent(Composite parent) {
		// The wrapper is a one-column grid without side margins, and g inside it has two columns,
		// so each label shares a row with its field.
		Composite g = createComposite(createWrapperComposite(parent));
		newLabel(g, Messages.NewProjectCreationPage_9);
		projectNameField = new Text(g, SWT.BORDER);
		projectNameField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		projectNameField.setFont(parent.getFont());
		// The name change also reruns the location check, because the project folder is derived
		// from the name.
		projectNameField.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event event) {
				handleNameChanged();
			}
		});
		createLocationGroup(g);
	}

	protected void createLocationGroup(Composite parent) {
		newLabel(parent, Messages.NewProjectCreationPage_8);
		Composite locationGrp = createComposite(parent);

		locationCombo = new Combo(locationGrp, SWT.DROP_DOWN);
		locationCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		locationCombo.setFont(parent.getFont());
		// Runs before the Modify listener is attached, so filling in the workspace here does not
		// validate the page.
		updateLocation();
		locationCombo.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event event) {
				setPageComplete(validatePage());
			}
		});

		Button browse = new Button(locationGrp, SWT.PUSH);
		browse.setText(Messages.NewProjectCreationPage_13);
		browse.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				handleLocationBrowseButtonPressed();
			}
		});
	}

	protected void handleLocationBrowseButtonPressed() {
		DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.SHEET);
		dialog.setMessage(Messages.AbstractNewProjectCreationPage_0);
		String current = locationCombo.getText().trim();
		// The dialog starts in the typed folder only when that folder exists; otherwise it keeps
		// its own default.
		if (current.length() > 0 && new File(current).exists()) {
			dialog.setFilterPath(current);
		}
		// open returns null when the dialog is cancelled, and updateLocationField then leaves the
		// combo as it was.
		updateLocationField(dialog.open());
	}

	protected void updateLocationField(String selectedDirectory) {
		if (selectedDirectory != null) {
			locationCombo.setText(selectedDirectory);
		}
	}

	/**
	 * Fills the location with the workspace folder when it is empty.
	 */
	protected void updateLocation() {
		String workspace = Platform.getLocation().toOSString();
		// Adding only when missing keeps repeated calls, such as those from refreshLocationGroup,
		// from listing the workspace twice.
		if (locationCombo.indexOf(workspace) < 0) {
			locationCombo.add(workspace, 0);
		}
		// A location that is already typed or set is kept.
		if (locationCombo.getText().length() == 0) {
			locationCombo.setText(workspace);
		}
	}

	protected void setLocation(String location) {
		if (location != null) {
			locationCombo.setText(location);
		}
	}

	protected void refreshLocationGroup() {
		updateLocation();
		locationCombo.getParent().layout();
	}

	/**
	 * The folder must be an absolute path that is not a file, and the workspace must accept it
	 * for this project.
	 */
	protected boolean checkValidLocation() {
		String text = locationCombo.getText().trim();
		// An empty location counts as a prompt rather than an error: the error is cleared and a
		// plain message asks for a folder.
		if (text.length() == 0) {
			setErrorMessage(null);
			setMessage(Messages.NewProjectCreationPage_16);
			return false;
		}
		IPath location = getLocationPath();
		if (!location.isAbsolute()) {
			setErrorMessage(Messages.NewProjectCreationPage_10);
			return false;
		}
		// For example, with the location /ws and the name demo, an existing file /ws/demo blocks
		// the project.
		if (location.toFile().isFile()) {
			setErrorMessage(NLS.bind(Messages.NewProjectCreationPage_11, location.toOSString()));
			return false;
		}
		IProject project = getProjectHandle();
		// Default places skip the workspace check: for workspace /ws and path /ws/demo, removing
		// the last segment gives /ws. project is null only for an empty name, and validatePage
		// rejects that before reaching here.
		if (project != null && !Platform.getLocation().equals(location.removeLastSegments(1))) {
			IStatus status = ResourcesPlugin.getWorkspace().validateProjectLocation(project, location);
			if (!status.isOK()) {
				setErrorMessage(NLS.bind(Messages.AbstractNewProjectCreationPage_1, status.getMessage()));
				return false;
			}
		}
		return true;
	}

	protected boolean validateProjectName(String name) {
		if (name.length() == 0) {
			setErrorMessage(null);
			setMessage(Messages.NewProjectCreationPage_14);
			return false;
		}
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IStatus status = workspace.validateName(name, IResource.PROJECT);
		if (!status.isOK()) {
			setErrorMessage(NLS.bind(Messages.AbstractNewProjectCreationPage_2, status.getMessage()));
			return false;
		}
		// exists is also true for a closed project, so a closed project's name is taken too.
		if (workspace.getRoot().getProject(name).exists()) {
			setErrorMessage(Messages.NewProjectCreationPage_15);
			return false;
		}
		return true;
	}

	protected boolean validatePage() {
		// The name is checked first and the location is not checked while the name is bad, so only
		// one problem is shown at a time.
		if (!validateProjectName(projectNameField.getText().trim()) || !checkValidLocation()) {
			return false;
		}
		// Both are cleared only after every check passes, so a prompt left by an earlier failure
		// goes away.
		setErrorMessage(null);
		setMessage(null);
		return true;
	}

	protected void handleNameChanged() {
		setPageComplete(validatePage());
	}

	public String getProjectName() {
		return projectNameField.getText().trim();
	}

	public IProject getProjectHandle() {
		String name = getProjectName();
		if (name.length() == 0) {
			return null;
		}
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	public IPath getLocationPath() {
		// Joins the trimmed combo text and the trimmed name: /ws with demo gives /ws/demo. With an
		// empty name nothing is appended, and the result is the parent folder itself.
		return new Path(locationCombo.getText().trim()).append(getProjectName());
	}

	protected Composite createWrapperComposite(Composite parent) {
		Composite wrapper = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		wrapper.setLayout(layout);
		wrapper.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return wrapper;
	}

	protected Composite createComposite(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		composite.setFont(parent.getFont());
		return composite;
	}

	protected Label newLabel(Composite parent, String text) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		label.setFont(parent.getFont());
		GridData data = new GridData();
		// Every label gets a width of 110 pixels plus adjustWidth, which lines up the field
		// column; with adjustWidth 20 the width is 130.
		data.widthHint = 110 + adjustWidth;
		label.setLayoutData(data);
		return label;
	}
}
