/*
 * Collects the settings for a PHP project bound to a cloud target server and writes them into a
 * shared CloudData object. The user picks a target, then either an application already deployed
 * there or a new project, which is a blank project with a PHP version and optional Composer
 * support or one built on a Zend Framework library. Every widget event re-runs validatePage, and a
 * successful validation ends in updateData, which copies the current selections into CloudData.
 * The application list is fetched on refresh through the wizard container into applicationInfos,
 * whose order matches the combo items. The framework combo lists the user libraries plus a
 * trailing placeholder entry; choosing the placeholder opens a browse dialog, which can download,
 * extract and register a new user library.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import com.weldevex.php.ide.ui.IDEUIActivator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.internal.resources.Project;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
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
import org.eclipse.jface.resource.ImageDescriptor;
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
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.php.internal.core.PHPLanguageToolkit;
import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.php.internal.core.project.ProjectOptions;
import org.eclipse.php.internal.core.tar.TarException;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.statushandlers.StatusManager;
import org.weldevex.php.framework.ZendFrameworkLib;
import org.weldevex.php.framework.internal.core.project.ZendProjectUtils;
import org.weldevex.php.framework.ui.BrowseZFLocationDialog;
import org.weldevex.php.server.core.utils.ServerUtils;
import org.weldevex.php.server.ui.IAddServerListener;
import org.weldevex.php.server.ui.IServerFilter;
import org.weldevex.php.server.ui.ServersCombo;
import org.weldevex.php.zendserver.deployment.core.sdk.EclipseMappingModelLoader;
import org.weldevex.php.zendserver.deployment.core.sdk.SdkStatus;
import org.weldevex.php.zendserver.deployment.core.sdk.StatusChangeListener;
import org.weldevex.sdklib.application.ZendApplication;
import org.weldevex.sdklib.target.IZendTarget;
import org.weldevex.webapi.core.connection.data.ApplicationInfo;
import org.weldevex.webapi.core.connection.data.ApplicationsList;
import org.weldevex.webapi.core.progress.StatusCode;

/**
 * Wizard page for project creation on Cloud PHP targets.
 * 
 */
@SuppressWarnings("restriction")
public class NewCloudProjectPage extends AbstractNewProjectCreationPage {
	/**
	 * Width hint in pixels for the labels in the first column, so that the rows line up.
	 */
	public static final int DEFAULT_LABEL_WIDTH = 110;

