/*
 * Builds the wizard page for creating a new local PHP project: after the base content it adds a
 * radio choice between a blank project, which shows a PHP version combo, and a framework project,
 * which shows a library combo, with one shown at a time through a StackLayout. The library combo
 * lists the libraries from ZendProjectUtils.getZFLibs plus a trailing DummyZFLib entry. Picking
 * that entry opens a browse dialog. The dialog either registers an existing folder, or downloads,
 * extracts and registers a chosen version, as a new uniquely named user library, which is then
 * reloaded and selected. The download runs on a worker thread under a ProgressMonitorDialog, and
 * ExtractingUIJob pushes the folder prompt back to the UI thread while the worker joins it.
 * updateData copies the current choices into the shared ProjectFieldData.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import com.weldevex.php.ide.internal.ui.utils.IStudioHelpContextIds;
import com.weldevex.php.ide.ui.IDEUIActivator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IAccessRule;
import org.eclipse.dltk.core.IBuildpathAttribute;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.environment.EnvironmentManager;
import org.eclipse.dltk.core.environment.EnvironmentPathUtils;
import org.eclipse.dltk.internal.core.BuildpathEntry;
import org.eclipse.dltk.internal.core.ScriptProject;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.php.internal.core.PHPLanguageToolkit;
import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.php.internal.core.project.ProjectOptions;
import org.eclipse.php.internal.core.tar.TarException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.progress.UIJob;
import org.weldevex.php.framework.ZendFrameworkLib;
import org.weldevex.php.framework.internal.core.project.ZendProjectUtils;
import org.weldevex.php.framework.ui.BrowseZFLocationDialog;

public class NewProjectCreationPage extends AbstractNewProjectCreationPage {

	/**
	 * Filled with PHPVersion.values() and labelled by PHPVersionLabelProvider.
	 */
	private ComboViewer phpVersionCombo;
	private Composite versionContentPanel;
	/**
	 * Shows page1 or page2 as its top control, depending on which radio button is selected.
	 */
	private StackLayout stackLayout;
	/**
	 * Its input is the list built by setZFInput, which always ends with a DummyZFLib entry.
	 */
	private ComboViewer zfVersionCombo;
	private Composite page1;
	private Composite page2;
	private Button blankButton;
	private Button zfButton;
	/**
	 * Shared with the wizard: it is read for the initial radio and library choice and written by
	 * updateData.
	 */
	private ProjectFieldData fData;

	/**
	 * Labels each PHPVersion by its alias and gives null text for any other element; there are no
	 * images and the listener methods do nothing.
	 */
	public class PHPVersionLabelProvider implements ILabelProvider {

		public void addListener(ILabelProviderListener listener) {
		}

		public void dispose() {
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
		}

		public Image getImage(Object element) {
			return null;
		}

		public String getText(Object element) {
			if (element instanceof PHPVersion)
				return ((PHPVersion) element).getAlias();
			return null;
		}

	}
	
	/**
	 * Runs on the UI thread so a DirectoryDialog can open while the download runs on a worker
	 * thread.
	 */
	public class ExtractingUIJob extends UIJob{
		/**
		 * Written on the UI thread and read by extractingZF after join; it stays null when the
		 * directory dialog is cancelled.
		 */
		String location;
		public ExtractingUIJob(Display jobDisplay, String name) {
			super(jobDisplay, name);
		}

		public IStatus runInUIThread(IProgressMonitor monitor) {
			DirectoryDialog dialog = new DirectoryDialog(getShell());
			dialog.setMessage(Messages.NewProjectCreationPage_23);
			location = dialog.open();			
			return Status.OK_STATUS;
		}
		
	}
	
	public class DownloadAndInstallJob implements IRunnableWithProgress{
		
		/**
		 * Extraction folder; it stays null when the download produced no file, the folder prompt
		 * was cancelled, or extraction failed.
		 */
		public String location;
		private String version;

		public DownloadAndInstallJob(String version){
			this.version = version;
		}
		
		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
			  
			try {
				monitor.beginTask(Messages.NewProjectCreationPage_17, 100);
				monitor.subTask(Messages.NewProjectCreationPage_18);
				// downloadZF returns the path of a temporary archive; its name suffix later
				// decides how extractingZF unpacks it.
				String tempFile = ZendProjectUtils.downloadZF(version, monitor);
				File file = new File(tempFile);
				// Extraction only runs when the download left a file, and the temporary archive is
				// deleted afterwards whether or not extraction succeeded.
				if (file.exists()) {
					location = extractingZF(tempFile, monitor);
					deleteTempFile(tempFile);
				}
			} catch (IOException e) {
				// Wrapped so that ProgressMonitorDialog.run rethrows it to updateZFCombo, which
				// logs it; in that case location stays null.
				throw new InvocationTargetException(e);
			}
			monitor.done();
		}
		
	}

	protected NewProjectCreationPage(IToolbarWizard wizard, ProjectFieldData data) {
		super(Messages.NewLocalPHPProjectWizard_0, Messages.NewProjectCreationPage_2, IDEUIActivator
				.imageDescriptorFromPlugin(IDEUIActivator.PLUGIN_ID, "icons/full/wizban/newphpprj_wiz.gif"), wizard); //$NON-NLS-1$
		setDescription(Messages.NewProjectCreationPage_1);
		setMessage(Messages.NewProjectCreationPage_1);
		fData = data;
	}
	
	/**
	 * The boolean result of delete is ignored, so a failed delete goes unreported.
	 */
	public void deleteTempFile(String tempFile) {
		File file = new File(tempFile);
		file.delete();
	}

	/**
	 * {@inheritDoc}
	 */
	protected void createPageContent(Composite parent) {
		// adjustWidth is 5 only while the base class builds its content, and it is back to 0
		// before the option group is created.
		adjustWidth = 5;
		super.createPageContent(parent);
		adjustWidth = 0;
		// createOptionGroup creates the combos that initWidgetsValues fills, so this order must
		// stay.
		createOptionGroup(parent);
		initWidgetsValues();
	}

	public void createControl(Composite parent) {
		super.createControl(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), IStudioHelpContextIds.CREATING_A_NEW_LOCAL_PROJECT);
	}

	private void initWidgetsValues() {
		initVersionGroup();
		setPageComplete(validatePage());
	}

	/**
	 * The PHP combo starts on ProjectOptions' default version. The library choice prefers a
	 * version already in fData, then a path saved in the dialog settings, and then a version
	 * lookup; with no dialog settings the library combo gets no selection.
	 */
	private void initVersionGroup() {
		phpVersionCombo.setContentProvider(new ArrayContentProvider());
		phpVersionCombo.setLabelProvider(new PHPVersionLabelProvider());
		phpVersionCombo.setInput(PHPVersion.values());
		phpVersionCombo.setSelection(new StructuredSelection(ProjectOptions
				.getDefaultPhpVersion()));

		zfVersionCombo.setContentProvider(new ArrayContentProvider());
		setZFInput();

		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			if (fData.getZfLibVersion() != null) {
				setSelectionByVersion(fData.getZfLibVersion());
			} else {				
				String path = settings.get(NewLocalPHPProjectWizard.LOCAL_PHP_CREATION_WIZARD);
				if (path != null) {
					setSelection(path);
				} else {
					setSelectionByVersion(fData.getZfLibVersion());
				}
			}
		}
		// The listener is added only after the initial selection is set, so setting that selection
		// programmatically does not open the browse dialog.
		zfVersionCombo
				.addSelectionChangedListener(new ISelectionChangedListener() {

					public void selectionChanged(SelectionChangedEvent event) {
						IStructuredSelection select = (IStructuredSelection) event.getSelection();
						// Only the trailing DummyZFLib entry triggers browsing; real libraries are
						// simply selected.
						if (!select.isEmpty() && select.getFirstElement() instanceof DummyZFLib) {
							handleBrowseZFLib();
						}
					}
				});
	}

	/**
	 * Matches the saved path against each library's OS-specific path string and skips libraries
	 * with no path; when nothing matches, the first combo item is selected.
	 */
	private void setSelection(String path) {

		@SuppressWarnings("unchecked")
		List<ZendFrameworkLib> libs = (List<ZendFrameworkLib>) zfVersionCombo
				.getInput();
		for (ZendFrameworkLib lib : libs) {
			IPath libpath = lib.getPath();
			if (libpath != null && path.equals(libpath.toOSString())) {
				zfVersionCombo.setSelection(new StructuredSelection(lib));
				return;
			}
		}
		zfVersionCombo.getCombo().select(0);
	}

	/**
	 * An exact version-string match wins. Otherwise the input list is sorted in place with
	 * String.compareTo, so "1.10.0" sorts before "1.9.0", and the second-to-last entry is
	 * selected; with one entry or none, nothing is selected.
	 */
	@SuppressWarnings("unchecked")
	private void setSelectionByVersion(String version) {
		List<ZendFrameworkLib> libs = (List<ZendFrameworkLib>) zfVersionCombo.getInput();
		if (version != null) {
			for (ZendFrameworkLib lib : libs) {
				if (lib.getVersionString().equals(version)) {
					zfVersionCombo.setSelection(new StructuredSelection(lib));
					return;
				}
			}
		}
		Collections.sort(libs,
				new Comparator<ZendFrameworkLib>() {
					public int compare(ZendFrameworkLib one,
							ZendFrameworkLib two) {
						return one.getVersionString().compareTo(
								two.getVersionString());
					}
				});
		if (libs.size() > 1) {
			zfVersionCombo.setSelection(new StructuredSelection(libs
					.get(libs.size() - 2)));
		}
	}

	/**
	 * A fresh list is built on every call, so libraries registered since the last call appear
	 * after it, and DummyZFLib is always appended last.
	 */
	private void setZFInput() {
		List<ZendFrameworkLib> libs = ZendProjectUtils.getZFLibs();

		libs.add(new DummyZFLib());
		zfVersionCombo.setInput(libs);
	}
	
	/**
	 * Cancelling the dialog falls back to the first item. If the dummy entry is still selected
	 * afterwards, for example after a cancelled download, the combo is cleared so the dummy is not
	 * left chosen.
	 */
	protected void handleBrowseZFLib() {
		BrowseZFLocationDialog browseDialog = new BrowseZFLocationDialog(getShell());
		if (browseDialog.open() == Window.OK) {
			updateZFCombo(browseDialog);
		} else {
			zfVersionCombo.getCombo().select(0);
		}
		if (((IStructuredSelection) zfVersionCombo.getSelection()).getFirstElement() instanceof DummyZFLib) {
			zfVersionCombo.getCombo().deselectAll();
		}
	}

	/**
	 * Takes one of two paths: the download path asks for confirmation, runs DownloadAndInstallJob
	 * forked and cancellable, and registers the extracted library folder; the other path registers
	 * the folder the dialog returned.
	 */
	private void updateZFCombo(BrowseZFLocationDialog browseDialog) {
		if(browseDialog.isDownloading()){			
			if(MessageDialog.openConfirm(getShell(), Messages.NewProjectCreationPage_19, Messages.NewProjectCreationPage_20)){
				final String version = browseDialog.getVersion();				
				final DownloadAndInstallJob job = new DownloadAndInstallJob(version);
				
				boolean cancelled = false;
				ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
				try {
					// run returns only after the job ends, so job.location is final when it is
					// read below.
					dialog.run(true, true, job);
				} catch (InvocationTargetException e) {
					IDEUIActivator.logException(e);
				} catch (InterruptedException e) {
					cancelled = true;
				}
				// On cancellation nothing is registered and the selection is left for
				// handleBrowseZFLib to clear.
				if(cancelled){
					return;
				}
				
				String location = job.location;
				if(location!=null){
					/* For ZF archive, concatenate ZendFramework archive's name and library folder to 
					 * get the location where the library is located
					 */
					String libraryLocation = location + "/" + "ZendFramework-" +version + "/library";
					String name = addNewUserLib(libraryLocation, version);
					// The input is reloaded before selecting by name so that the new library is in
					// the list setZFSelection searches.
					setZFInput();
					setZFSelection(name);
				}
			}else{
                // Declining the download falls back to the first library in the list.
                zfVersionCombo.getCombo().select(0);
			}	
		}else{
			String location = browseDialog.getLocation();
			
			String name = addNewUserLib(location, browseDialog.getVersion());
			setZFInput();
			setZFSelection(name);
		}
	}
	
	/**
	 * Blocks until the user picks a target folder. Only names ending in ".gz" (untarred) or ".zip"
	 * (unzipped) are extracted.
	 */
	protected String extractingZF(String tempFile, IProgressMonitor monitor){
		
		// Called from DownloadAndInstallJob.run on the worker thread; join blocks until the user
		// closes the directory dialog. An interrupt during join is ignored and location is read as
		// it stands.
		ExtractingUIJob extractingUIJob = new ExtractingUIJob(getShell().getDisplay(), Messages.NewProjectCreationPage_22);
		extractingUIJob.schedule();
		try {
			extractingUIJob.join();
		} catch (InterruptedException e1) {
			// Do nothing
		}
		String location = extractingUIJob.location;
		
		monitor.subTask(Messages.NewProjectCreationPage_24);
		try {
			// A cancelled prompt skips extraction and returns null.
			if (location != null) {
				// A name ending in .tar.gz matches this suffix; a name with neither suffix is
				// returned with its location but is not extracted.
				if (tempFile.endsWith(".gz")) { //$NON-NLS-1$
					ZendProjectUtils.untar(location, tempFile, monitor);
				}
				if (tempFile.endsWith(".zip")) { //$NON-NLS-1$
					ZendProjectUtils.unzip(location, tempFile, monitor);
				}
			}
			return location;
		} catch (FileNotFoundException e) {
			IDEUIActivator.logException(e);
			} catch (TarException e) {
			IDEUIActivator.logException(e);
		} catch (IOException e) {
			IDEUIActivator.logException(e);
		}
		// Reached only when extraction threw, which makes updateZFCombo register nothing.
		return null;
	}
	
	/**
	 * Matches by library name; when no name matches, the current selection is left unchanged.
	 */
	private void setZFSelection(String libName) {
		@SuppressWarnings("unchecked")
		ArrayList<ZendFrameworkLib> libs = (ArrayList<ZendFrameworkLib>) zfVersionCombo.getInput();
		for (ZendFrameworkLib lib : libs) {
			String name = lib.getName();
			if (name != null && name.equals(libName)) {
				zfVersionCombo.setSelection(new StructuredSelection(lib));
				return;
			}
		}
	}

	/**
	 * Builds a single buildpath entry for the folder's full path in the local environment,
	 * canonicalized. The user library is updated inside a WorkspaceModifyOperation run by the
	 * wizard container on the UI thread, not cancellable. Failures are only logged and the name is
	 * returned anyway.
	 */
	private String addNewUserLib(final String location, final String version) {

		final String name = createUniqueUserLibName(version);
		final IBuildpathEntry[] entries = new IBuildpathEntry[1];
		IPath path = EnvironmentPathUtils.getFullPath(
				EnvironmentManager.getLocalEnvironment(), new Path(location));
		entries[0] = new BuildpathEntry(3,
				1,
				ScriptProject.canonicalizedPath(path), false,
				BuildpathEntry.INCLUDE_ALL, BuildpathEntry.EXCLUDE_NONE,
				new IAccessRule[0], false, new IBuildpathAttribute[0], true);
		WorkspaceModifyOperation job = new WorkspaceModifyOperation() {

			protected void execute(IProgressMonitor monitor)
					throws CoreException, InvocationTargetException,
					InterruptedException {
				ZendProjectUtils.updateUserLibrary(name, version, entries);
			}
		};
		try {
			getContainer().run(false, false, job);
		} catch (InvocationTargetException e) {
			IDEUIActivator.logException(e);
		} catch (InterruptedException e) {
			IDEUIActivator.logException(e);
		}
		return name;
	}

	/**
	 * The base is the message text plus the version, or the bare message when the version is null.
	 * If the base is taken it tries "(0)" through "(98)": with the base and "(0)" both taken,
	 * "(1)" is returned. If all 100 candidates are taken it falls through to the final return.
	 */
	private String createUniqueUserLibName(String version) {
		String[] names = DLTKCore
				.getUserLibraryNames(PHPLanguageToolkit.getDefault());
		List<String> list = Arrays.asList(names);
		String newName = Messages.NewProjectCreationPage_21;
		if (version != null) {
			newName += version;
		}
		if (!list.contains(newName)) {
			return newName;
		}
		for (int i = 0; i < 99; ++i) {
			String name = newName + "(" + i + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			if (!list.contains(name)) {
				return name;
			}
		}
		return "";//$NON-NLS-1$
	}

	/**
	 * The radio row spans three columns and holds a label and two radio buttons, with the stacked
	 * version pages below it. The initial radio comes from fData.isZendFramework.
	 */
	private void createOptionGroup(Composite parent) {

		Composite wrapper = createWrapperComposite(parent);
		Composite g = createComposite(wrapper);

		// Row 1 - Radio button options
		Composite radioGroup = new Composite(g, SWT.NONE);

		GridData data = new GridData();
		data.horizontalSpan = 3;

		GridLayout layout = new GridLayout(3, true);
		layout.horizontalSpacing = 0;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.marginLeft = 0;
		layout.marginRight = 0;
		radioGroup.setLayout(layout);
		radioGroup.setLayoutData(data);

		newLabel(radioGroup, Messages.NewProjectCreationPage_25);

		blankButton = new Button(radioGroup, SWT.RADIO);
		blankButton.setText(Messages.NewProjectCreationPage_4); 
		blankButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				updateVersionContent();
			}

		});

		zfButton = new Button(radioGroup, SWT.RADIO);
		zfButton.setText(Messages.NewProjectCreationPage_5);
		zfButton.addListener(SWT.Selection, new Listener() {
			
			public void handleEvent(Event event) {
				updateVersionContent();
			}
		});

		createVersionPages(g);

		if (fData.isZendFramework()) {
			zfButton.setSelection(true);
		} else {
			blankButton.setSelection(true);
		}
		// A programmatic setSelection on a Button sends no Selection event, so the matching page
		// has to be shown explicitly.
		updateVersionContent();
	}
	
	/**
	 * Both radio listeners call this, and the top control follows whichever button is selected.
	 * layout() is needed for the StackLayout to show the new top control.
	 */
	private void updateVersionContent() {
		if(blankButton.getSelection()){
			stackLayout.topControl = page1;
		}
		if(zfButton.getSelection()){
			stackLayout.topControl = page2;
		}
		versionContentPanel.layout();
	}
	
	private void createVersionPages(Composite parent) {
		versionContentPanel = new Composite(parent, SWT.NONE);
		GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalAlignment = GridData.FILL;
		versionContentPanel.setLayoutData(gd);
		stackLayout = new StackLayout();
		stackLayout.marginWidth = 0;
		stackLayout.marginHeight = 0;
		versionContentPanel.setLayout(stackLayout);

		// Both pages share versionContentPanel, and only one is visible at a time through
		// stackLayout.
		createPHPVersionPage();
		createZFVersionPage();
	}

	private void createZFVersionPage() {
		
		page2 = new Composite(versionContentPanel, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.horizontalSpacing = 0;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.marginLeft = 0;
		layout.marginRight = 0;
		page2.setLayout(layout);
		page2.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Label optionLabel = new Label(page2, SWT.NONE);
		optionLabel.setText(Messages.NewProjectCreationPage_6);
		optionLabel.setFont(page2.getFont());
		GridData data = new GridData();
		// Same width hint as the PHP page label, so the labels line up when the pages swap.
		data.widthHint = 115;
		optionLabel.setLayoutData(data);

		// Read-only, so only listed libraries or the dummy browse entry can be chosen.
		zfVersionCombo = new ComboViewer(page2, SWT.READ_ONLY);
		data = new GridData(GridData.FILL_HORIZONTAL);
		zfVersionCombo.getCombo().setLayoutData(data);
		zfVersionCombo.getCombo().setFont(page2.getFont());
	}

	private void createPHPVersionPage() {
		
		page1 = new Composite(versionContentPanel, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.horizontalSpacing = 0;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.marginLeft = 0;
		layout.marginRight = 0;
		page1.setLayout(layout);
		page1.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Label optionLabel = new Label(page1, SWT.NONE);
		optionLabel.setText(Messages.NewProjectCreationPage_7);
		optionLabel.setFont(page1.getFont());
		GridData data = new GridData();
		data.widthHint = 115;
		optionLabel.setLayoutData(data);

		phpVersionCombo = new ComboViewer(page1, SWT.READ_ONLY);
		data = new GridData(GridData.FILL_HORIZONTAL);
		phpVersionCombo.getCombo().setLayoutData(data);
		phpVersionCombo.getCombo().setFont(page1.getFont());
	}

	/**
	 * An empty combo selection leaves the earlier fData value in place. The library is copied even
	 * when the blank option is chosen, and only the radio state decides isZendFramework.
	 */
	public void updateData() {		
		ISelection selection = phpVersionCombo.getSelection();
		if (!selection.isEmpty()) {
			fData.setPhpVersion((PHPVersion) ((IStructuredSelection) selection)
					.getFirstElement());
		}

		selection = zfVersionCombo.getSelection();
		if (!selection.isEmpty()) {
			fData.setZendframeworkLib((ZendFrameworkLib) ((IStructuredSelection) selection)
						.getFirstElement());
		}
		fData.setZendFramework(zfButton.getSelection());
	}

	private class DummyZFLib extends ZendFrameworkLib {

		public DummyZFLib() {
		}

		public String toString() {
			return Messages.NewProjectCreationPage_26; 
		}
	};
}
