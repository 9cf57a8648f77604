/* Stand-in for DLTK's PHP user library preference page: lists the PHP user libraries and adds empty ones by name (not the real DLTK code). */
package com.weldevex.php.ide.stubs.ui;

import java.util.Arrays;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.internal.core.UserLibraryManager;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.php.internal.core.PHPLanguageToolkit;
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

public class PHPUserLibraryPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	private static final String KEY_PREFIX = "org.eclipse.dltk.core.userLibrary."; //$NON-NLS-1$

	private List libraries;
	private Text nameText;
	private Button addButton;

	@Override
	public void init(IWorkbench workbench) {
		noDefaultAndApplyButton();
		setDescription("PHP user libraries:"); //$NON-NLS-1$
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
		return DLTKCore.getUserLibraryNames(PHPLanguageToolkit.getDefault());
	}

	private void refresh() {
		libraries.setItems(names());
		updateButton();
	}

	private void updateButton() {
		String name = nameText.getText().trim();
		boolean exists = Arrays.asList(names()).contains(name);
		addButton.setEnabled(!name.isEmpty() && !exists);
		setErrorMessage(exists ? "A library with this name exists." : null); //$NON-NLS-1$
	}

	/** Stores an empty library under the user library key and flushes at once, so listeners see the key appear. */
	private void addLibrary() {
		String name = nameText.getText().trim();
		IEclipsePreferences node = InstanceScope.INSTANCE.getNode("org.eclipse.dltk.core"); //$NON-NLS-1$
		node.put(KEY_PREFIX + UserLibraryManager.makeLibraryName(name, PHPLanguageToolkit.getDefault()), "builtin=false"); //$NON-NLS-1$
		try {
			node.flush();
		} catch (BackingStoreException e) {
			ILog.of(PHPUserLibraryPreferencePage.class).error("Cannot save the user library " + name, e); //$NON-NLS-1$
		}
		nameText.setText(""); //$NON-NLS-1$
		refresh();
	}
}