	/**
	 * Shows each PHPVersion by its alias. The listener methods do nothing because the labels never
	 * change.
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

		/**
		 * Any element that is not a PHPVersion gets no text.
		 */
		public String getText(Object element) {
			if (element instanceof PHPVersion) {
				return ((PHPVersion) element).getAlias();
			}
			return null;
		}
	}

	/**
	 * Asks for a target folder on the UI thread. extractingZF schedules this job from the download
	 * thread and joins it, so location is read only after the job has finished. It stays null if
	 * the dialog is cancelled.
	 */
	public class ExtractingUIJob extends UIJob {
		String location;

		public ExtractingUIJob(Display jobDisplay, String name) {
			super(jobDisplay, name);
		}

		@Override
		public IStatus runInUIThread(IProgressMonitor monitor) {
			DirectoryDialog dialog = new DirectoryDialog(getShell());
			dialog.setMessage(Messages.NewProjectCreationPage_23);
			location = dialog.open();
			return Status.OK_STATUS;
		}
	}

	/**
	 * Runs inside a ProgressMonitorDialog and downloads the requested framework version. location
	 * stays null if the downloaded file is missing, the folder dialog is cancelled or extraction
	 * fails. IOException is wrapped so that the dialog's run rethrows it as
	 * InvocationTargetException.
	 */
	public class DownloadAndInstallJob implements IRunnableWithProgress {
		/**
		 * Read by updateZFCombo after run returns, to build the library path.
		 */
		public String location;
		private String version;

		public DownloadAndInstallJob(String version) {
			this.version = version;
		}

		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
			try {
				monitor.beginTask(Messages.NewProjectCreationPage_17, 100);
				monitor.subTask(Messages.NewProjectCreationPage_18);
				String tempFile = ZendProjectUtils.downloadZF(version, monitor);
				// The temporary archive is deleted after extractingZF returns, whether or not
				// extraction succeeded.
				if (new File(tempFile).exists()) {
					location = extractingZF(tempFile, monitor);
					new File(tempFile).delete();
				}
			} catch (IOException e) {
				throw new InvocationTargetException(e);
			}
			monitor.done();
		}
	}

	/**
	 * Placeholder entry appended at the end of the framework combo. The combo has no label
	 * provider of its own, so JFace's default provider shows this toString text. Selecting the
	 * entry opens the browse dialog.
	 */
	private class DummyZFLib extends ZendFrameworkLib {

		public DummyZFLib() {
		}

		@Override
		public String toString() {
			return Messages.NewProjectCreationPage_0;
		}
	}

	/**
	 * Index i matches item i of applicationCombo, because populateApplicationsList adds items in
	 * array order. It starts empty, so getApplication returns null before the first refresh.
	 */
	private ApplicationInfo[] applicationInfos = new ApplicationInfo[0];
	private CloudData data;
	private IServerFilter filter;
	private String helpId;

	/**
	 * True while the project name was filled in from an application name, which lets a later
	 * application choice replace it. handleNameChanged clears it. It is set after setText, so it
	 * stays true even if the text change leads to handleNameChanged.
	 */
	private boolean generatedProjectName;
	private Combo applicationCombo;
	private Button useExistingButton;
	private Button createNewButton;
	private Button blankButton;
	private Button zfButton;
	private Button composerButton;
	private Button refreshButton;
	/**
	 * Shows either basicPage or zfPage inside versionContentPanel, chosen by updateVersionContent.
	 */
	private StackLayout stackLayout;
	private ComboViewer zfVersionCombo;
	private Composite basicPage;
	private Composite zfPage;
	private Composite versionContentPanel;
	private ComboViewer phpVersionCombo;
	private ServersCombo serversCombo;

	/**
	 * data is filled by updateData. filter limits which servers the servers combo offers. helpId
	 * serves both as the context help id and as the target passed to Program.launch.
	 */
	public NewCloudProjectPage(IToolbarWizard wizard, String title, ImageDescriptor image, CloudData data, IServerFilter filter, String helpId) {
		super(Messages.NewCloudProjectPage_PageTitle, title, image, wizard);
		setDescription(Messages.NewCloudProjectPage_Description);
		setTitle(title);
		this.data = data;
		this.filter = filter;
		this.helpId = helpId;
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);

		// Besides registering the help context, a help request hands helpId to the operating
		// system's associated program.
		parent.setData("org.eclipse.ui.help", helpId); //$NON-NLS-1$
		parent.addHelpListener(new HelpListener() {

			public void helpRequested(HelpEvent event) {
				Program.launch(helpId);
			}
		});
	}

	@Override
	public void updateData() {
		Server server = getServer();
		IZendTarget target = ServerUtils.getTarget(server);
		data.setHost("http://" + target.getHost().getHost().toString()); //$NON-NLS-1$
		data.setKey(target.getKey());
		data.setSecretKey(target.getSecretKey());
		data.setServer(server);
		if (useExistingButton.getSelection()) {
			data.setZendFramework(false);
			ApplicationInfo selectedApp = getApplication();
			if (selectedApp != null) {
				data.setApplication(selectedApp);
				try {
					URL baseUrl = new URL(selectedApp.getBaseUrl());
					data.setBasePath(baseUrl.getPath());
				} catch (MalformedURLException e) {
					IDEUIActivator.logException(e);
				}
			}
		} else {
			data.setApplication(null);
			data.setBasePath(null);
			ISelection selection = phpVersionCombo.getSelection();
			if (!selection.isEmpty()) {
				data.setPhpVersion((PHPVersion) ((IStructuredSelection) selection).getFirstElement());
				// Composer support is stored only together with a PHP version, inside this
				// non-empty check.
				data.setComposerSupport(composerButton.getSelection());
			}
			selection = zfVersionCombo.getSelection();
			if (!selection.isEmpty()) {
				data.setZendframeworkLib((ZendFrameworkLib) ((IStructuredSelection) selection).getFirstElement());
			}
			data.setZendFramework(zfButton.getSelection());
		}
	}

	/**
	 * Builds the widgets in a fixed order: target, existing-application radio, application row,
	 * new-project radio, then options. initWidgetsValues runs last because it touches all of them.
	 */
	@Override
	protected void createPageContent(Composite parent) {
		super.createPageContent(parent);
		Composite container = createComposite(createWrapperComposite(parent));
		createServerSelection(container);

		useExistingButton = new Button(container, SWT.RADIO);
		// This one GridData, spanning two columns with a height of 30, is shared by both radio
		// buttons.
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
		data.heightHint = 30;
		useExistingButton.setLayoutData(data);
		useExistingButton.setText(Messages.NewCloudProjectPage_UseExistingLabel);
		useExistingButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				updateEnablement();
				setPageComplete(validatePage());
			}
		});

		createApplicationSelection(container);

		createNewButton = new Button(container, SWT.RADIO);
		createNewButton.setLayoutData(data);
		createNewButton.setText(Messages.NewCloudProjectPage_CreateNewLabel);
		createNewButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				updateEnablement();
				setPageComplete(validatePage());
			}
		});

		createOptionGroup(container);
		initWidgetsValues();
	}

	/**
	 * The checks run in order, and the first failure sets a message or error and returns false.
	 * Only a page that passes every check reaches updateData, so CloudData reflects the last valid
	 * state of the page.
	 */
	@Override
	protected boolean validatePage() {
		if (!super.validatePage()) {
			return false;
		}

		setErrorMessage(null);
		IWorkspace workspace = ResourcesPlugin.getWorkspace();

		/*
		 * User must enter project name.
		 */
		String projectFieldContents = projectNameField.getText().trim();
		// An empty name is shown as a prompt, not an error, and any earlier error is cleared.
		if (projectFieldContents.equals("")) { //$NON-NLS-1$
			setErrorMessage(null);
			setMessage(Messages.NewCloudProjectPage_EnterNameMessage);
			return false;
		}

		if (projectFieldContents.indexOf('%') >= 0) {
			setErrorMessage(Messages.NewCloudProjectPage_CannotContainError);
			return false;
		}

		if (projectFieldContents.startsWith("-")) { //$NON-NLS-1$
			setErrorMessage(Messages.NewCloudProjectPage_CannotStartError);
			return false;
		}

		IStatus nameStatus = workspace.validateName(projectFieldContents, IResource.PROJECT);
		if (!nameStatus.isOK()) {
			setErrorMessage(nameStatus.getMessage());
			return false;
		}

		IProject project = getProjectHandle();
		if (project != null && project.exists()) {
			setErrorMessage(Messages.NewCloudProjectPage_ProjectExistsErrorMessage);
			return false;
		}

		if (project != null) {
			// A resource variant that the internal Project API finds for this name also counts as
			// an existing project.
			IResource variant = ((Project) project).findExistingResourceVariant(new Path(getProjectName()));
			if (variant != null) {
				setErrorMessage(Messages.NewCloudProjectPage_ProjectExistsErrorMessage);
				return false;
			}
		}

		// The location needs at least two segments. For example, /var has one segment and is
		// refused, while /var/www has two and passes.
		if (getLocationPath() == null || getLocationPath().segmentCount() <= 1) {
			setMessage(Messages.NewCloudProjectPage_EnterLocationMessage);
			return false;
		}

		// The target check comes before the mode checks, because updateData and the application
		// lookup both depend on a selected server.
		if (getServer() == null) {
			setMessage(Messages.NewCloudProjectPage_SelectTargetMessage);
			setPageComplete(false);
			return false;
		} else if (useExistingButton.getSelection()) {
			if (getApplication() == null) {
				setMessage(Messages.NewCloudProjectPage_SelectExistingMessage);
				setPageComplete(false);
				return false;
			}
			if ((getProjectHandle() != null) && getProjectHandle().exists()) {
				setErrorMessage(Messages.NewCloudProjectPage_SelectedExistsWarning);
				setPageComplete(false);
				return false;
			}
		}

		updateData();
		setMessage(getTitle());
		return true;
	}

	/**
	 * Once the user edits the name, choosing an application no longer overwrites it.
	 */
	@Override
	protected void handleNameChanged() {
		super.handleNameChanged();
		generatedProjectName = false;
	}

	/**
	 * Builds the application row: a read-only combo next to a refresh button. The refresh button
	 * fetches the target's applications and then re-validates.
	 */
	private void createApplicationSelection(Composite container) {
		createLabel(Messages.NewCloudProjectPage_ApplicationLabel, container);
		Composite appsComposite = new Composite(container, SWT.NONE);
		appsComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		appsComposite.setLayout(layout);

		applicationCombo = new Combo(appsComposite, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.SIMPLE);
		applicationCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		applicationCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The name is replaced only when it is empty or was generated earlier, so a name
				// the user typed is kept.
				if (projectNameField != null && (getProjectName().isEmpty() || generatedProjectName)) {
					String projectName = getApplication().getAppName();
					projectNameField.setText(projectName);
					generatedProjectName = true;
				}
				setPageComplete(validatePage());
			}
		});
		refreshButton = new Button(appsComposite, SWT.PUSH);
		refreshButton.setText(Messages.NewCloudProjectPage_Refresh);
		refreshButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				getApplicationsInfo();
				setPageComplete(validatePage());
			}
		});
	}

	/**
	 * Changing the target empties the application list, because those applications belong to the
	 * previous target. The location is set to the new server's document root when a server is
	 * selected. A newly added server does the same, and the location group is refreshed only when
	 * that server has a document root.
	 */
	private void createServerSelection(Composite container) {
		serversCombo = new ServersCombo(filter, true);
		serversCombo.setLabel(Messages.NewCloudProjectPage_ContainerLabel);
		serversCombo.createControl(container);
		serversCombo.getCombo().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				applicationCombo.removeAll();
				Server server = serversCombo.getSelectedServer();
				if (server != null) {
					String docRoot = server.getDocumentRoot();
					setLocation(docRoot);
				}
				setPageComplete(validatePage());
			}
		});
		serversCombo.setListener(new IAddServerListener() {

			public void serverAdded(String name) {
				applicationCombo.removeAll();
				Server newServer = ServersManager.getServer(name);
				String docRoot = newServer.getDocumentRoot();
				if (docRoot != null) {
					refreshLocationGroup();
					setLocation(docRoot);
				}
				setPageComplete(validatePage());
			}
		});
	}

	/**
	 * Lays out a label and the blank and framework radios in three equal columns. The version
	 * panel is then placed below it in the parent. Blank is selected first, so the PHP version
	 * page is shown initially.
	 */
	private void createOptionGroup(Composite parent) {
		Composite radioGroup = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout(3, true);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		radioGroup.setLayout(layout);
		radioGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));

		createLabel(Messages.NewProjectCreationPage_25, radioGroup);
		blankButton = new Button(radioGroup, SWT.RADIO);
		blankButton.setText(Messages.NewProjectCreationPage_4);

		blankButton.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				updateVersionContent();
				setPageComplete(validatePage());
			}
		});

		zfButton = new Button(radioGroup, SWT.RADIO);
		zfButton.setText(Messages.NewProjectCreationPage_5);
		zfButton.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				updateVersionContent();
				setPageComplete(validatePage());
			}
		});

		createVersionPages(parent);

		// set initial value
		blankButton.setSelection(true);

		updateVersionContent();
	}

	/**
	 * Both version pages share one StackLayout panel, and only the topControl page is visible at a
	 * time.
	 */
	private void createVersionPages(Composite parent) {
		versionContentPanel = new Composite(parent, SWT.NONE);
		versionContentPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		stackLayout = new StackLayout();
		stackLayout.marginWidth = 0;
		stackLayout.marginHeight = 0;
		versionContentPanel.setLayout(stackLayout);

		createPHPVersionPage();
		createZFVersionPage();
	}

	/**
	 * The read-only framework combo re-validates on each change. initVersionGroup adds a second
	 * listener that opens the browse dialog for the placeholder entry.
	 */
	private void createZFVersionPage() {
		zfPage = new Composite(versionContentPanel, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		zfPage.setLayout(layout);
		zfPage.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		Label optionLabel = new Label(zfPage, SWT.NONE);
		optionLabel.setText(Messages.NewProjectCreationPage_6);
		optionLabel.setFont(zfPage.getFont());
		GridData data = new GridData();
		data.widthHint = DEFAULT_LABEL_WIDTH;
		optionLabel.setLayoutData(data);
		zfVersionCombo = new ComboViewer(zfPage, SWT.READ_ONLY);
		zfVersionCombo.getCombo().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		zfVersionCombo.getCombo().setFont(zfPage.getFont());
		zfVersionCombo.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				setPageComplete(validatePage());
			}
		});
	}

	/**
	 * The Composer checkbox spans both columns under the PHP version combo and starts unchecked.
	 */
	private void createPHPVersionPage() {
		basicPage = new Composite(versionContentPanel, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		basicPage.setLayout(layout);
		basicPage.setLayoutData(new GridData(GridData.FILL_BOTH));
		Label optionLabel = new Label(basicPage, SWT.NONE);
		optionLabel.setText(Messages.NewProjectCreationPage_7);
		optionLabel.setFont(basicPage.getFont());
		GridData data = new GridData();
		data.widthHint = DEFAULT_LABEL_WIDTH;
		optionLabel.setLayoutData(data);
		phpVersionCombo = new ComboViewer(basicPage, SWT.READ_ONLY);
		phpVersionCombo.getCombo().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		phpVersionCombo.getCombo().setFont(basicPage.getFont());
		composerButton = new Button(basicPage, SWT.CHECK);
		composerButton.setText(Messages.NewCloudProjectPage_ComposerSupportLabel);
		composerButton.setSelection(false);
		composerButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));

	}

	/**
	 * Uses the same fixed width hint as the other first-column labels.
	 */
	private void createLabel(String text, Composite container) {
		Label label = new Label(container, SWT.NONE);
		label.setText(text);
		GridData data = new GridData();
		data.widthHint = DEFAULT_LABEL_WIDTH;
		label.setLayoutData(data);
	}

	/**
	 * Maps the combo's selection index to applicationInfos. Returns null when nothing is selected
	 * (index -1), when the index is beyond the array, or before the combo exists.
	 */
	private ApplicationInfo getApplication() {
		if (applicationCombo != null) {
			int idx = applicationCombo.getSelectionIndex();
			if (idx <= -1) {
				return null;
			}
			return (applicationInfos.length > idx) ? applicationInfos[idx] : null;
		}
		return null;
	}

	/**
	 * Returns null until the servers combo exists.
	 */
	private Server getServer() {
		if (serversCombo != null) {
			return serversCombo.getSelectedServer();
		}
		return null;
	}

	/**
	 * Returns the first name from UserZF0 to UserZF98 that is not yet a user library. For example,
	 * if UserZF0 and UserZF1 exist, it returns UserZF2. If all 99 names are taken, it returns an
	 * empty string.
	 */
	private String getLibName() {
		String[] names = DLTKCore.getUserLibraryNames(PHPLanguageToolkit.getDefault());
		List<String> list = Arrays.asList(names);
		for (int i = 0; i < 99; i++) {
			String name = "UserZF" + i; //$NON-NLS-1$
			if (!list.contains(name)) {
				return name;
			}
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * Fetches the applications of the selected target in a forked, non-cancellable container
	 * runnable, then refills the combo. Nothing happens if there is no target or no container.
	 */
	private void getApplicationsInfo() {
		Server server = getServer();
		final IZendTarget selectedTarget = ServerUtils.getTarget(server);
		IWizardContainer context = getWizard().getContainer();
		if ((null != selectedTarget) && (null != context)) {
			try {
				context.run(true, false, new IRunnableWithProgress() {

					public void run(IProgressMonitor monitor) {
						StatusChangeListener listener = new StatusChangeListener(monitor);
						ZendApplication app = new ZendApplication(new EclipseMappingModelLoader());
						app.addStatusChangeListener(listener);
						// Reset before the query, so that a failed query leaves an empty list
						// instead of the previous target's applications.
						applicationInfos = new ApplicationInfo[0];
						ApplicationsList info = app.getStatus(selectedTarget.getId());
						org.weldevex.webapi.core.progress.IStatus status = listener.getStatus();
						StatusCode code = status.getCode();
						// Errors arrive through the status listener, not through an exception, and
						// are shown to the user by StatusManager.
						if (code == StatusCode.ERROR) {
							StatusManager.getManager().handle(new SdkStatus(status), StatusManager.SHOW);
						} else if (info != null && info.getApplicationsInfo() != null) {
							applicationInfos = info.getApplicationsInfo().toArray(new ApplicationInfo[0]);
						}
					}
				});
				populateApplicationsList(applicationCombo);
			} catch (InvocationTargetException e) {
				IDEUIActivator.logException(e);
			} catch (InterruptedException e) {
				IDEUIActivator.logException(e);
			}
		}
	}

	/**
	 * Selects the library whose OS path equals the stored path, skipping libraries without a path.
	 * If none matches, it falls back to the first combo entry.
	 */
	private void setSelection(String path) {
		List<ZendFrameworkLib> libs = (List<ZendFrameworkLib>) zfVersionCombo.getInput();
		for (ZendFrameworkLib lib : libs) {
			IPath libpath = lib.getPath();
			if (libpath != null) {
				if (path.equals(libpath.toOSString())) {
					zfVersionCombo.setSelection(new StructuredSelection(lib));
					return;
				}
			}
		}
		zfVersionCombo.getCombo().select(0);
	}

	/**
	 * The page opens in existing-application mode, with enablement, location and completion state
	 * set to match.
	 */
	private void initWidgetsValues() {
		initVersionGroup();
		useExistingButton.setSelection(true);
		createNewButton.setSelection(false);
		updateEnablement();
		updateLocation();
		setPageComplete(validatePage());
	}

	/**
	 * Switches between exactly two states: the application widgets are enabled and the new-project
	 * widgets disabled, or the reverse.
	 */
	private void updateEnablement() {
		if (useExistingButton.getSelection()) {
			applicationCombo.setEnabled(true);
			refreshButton.setEnabled(true);
			blankButton.setEnabled(false);
			zfButton.setEnabled(false);
			zfVersionCombo.getCombo().setEnabled(false);
			phpVersionCombo.getCombo().setEnabled(false);
			composerButton.setEnabled(false);
		} else {
			applicationCombo.setEnabled(false);
			refreshButton.setEnabled(false);
			blankButton.setEnabled(true);
			zfButton.setEnabled(true);
			zfVersionCombo.getCombo().setEnabled(true);
			phpVersionCombo.getCombo().setEnabled(true);
			composerButton.setEnabled(true);
		}
	}

	/**
	 * Fills the PHP combo with every PHPVersion and selects the default. It then restores the
	 * framework choice, by stored path if the dialog settings have one, otherwise by data's
	 * version. With no dialog settings at all, nothing is preselected.
	 */
	private void initVersionGroup() {
		phpVersionCombo.setContentProvider(new ArrayContentProvider());
		phpVersionCombo.setLabelProvider(new PHPVersionLabelProvider());
		phpVersionCombo.setInput(PHPVersion.values());
		phpVersionCombo.setSelection(new StructuredSelection(ProjectOptions.getDefaultPhpVersion()));
		zfVersionCombo.setContentProvider(new ArrayContentProvider());
		setZFInput();
		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			String path = settings.get(NewLocalPHPProjectWizard.LOCAL_PHP_CREATION_WIZARD);
			if (path != null) {
				setSelection(path);
			} else {
				setZFSelection(data.getZfLibVersion());
			}
		}
		// Added only after the initial selection, so restoring the stored choice cannot open the
		// browse dialog.
		zfVersionCombo.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection select = (IStructuredSelection) event.getSelection();
				if (!select.isEmpty() && select.getFirstElement() instanceof DummyZFLib) {
					handleBrowseZFLib();
				}
			}
		});
	}

	/**
	 * If the dialog is cancelled, the combo goes back to the first entry. A browse that ends on the
	 * placeholder (no library, or no new library) clears the selection, so the placeholder is never
	 * taken as the library. Combo.select does not fire selection events, so the dialog does not
	 * reopen.
	 */
	private void handleBrowseZFLib() {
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
	 * If neither radio is selected, the shown page stays as it was. layout() is what makes the
	 * StackLayout show the new topControl.
	 */
	private void updateVersionContent() {
		if (blankButton.getSelection()) {
			stackLayout.topControl = basicPage;
		}
		if (zfButton.getSelection()) {
			stackLayout.topControl = zfPage;
		}
		versionContentPanel.layout();
	}

	/**
	 * A download first needs confirmation and then runs forked and cancellable. The library path
	 * is built from the chosen folder. For example, folder /opt/libs and version 1.12.3 give
	 * /opt/libs/ZendFramework-1.12.3/library. A failed or cancelled download leaves the combo as
	 * it was. A folder chosen without a download is registered directly.
	 */
	private void updateZFCombo(BrowseZFLocationDialog browseDialog) {
		if (browseDialog.isDownloading()) {
			if (MessageDialog.openConfirm(getShell(), Messages.NewProjectCreationPage_19, Messages.NewProjectCreationPage_20)) {
				String version = browseDialog.getVersion();
				DownloadAndInstallJob job = new DownloadAndInstallJob(version);
				boolean cancelled = false;
				ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
				try {
					dialog.run(true, true, job);
				} catch (InvocationTargetException e) {
					IDEUIActivator.logException(e);
				} catch (InterruptedException e) {
					// Cancelling the progress dialog surfaces here, and it stops the library from
					// being registered.
					cancelled = true;
				}
				String name = null;
				if (!cancelled && job.location != null) {
					name = addNewUserLib(job.location + "/ZendFramework-" + version + "/library"); //$NON-NLS-1$ //$NON-NLS-2$
					setZFInput();
					setZFSelection(name);
				}
			} else {
				zfVersionCombo.getCombo().select(0);
			}
		} else {
			String location = browseDialog.getLocation();
			String name = addNewUserLib(location);
			setZFInput();
			setZFSelection(name);
		}
	}

	/**
	 * First looks for a library whose version string equals the argument. If none matches, it
	 * sorts the list by version string as text and picks one. A single entry is selected. With
	 * more entries, the second-to-last is selected; for example, sorted [A, B, C] gives B. An
	 * empty list selects nothing.
	 */
	private void setZFSelection(String version) {
		List<ZendFrameworkLib> libs = (List<ZendFrameworkLib>) zfVersionCombo.getInput();
		if (version != null) {
			for (ZendFrameworkLib lib : libs) {
				if (lib.getVersionString().equals(version)) {
					zfVersionCombo.setSelection(new StructuredSelection(lib));
					return;
				}
			}
		}
		Collections.sort(libs, new Comparator<ZendFrameworkLib>() {

			public int compare(ZendFrameworkLib one, ZendFrameworkLib two) {
				// The comparison is textual, so "1.10" sorts before "1.9".
				return one.getVersionString().compareTo(two.getVersionString());
			}
		});
		if (libs.size() == 1) {
			zfVersionCombo.setSelection(new StructuredSelection(libs.get(0)));
		} else if (libs.size() > 1) {
			zfVersionCombo.setSelection(new StructuredSelection(libs.get(libs.size() - 2)));
		}
	}

	/**
	 * Reloads the library list from ZendProjectUtils and appends the placeholder as the last
	 * entry.
	 */
	private void setZFInput() {
		List<ZendFrameworkLib> libs = ZendProjectUtils.getZFLibs();
		libs.add(new DummyZFLib());
		zfVersionCombo.setInput(libs);
	}

	/**
	 * Called on the download thread. It blocks until the UI job has asked for a folder, and
	 * returns null if no folder was chosen.
	 */
	private String extractingZF(String tempFile, IProgressMonitor monitor) {
		ExtractingUIJob job = new ExtractingUIJob(getShell().getDisplay(), Messages.NewProjectCreationPage_22);
		job.schedule();
		try {
			// An interruption while waiting is ignored, and whatever the job has set in location
			// is used.
			job.join();
		} catch (InterruptedException e) {
			// ignore
		}
		String location = job.location;
		monitor.subTask(Messages.NewProjectCreationPage_24);
		if (location != null) {
			try {
				// Only names ending in ".gz" or ".zip" are extracted. Any other name returns the
				// chosen folder with nothing unpacked. Extraction errors are logged, and then no
				// folder is returned.
				if (tempFile.endsWith(".gz")) { //$NON-NLS-1$
					ZendProjectUtils.untar(location, tempFile, monitor);
				}
				if (tempFile.endsWith(".zip")) { //$NON-NLS-1$
					ZendProjectUtils.unzip(location, tempFile, monitor);
				}
				return location;
			} catch (FileNotFoundException e1) {
				IDEUIActivator.logException(e1);
			} catch (TarException e1) {
				IDEUIActivator.logException(e1);
			} catch (IOException e1) {
				IDEUIActivator.logException(e1);
			}
		}
		return null;
	}

	/**
	 * Registers one local-environment buildpath entry for location as a new user library. The
	 * update runs in the container without forking and cannot be cancelled. The generated name is
	 * returned even when the update failed and was only logged.
	 */
	private String addNewUserLib(final String location) {
		final String name = getLibName();
		final IBuildpathEntry[] entries = new IBuildpathEntry[1];
		IPath path = EnvironmentPathUtils.getFullPath(EnvironmentManager.getLocalEnvironment(), new Path(location));
		entries[0] = new BuildpathEntry(3, 1, ScriptProject.canonicalizedPath(path), false, BuildpathEntry.INCLUDE_ALL, BuildpathEntry.EXCLUDE_NONE, new IAccessRule[0], false, new IBuildpathAttribute[0], true);
		WorkspaceModifyOperation job = new WorkspaceModifyOperation() {
			@Override
			protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
				ZendProjectUtils.updateUserLibrary(name, entries);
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
	 * Fills the combo through Display.syncExec, writing each item as "appName (name: userAppName)"
	 * in array order, so combo indexes line up with applicationInfos. It selects the first
	 * application and puts its name into an empty project name field.
	 */
	private void populateApplicationsList(final Combo combo) {
		Display.getDefault().syncExec(new Runnable() {

			@Override
			public void run() {
				combo.removeAll();
				if (applicationInfos.length != 0) {
					for (ApplicationInfo info : applicationInfos) {
						combo.add(info.getAppName() + " (name: " + info.getUserAppName() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
				if (combo.getItemCount() > 0) {
					combo.select(0);
					if (projectNameField != null && getProjectName().isEmpty()) {
						projectNameField.setText(getApplication().getAppName());
						generatedProjectName = true;
					}
				}
				// The result is not used here; the refresh handler calls validatePage again and
				// applies the result with setPageComplete.
				validatePage();
			}
		});
	}
}
