/* Stand-in for the vendor deployment UI's SelectTargetType: one link per target type; choosing one fires property "type" (not the vendor's code). */
package org.weldevex.php.zendserver.deployment.ui.targets;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

public class SelectTargetType {

	private final Contribution[] contributions;
	private final PropertyChangeSupport support = new PropertyChangeSupport(this);
	private String type;

	public SelectTargetType(Contribution[] contributions) {
		this.contributions = contributions;
	}

	public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
		support.addPropertyChangeListener(property, listener);
	}

	public void create(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(composite, SWT.NONE).setText("Create a new target:"); //$NON-NLS-1$
		for (Contribution contribution : contributions) {
			Link link = new Link(composite, SWT.NONE);
			link.setText("<a>" + contribution.getLabel() + "</a>"); //$NON-NLS-1$ //$NON-NLS-2$
			link.addListener(SWT.Selection, event -> select(contribution.getName()));
		}
	}

	/** Forgets the chosen type without firing anything. */
	public void clearSelection() {
		type = null;
	}

	private void select(String newType) {
		String oldType = type;
		type = newType;
		support.firePropertyChange("type", oldType, newType); //$NON-NLS-1$
	}
}
