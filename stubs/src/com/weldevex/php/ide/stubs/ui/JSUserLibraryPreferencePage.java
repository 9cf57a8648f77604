/* Stand-in for JSDT's JavaScript user library preference page: lists the JavaScript user libraries and adds empty ones by name (not the real JSDT code). */
package com.weldevex.php.ide.stubs.ui;

import java.util.Arrays;

import org.eclipse.core.runtime.ILog;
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
import org.eclipse.wst.jsdt.core.JavaScriptCore;
import org.osgi.service.prefs.BackingStoreException;

public class JSUserLibraryPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	private static final String KEY_PREFIX = "org.eclipse.wst.jsdt.core.userLibrary."; //$NON-NLS-1$

	private List libraries;
	private Text nameText;
	private Button addButton;

	@Override
	public void init(IWorkbench workbench) {
		noDefaultAndApplyButton();
		setDescription("JavaScript user libraries:"); //$NON-NLS-1$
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

	private void refresh() {
		libraries.setItems(JavaScriptCore.getUserLibraryNames());
		updateButton();
	}

	private void updateButton() {
		String name = nameText.getText().trim();
		boolean exists = Arrays.asList(JavaScriptCore.getUserLibraryNames()).contains(name);
		addButton.setEnabled(!name.isEmpty() && !exists);
		setErrorMessage(exists ? "A library with this name exists." : null); //$NON-NLS-1$
	}

	/** Stores a library without paths under the user library key and flushes at once. */
	private void addLibrary() {
		String name = nameText.getText().trim();
		IEclipsePreferences node = InstanceScope.INSTANCE.getNode("org.eclipse.wst.jsdt.core"); //$NON-NLS-1$
		node.put(KEY_PREFIX + name, ""); //$NON-NLS-1$
		try {
			node.flush();
		} catch (BackingStoreException e) {
			ILog.of(JSUserLibraryPreferencePage.class).error("Cannot save the user library " + name, e); //$NON-NLS-1$
		}
		nameText.setText(""); //$NON-NLS-1$
		refresh();
	}
}
