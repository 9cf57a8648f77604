/* Stand-in for the vendor's Zend Framework MVC view (org.weldevex.php.framework.ui.views.mvc): a label only (not the vendor's code). */
package org.weldevex.php.framework.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;

public class MVCView extends ViewPart {

	private Label label;

	@Override
	public void createPartControl(Composite parent) {
		label = new Label(parent, SWT.WRAP);
		label.setText("Zend Framework MVC: controllers in application/controllers, views in application/views/scripts."); //$NON-NLS-1$
	}

	@Override
	public void setFocus() {
		label.setFocus();
	}
}
