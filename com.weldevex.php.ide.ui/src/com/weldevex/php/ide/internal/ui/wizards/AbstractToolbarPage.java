package com.weldevex.php.ide.internal.ui.wizards;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A page of a toolbar wizard. Subclasses fill the page in createPageContent and copy their values
 * into the wizard's data in updateData.
 */
public abstract class AbstractToolbarPage extends WizardPage {

	protected AbstractToolbarPage(String pageName, String title, ImageDescriptor titleImage, IToolbarWizard wizard) {
		super(pageName, title, titleImage);
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setFont(parent.getFont());
		createPageContent(composite);
		setControl(composite);
	}

	protected abstract void createPageContent(Composite parent);

	public abstract void updateData();
}
