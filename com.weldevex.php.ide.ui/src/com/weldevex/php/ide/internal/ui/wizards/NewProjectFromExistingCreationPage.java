/*
 * Builds the wizard page for creating a PHP project from an existing folder. It replaces the base
 * location group with a text field and a browse button. The inherited locationCombo is kept hidden
 * and mirrored in both directions, so code reading locationCombo sees the typed path. Validation
 * adds a check that the folder exists before the base location check.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import com.weldevex.php.ide.internal.ui.utils.IStudioHelpContextIds;
import com.weldevex.php.ide.ui.IDEUIActivator;

import java.io.File;
import java.text.MessageFormat;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.TextProcessor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class NewProjectFromExistingCreationPage extends AbstractNewProjectCreationPage {

	private Text projectLocation;

	public NewProjectFromExistingCreationPage(IToolbarWizard wizard, ProjectFieldData data) {
		super(Messages.NewLocalPHPProjectWizard_0, Messages.NewProjectFromExistingCreationPage_Title, 
				IDEUIActivator.imageDescriptorFromPlugin(IDEUIActivator.PLUGIN_ID, "icons/full/wizban/newphpprj_wiz.gif"), wizard); //$NON-NLS-1$
		setDescription(Messages.NewProjectFromExistingCreationPage_Description);		
		setMessage(Messages.NewProjectFromExistingCreationPage_Description);
	}

	/**
	 * {@inheritDoc}
	 */
	protected void createPageContent(Composite parent) {
		super.createPageContent(parent);
		// Validated right away, so the initial completion state matches the starting field values.
		setPageComplete(validatePage());
	}

	public void createControl(Composite parent) {
		super.createControl(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(),
				IStudioHelpContextIds.CREATING_PROJECT_FROM_EXISTING_PAGE);
	}

	/**
	 * {@inheritDoc}
	 */
	protected void createLocationGroup(Composite parent) {
		// Three columns spanning two of the parent's: the first row has the label, text and browse
		// button, and the second row has a filler and the hidden combo.
		Composite locationGrp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		locationGrp.setLayout(layout);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		locationGrp.setLayoutData(data);
		
		Label locationLabel = new Label(locationGrp, SWT.NONE);
		locationLabel.setText(Messages.NewProjectCreationPage_8); 
		locationLabel.setFont(parent.getFont());
		data = new GridData();
		data.widthHint = 110;
		locationLabel.setLayoutData(data);
		
		projectLocation = new Text(locationGrp, SWT.BORDER);
		data = new GridData(GridData.FILL_HORIZONTAL);
		projectLocation.setLayoutData(data);
		projectLocation.setFont(parent.getFont());
		// The text and the combo copy each other on every change; the equality check stops the
		// Modify events from echoing back forever. Validation runs only once a project name has
		// been typed.
		projectLocation.addListener(SWT.Modify, new Listener() {
			public void handleEvent(final Event e) {
				if (!locationCombo.getText().equals(projectLocation.getText())) {
					locationCombo.setText(projectLocation.getText());					
					if (projectNameField.getText().length() > 0) {
						setPageComplete(validatePage());
					}
				}
			}
		});

		Button browse = new Button(locationGrp, SWT.NONE);
		browse.setText(Messages.NewProjectFromExistingCreationPage_0);
		
		browse.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				handleLocationBrowseButtonPressed();
			}
		});

		// Horizontal filler to replace invisible Combobox
		new Label(locationGrp, SWT.NONE);

		// Hidden, but it still holds the value that getLocationPath reads.
		locationCombo = new Combo(locationGrp, SWT.NONE);
		locationCombo.setVisible(false);
		locationCombo.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event event) {
				if (!locationCombo.getText().equals(projectLocation.getText())) {
					projectLocation.setText(locationCombo.getText());					
					if (projectNameField.getText().length() > 0) {
						setPageComplete(validatePage());
					}
				}
			}
		});	
	}
	
	protected void updateLocationField(String selectedDirectory) {		
		// A null or empty browse result keeps the current path; a set value reaches the text field
		// through the combo's Modify listener.
		if (selectedDirectory != null && !"".equals(selectedDirectory)) { //$NON-NLS-1$
			locationCombo.setText(TextProcessor.process(selectedDirectory));
		}
		checkValidLocation();
	}

	public IPath getLocationPath() {
		String parentLocation = locationCombo.getText();
		return new Path(parentLocation);
	}

	public void updateData() {		
	}

	/**
	 * {@inheritDoc}
	 */
	protected boolean validatePage() {
		// Checks in order: the project name, whether the folder exists, then the base location
		// check. Only after all three pass are the error and message cleared.
		String projectFieldContents = projectNameField.getText().trim();
		if (!validateProjectName(projectFieldContents)) {
			return false;
		}

		File project = getLocationPath().toFile();
		if (!project.exists()) {
			setErrorMessage(MessageFormat.format(Messages.NewProjectFromExistingCreationPage_2, getLocationPath()));
			return false;
		}

		if (!checkValidLocation()) {
			return false;
		}

		setErrorMessage(null);
		setMessage(null);
		return true;
	}
}
