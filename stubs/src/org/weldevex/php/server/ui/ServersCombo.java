/* Stand-in for the vendor's ServersCombo: a label and a read-only combo of the PHP servers a filter accepts, with an optional Add button (not the vendor's code). */
package org.weldevex.php.server.ui;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILog;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ServersCombo {

	private final IServerFilter filter;
	private final boolean addButton;
	private String label;
	private Combo combo;
	private IAddServerListener listener;
	private List<Server> servers = new ArrayList<Server>();

	/** A null filter lists every server; addButton puts an "Add..." button next to the combo. */
	public ServersCombo(IServerFilter filter, boolean addButton) {
		this.filter = filter;
		this.addButton = addButton;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setListener(IAddServerListener listener) {
		this.listener = listener;
	}

	public void createControl(Composite parent) {
		if (label != null) {
			new Label(parent, SWT.NONE).setText(label);
		}
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout layout = new GridLayout(addButton ? 2 : 1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		combo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		if (addButton) {
			Button add = new Button(composite, SWT.PUSH);
			add.setText("Add..."); //$NON-NLS-1$
			add.addListener(SWT.Selection, event -> addServer());
		}
		updateItems(null);
	}

	public Combo getCombo() {
		return combo;
	}

	/** The selected server, or null when there is no combo or nothing is selected. */
	public Server getSelectedServer() {
		if (combo == null || combo.isDisposed()) {
			return null;
		}
		int index = combo.getSelectionIndex();
		return index >= 0 && index < servers.size() ? servers.get(index) : null;
	}

	/** Lists the accepted servers and selects the one named, else the first. */
	private void updateItems(String selectName) {
		servers = new ArrayList<Server>();
		combo.removeAll();
		for (Server server : ServersManager.getServers()) {
			if (filter == null || filter.accept(server)) {
				servers.add(server);
				combo.add(server.getName());
			}
		}
		int index = 0;
		for (int i = 0; i < servers.size(); i++) {
			if (servers.get(i).getName().equals(selectName)) {
				index = i;
			}
		}
		if (!servers.isEmpty()) {
			combo.select(index);
		}
	}

	/** Asks for a base URL and adds a server named after it, with no document root. */
	private void addServer() {
		InputDialog dialog = new InputDialog(combo.getShell(), "Add PHP Server", "Base URL of the server:", "http://", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				text -> {
					try {
						new Server(text.trim(), text.trim(), text.trim(), ""); //$NON-NLS-1$
						return null;
					} catch (MalformedURLException e) {
						return "Not a valid URL"; //$NON-NLS-1$
					}
				});
		if (dialog.open() != Window.OK) {
			return;
		}
		String url = dialog.getValue().trim();
		try {
			ServersManager.addServer(new Server(url, url, url, "")); //$NON-NLS-1$
		} catch (MalformedURLException e) {
			ILog.of(ServersCombo.class).error("Cannot add server " + url, e); //$NON-NLS-1$
			return;
		}
		ServersManager.save();
		updateItems(url);
		if (listener != null) {
			listener.serverAdded(url);
		}
	}
}
