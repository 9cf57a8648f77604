/* Stand-in for the vendor deployment UI's TargetsCombo: a label and a read-only combo of the known targets (not the vendor's code). */
package org.weldevex.php.zendserver.deployment.ui.targets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.weldevex.php.zendserver.deployment.core.targets.TargetsManagerService;
import org.weldevex.sdklib.target.IZendTarget;

public class TargetsCombo {

	private String label;
	private Combo combo;
	private IZendTarget[] targets = new IZendTarget[0];

	public void setLabel(String label) {
		this.label = label;
	}

	public void createControl(Composite parent) {
		if (label != null) {
			new Label(parent, SWT.NONE).setText(label);
		}
		combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		updateItems();
	}

	public Combo getCombo() {
		return combo;
	}

	/** The selected target, or null when there is no combo or nothing is selected. */
	public IZendTarget getSelected() {
		if (combo == null || combo.isDisposed()) {
			return null;
		}
		int index = combo.getSelectionIndex();
		return index >= 0 && index < targets.length ? targets[index] : null;
	}

	/** Reloads the targets and selects the first one. */
	public void updateItems() {
		if (combo == null) {
			return;
		}
		targets = TargetsManagerService.INSTANCE.getTargetManager().getTargets();
		combo.removeAll();
		for (IZendTarget target : targets) {
			combo.add(target.getId() + " (" + target.getHost() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (targets.length > 0) {
			combo.select(0);
		}
	}

	/** Selects the target with this id; nothing changes if there is none. */
	public void select(String id) {
		for (int i = 0; i < targets.length; i++) {
			if (targets[i].getId().equals(id)) {
				combo.select(i);
				return;
			}
		}
	}
}
