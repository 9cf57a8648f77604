/* Stand-in for DLTK's PHP and JSDT's JavaScript user library preference pages: lists the user libraries kept under a preference key prefix and adds ones without paths by name (not the real DLTK or JSDT code). */
package com.weldevex.php.ide.stubs.ui;

import java.util.ArrayList;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.osgi.service.prefs.BackingStoreException;

/**
 * plugin.xml gives the page its preference node and key prefix as "node/prefix" after the class name.
 */
public class UserLibraryPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, IExecutableExtension {

	private String node;
	private String prefix;
	private List libraries;
	private Text nameText;
	private Button addButton;

	@Override
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		String value = (String) data;
		node = value.substring(0, value.indexOf('/'));
		prefix = value.substring(value.indexOf('/') + 1);
	}

	@Override
	public void init(IWorkbench workbench) {
		noDefaultAndApplyButton();
		setDescription("User libraries:"); //$NON-NLS-1$
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		libraries = new List(composite, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
		GridData listData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		listData.heightHint = 200;
		libraries.setLayoutData(listData);
		nameText = new Text(composite, SWT.BORDER);
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		nameText.setMessage("New library name"); //$NON-NLS-1$
		addButton = new Button(composite, SWT.PUSH);
		addButton.setText("Add"); //$NON-NLS-1$
		nameText.addModifyListener(e -> updateButton());
		addButton.addListener(SWT.Selection, e -> addLibrary());
		refresh();
		return composite;
	}

	private String[] names() {
		ArrayList<String> names = new ArrayList<String>();
		try {
			for (String key : InstanceScope.INSTANCE.getNode(node).keys()) {
				if (key.startsWith(prefix)) {
					names.add(key.substring(prefix.length()));
				}
			}
		} catch (BackingStoreException e) {
			ILog.of(UserLibraryPreferencePage.class).error("Cannot read the user libraries", e); //$NON-NLS-1$
		}
		return names.toArray(new String[names.size()]);
	}

	private void refresh() {
		libraries.setItems(names());
		updateButton();
	}

	private void updateButton() {
		addButton.setEnabled(!nameText.getText().trim().isEmpty());
	}

	/** Stores a library without paths under the user library key and flushes at once, so listeners see the key appear. */
	private void addLibrary() {
		String name = nameText.getText().trim();
		IEclipsePreferences preferences = InstanceScope.INSTANCE.getNode(node);
		preferences.put(prefix + name, ""); //$NON-NLS-1$
		try {
			preferences.flush();
		} catch (BackingStoreException e) {
			ILog.of(UserLibraryPreferencePage.class).error("Cannot save the user library " + name, e); //$NON-NLS-1$
		}
		nameText.setText(""); //$NON-NLS-1$
		refresh();
	}
}
