/*
 * Shows PHP user libraries and JavaScript libraries in a checkbox table and writes the checked
 * ones into the shared ProjectFieldData when updateData is called. Links open the PHP or
 * JavaScript user library preference pages. Two preference listeners record the names of libraries
 * added there, so that once the table is reloaded those libraries are checked along with the
 * earlier selection. createPageContent builds the widgets before initWidgets fills the table and
 * attaches the listeners. The first time the page is shown it reloads the list and preselects Zend
 * Framework and PHPUnit entries, and dispose detaches the listeners.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import com.weldevex.php.ide.internal.core.utils.LibObject;
import com.weldevex.php.ide.internal.ui.utils.IStudioHelpContextIds;
import com.weldevex.php.ide.internal.ui.utils.ProjectUtils;
import com.weldevex.php.ide.ui.IDEUIActivator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.internal.core.UserLibraryManager;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.internal.core.PHPLanguageToolkit;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.wst.jsdt.core.JavaScriptCore;
import org.eclipse.wst.jsdt.core.JsGlobalScopeContainerInitializer;
import org.eclipse.wst.jsdt.internal.core.JavaModelManager;
import org.weldevex.php.common.FeatureIdentifiers;
import org.weldevex.php.common.ProfileModificationHelper;
import org.weldevex.php.framework.ZendFrameworkLib;

public class NewProjectLibPage extends AbstractToolbarPage {
	/**
	 * Prefix of jsdt preference keys for user libraries; whatever follows the prefix is taken as
	 * the library name.
	 */
	private static final String WST_USER_LIBRARY = "org.eclipse.wst.jsdt.core.userLibrary."; //$NON-NLS-1$
	/**
	 * Prefix of DLTK preference keys for PHP user libraries; the suffix is the library name, so a
	 * key ending in "PHPNature#MyLib" yields "MyLib".
	 */
	protected static final String BP_USERLIBRARY_PREFERENCES_PREFIX = "org.eclipse.dltk.core.userLibrary.org.eclipse.php.core.PHPNature#"; //$NON-NLS-1$
	private CheckboxTableViewer listViewer;
	private ProjectFieldData fData;
	private IEclipsePreferences.IPreferenceChangeListener phpLibListener;
	private IEclipsePreferences.IPreferenceChangeListener jsLibListener;

	/**
	 * Built-in libraries get their name wrapped in the NLS built-in label, and other libraries
	 * show their bare name.
	 */
	public class LibLabelProvider extends LabelProvider {
		public String getText(Object element) {
			if (element instanceof LibObject) {
				LibObject obj = (LibObject) element;
				if (obj.isBuildIn()) {
					return NLS.bind(Messages.NewProjectLibPage_BuildInLabel, obj.getName());
				}
				return obj.getName();
			}
			return super.getText(element);
		}
	}

	/**
	 * Names of libraries added through the preference dialogs since the last reload;
	 * setCheckedElements checks them once and then clears both lists.
	 */
	protected List<String> phpNewLibList = new ArrayList<String>();
	protected List<String> jsNewLibList = new ArrayList<String>();

	public NewProjectLibPage(IToolbarWizard wizard, ProjectFieldData data) {
		super(Messages.NewLocalPHPProjectWizard_6, Messages.NewLocalPHPProjectWizard_7, IDEUIActivator
				.imageDescriptorFromPlugin(IDEUIActivator.PLUGIN_ID,
						"icons/full/wizban/newphpprj_wiz.gif"), //$NON-NLS-1$
				wizard);
		fData = data;
	}

	protected void createPageContent(Composite comp) {
		Composite areaContainer = new Composite(comp, SWT.NONE);
		GridLayout layout = new GridLayout();
		areaContainer.setLayout(layout);
		areaContainer.setLayoutData(new GridData(GridData.FILL_BOTH));
		createContent(areaContainer);
		// initWidgets needs listViewer, so it must run after createContent.
		initWidgets();
		setControl(areaContainer);
	}

	private void initWidgets() {
		// The input is always a List of LibObject, which initSelection and updateData rely on when
		// they cast getInput.
		listViewer.setInput(getUserLibs());
		InstanceScope.INSTANCE.getNode("org.eclipse.dltk.core").addPreferenceChangeListener( //$NON-NLS-1$
				phpLibListener = new IEclipsePreferences.IPreferenceChangeListener() {

					public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {
						String propertyName = event.getKey();
						// Only additions count, meaning a key that gains a value while having none
						// before; edits and removals are ignored.
						if (event.getNewValue() != null && event.getOldValue() == null) {
							if (propertyName.startsWith(BP_USERLIBRARY_PREFERENCES_PREFIX)) {
								String libName = propertyName.substring(BP_USERLIBRARY_PREFERENCES_PREFIX.length());
								phpNewLibList.add(libName);
							}
						}

					}
				});
		InstanceScope.INSTANCE.getNode("org.eclipse.wst.jsdt.core").addPreferenceChangeListener( //$NON-NLS-1$
				jsLibListener = new IEclipsePreferences.IPreferenceChangeListener() {

					public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {
						String propertyName = event.getKey();
						if (event.getNewValue() != null && event.getOldValue() == null) {
							if (propertyName.startsWith(WST_USER_LIBRARY)) {
								String libName = propertyName.substring(WST_USER_LIBRARY.length());
								jsNewLibList.add(libName);
							}
						}

					}
				});
	}

	/**
	 * Guards the first-show setup so that going back and forth between pages keeps the user's
	 * checks instead of resetting them.
	 */
	private boolean inited;

	public void setVisible(boolean visible) {
		if (visible && !inited) {
			// The list is reloaded and fData is read when the page first appears rather than at
			// construction, so choices made on earlier pages are taken into account.
			listViewer.setInput(getUserLibs());
			initSelection();
			inited = true;
		}
		super.setVisible(visible);
	}

	private void initSelection() {
		List<LibObject> items = (List<LibObject>) listViewer.getInput();
		if (fData.isZendFramework()) {
			ZendFrameworkLib zfLib;
			for (LibObject item : items) {
				// An item is checked if its name matches the chosen Zend Framework library, or if
				// it is "PHPUnit" and the PHPUnit plugin is available; nothing is ever unchecked
				// here.
				zfLib = fData.getZendframeworkLib();
				// We select ZendFramework UserLibrary and PhpUnit if installed
				if ((zfLib != null && zfLib.getName().equals(item.getName()))
						|| (ProjectUtils.isPHPUnitPluginAvailable() && "PHPUnit".equals(item.getName()))) { //$NON-NLS-1$
					listViewer.setChecked(item, true);
				}
			}
		}
	}

	private void createContent(Composite parent) {
		Text descText = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 250;
		data.verticalAlignment = GridData.END;
		descText.setLayoutData(data);
		descText.setBackground(parent.getBackground());
		descText.setText(Messages.NewProjectLibPage_0);

		listViewer = CheckboxTableViewer.newCheckList(parent, SWT.BORDER);
		listViewer.setContentProvider(new ArrayContentProvider());
		listViewer.setLabelProvider(new LibLabelProvider());
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.heightHint = 150;
		listViewer.getControl().setLayoutData(data);

		// Add select All/UnSelectAll buttons
		Composite buttonComp = new Composite(parent, SWT.NONE);
		buttonComp.setLayout(new GridLayout(2, false));
		Button selectButton = new Button(buttonComp, SWT.NONE);
		selectButton.setText(Messages.NewProjectLibPage_1);
		selectButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				listViewer.setAllChecked(true);
			}
		});
		Button deselectButton = new Button(buttonComp, SWT.NONE);
		deselectButton.setText(Messages.NewProjectLibPage_4);
		deselectButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				listViewer.setAllChecked(false);
			}
		});
		Composite linkComp = new Composite(parent, SWT.NONE);
		linkComp.setLayout(new GridLayout(3, true));
		data = new GridData(GridData.FILL_HORIZONTAL);
		linkComp.setLayoutData(data);
		// Empty label
		new Label(linkComp, SWT.NONE);

		Link phpLibPageLink = new Link(linkComp, SWT.NONE);
		phpLibPageLink.setText(Messages.NewProjectLibPage_3);
		phpLibPageLink.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Checks are lost when setInput replaces the items, so they are captured before
				// the dialog and restored by name afterwards, since the reload creates new
				// LibObject instances.
				Object[] elements = listViewer.getCheckedElements();
				openPHPLibPreferencePage();
				listViewer.setInput(getUserLibs());
				setCheckedElements(elements);
			}
		});
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalAlignment = GridData.END;
		phpLibPageLink.setLayoutData(data);

		Link jsLibPageLink = new Link(linkComp, SWT.NONE);
		jsLibPageLink.setText(Messages.NewProjectLibPage_5);
		jsLibPageLink.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				Object[] elements = listViewer.getCheckedElements();
				openJSLibPreferencePage();
				listViewer.setInput(getUserLibs());
				setCheckedElements(elements);
			}
		});
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalAlignment = GridData.END;
		jsLibPageLink.setLayoutData(data);
	}

	/**
	 * The preference listeners that initWidgets added go with the page.
	 */
	public void dispose() {
		// Both listeners are added together in initWidgets, so a non-null PHP listener means the
		// JS listener exists too.
		if (phpLibListener != null) {
			InstanceScope.INSTANCE.getNode("org.eclipse.dltk.core").removePreferenceChangeListener(phpLibListener); //$NON-NLS-1$
			InstanceScope.INSTANCE.getNode("org.eclipse.wst.jsdt.core").removePreferenceChangeListener(jsLibListener); //$NON-NLS-1$
		}
		super.dispose();
	}

	public void createControl(Composite parent) {
		super.createControl(parent);

		PlatformUI
				.getWorkbench()
				.getHelpSystem()
				.setHelp(getControl(),
						IStudioHelpContextIds.CREATING_PROJECT_LIB_PAGE);
	}

	protected void setCheckedElements(Object[] elements) {
		// Pre-sized to avoid multiple resizes of the backing hashtable.
		HashSet<String> set = new HashSet<String>(elements.length * 2 + 1);

		for (Object element : elements) {
			if (element instanceof LibObject) {
				set.add(((LibObject) element).getName());
			}
		}
		// The earlier selection is restored first, then any newly added libraries are checked. For
		// example, with A checked and B added in the dialog, both A and B end up checked, and the
		// cleared list keeps B from being re-checked on a later reload.
		setCheckedElement(set);
		if (phpNewLibList.size() > 0) {
			set = new HashSet<String>();
			set.addAll(phpNewLibList);
			setCheckedElement(set);
			phpNewLibList.clear();
		}
		if (jsNewLibList.size() > 0) {
			set = new HashSet<String>();
			set.addAll(jsNewLibList);
			setCheckedElement(set);
			jsNewLibList.clear();
		}
	}

	protected void setCheckedElement(Set<String> set) {
		// Matching goes by the name of each table item's LibObject, and it only adds checks
		// without ever removing one.
		TableItem[] items = listViewer.getTable().getItems();
		for (TableItem item : items) {
			Object data = item.getData();
			if (data instanceof LibObject) {
				if (set.contains(((LibObject) data).getName())) {
					listViewer.setChecked(data, true);
				}
			}
		}
	}

	protected void openPHPLibPreferencePage() {
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(getShell(),
				"org.eclipse.dltk.php.preferences.UserLibraryPreferencePage", null, null); //$NON-NLS-1$
		dialog.open();
	}

	protected void openJSLibPreferencePage() {
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(getShell(),
				"org.eclipse.wst.jsdt.ui.preferences.UserLibraryPreferencePage", null, null); //$NON-NLS-1$
		dialog.open();
	}

	private List<LibObject> getUserLibs() {
		// PHP user libraries followed by the JavaScript libraries
		ArrayList<LibObject> libObjects = new ArrayList<LibObject>();
		// PHP entries get a path under the DLTK user library container with the toolkit-specific
		// library name, plus the built-in flag; their third constructor argument is true, whereas
		// JavaScript entries pass false.
		String[] names = DLTKCore.getUserLibraryNames(PHPLanguageToolkit.getDefault());
		for (String name : names) {
			boolean buildIn = DLTKCore.isBuiltInUserLibrary(name, PHPLanguageToolkit.getDefault());
			libObjects.add(new LibObject(name, new Path("org.eclipse.dltk.USER_LIBRARY") //$NON-NLS-1$
					.append(UserLibraryManager.makeLibraryName(name, PHPLanguageToolkit.getDefault())), true, buildIn));
		}
		libObjects.addAll(getJSLibs());
		return libObjects;
	}

	private List<LibObject> getJSLibs() {
		List<LibObject> libs = new ArrayList<LibObject>();
		String[] ids = JavaModelManager.getRegisteredContainerIDs();
		JsGlobalScopeContainerInitializer container;
		for (String id : ids) {
			container = JavaScriptCore.getJsGlobalScopeContainerInitializer(id);
			// Containers without a path are left out of the list.
			if (container.getPath() == null) {
				continue;
			}
			libs.add(new LibObject(container.getDescription(), container.getPath(), false));
		}
		// When a framework's feature set is not fully installed, an extra entry carrying the
		// feature names is added for jQuery, ExtJS or Prototype.
		if (!isFeatureInstalled(FeatureIdentifiers.JQUERY.getName())) {
			libs.add(new LibObject(Messages.NewProjectLibPage_2, "com.weldevex.jsdt.support.jquery.LIBRARY", //$NON-NLS-1$
					FeatureIdentifiers.JQUERY.getName(), false, true));
		}
		// Frameworks support plugins
		if (!isFeatureInstalled(FeatureIdentifiers.EXTJS.getName())) {
			libs.add(new LibObject(Messages.NewProjectLibPage_6, "com.weldevex.jsdt.support.extjs.LIBRARY", //$NON-NLS-1$
					FeatureIdentifiers.EXTJS.getName(), false, true));
		}
		if (!isFeatureInstalled(FeatureIdentifiers.PROTOTYPE.getName())) {
			libs.add(new LibObject(Messages.NewProjectLibPage_8, "com.weldevex.jsdt.support.prototype.LIBRARY", //$NON-NLS-1$
					FeatureIdentifiers.PROTOTYPE.getName(), false, true));
		}
		String[] names = JavaScriptCore.getUserLibraryNames();
		for (String name : names) {
			libs.add(new LibObject(name, new Path("org.eclipse.wst.jsdt.USER_LIBRARY").append(name), false)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return libs;
	}

	/**
	 * Returns false as soon as one id is not installed; an empty set counts as installed, so no
	 * extra entry is added for it.
	 */
	private boolean isFeatureInstalled(Set<String> set) {
		for (String id : set) {
			if (!ProfileModificationHelper.isFeatureInstalled(id)) {
				return false;
			}
		}
		return true;
	}

	public void updateData() {
		// Nothing happens if the page's controls were never created, so calling this on finish is
		// harmless when the page was never shown.
		if (listViewer == null) {
			return;
		}
		boolean shouldAdd = false;
		// Checks ZendFramework UserLibrary
		if (fData.isZendFramework()) {
			// the library is added unless it is already in the list
			shouldAdd = true;
			ZendFrameworkLib zfLib = fData.getZendframeworkLib();
			List<LibObject> items = (List<LibObject>) listViewer.getInput();
			for (LibObject item : items) {
				if ("PHPUnit".equals(item.getName())) { //$NON-NLS-1$
					listViewer.setChecked(item, true);
				} else if (zfLib != null && zfLib.getName().equals(item.getName())) {
					listViewer.setChecked(item, true);
					shouldAdd = false;
				}
			}
		}
		// in case if ZendFramework should be added to the project
		List<LibObject> result = new ArrayList<LibObject>();
		// If the Zend library is missing from the list, a new PHP user library entry is built for
		// it exactly as getUserLibs would build one. When no Zend library is set, nothing is
		// added.
		if (shouldAdd && fData.getZendframeworkLib() != null) {
			String name = fData.getZendframeworkLib().getName();
			boolean buildIn = DLTKCore.isBuiltInUserLibrary(name, PHPLanguageToolkit.getDefault());
			result.add(new LibObject(name, new Path("org.eclipse.dltk.USER_LIBRARY") //$NON-NLS-1$
					.append(UserLibraryManager.makeLibraryName(name, PHPLanguageToolkit.getDefault())), true, buildIn));
		}
		// Checked elements come from the input list, so copying them into a LibObject array holds.
		// For example, a missing Zend library "ZF" with PHPUnit and X checked yields [ZF, PHPUnit,
		// X].
		Object[] elements = listViewer.getCheckedElements();
		LibObject[] libs = new LibObject[elements.length];
		System.arraycopy(elements, 0, libs, 0, elements.length);
		result.addAll(Arrays.asList(libs));
		fData.setLibs(result.toArray(new LibObject[result.size()]));
	}
}
