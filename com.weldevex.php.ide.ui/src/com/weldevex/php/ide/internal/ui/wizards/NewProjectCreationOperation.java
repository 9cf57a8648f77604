/*
 * Creates and configures a new PHP project from wizard choices, as one workspace-modify operation.
 * execute runs the steps in order: create the project with the PHP nature, write index.php or a
 * Zend Framework skeleton, configure deployment and the server or Zend target, add PHP and
 * JavaScript libraries and include paths, turn on CLI debugging when no server was chosen, then
 * open the deployment descriptor and reveal the project. fData supplies every choice and
 * fProjectProvider supplies the project handle, name and location. setLibPath may install missing
 * features and request a restart; it then sets switchPerspectiveLater so postCreation defers the
 * perspective switch to runCallback.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import com.weldevex.php.ide.internal.core.utils.LibObject;
import com.weldevex.php.ide.internal.ui.utils.ProjectUtils;
import com.weldevex.php.ide.ui.IDEUIActivator;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.internal.core.Model;
import org.eclipse.dltk.internal.core.ModelElementInfo;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.internal.core.includepath.IncludePath;
import org.eclipse.php.internal.core.includepath.IncludePathManager;
import org.eclipse.php.internal.core.language.LanguageModelInitializer;
import org.eclipse.php.internal.debug.core.PHPDebugPlugin;
import org.eclipse.php.internal.debug.core.preferences.PHPDebugCorePreferenceNames;
import org.eclipse.php.internal.debug.core.preferences.PHPProjectPreferences;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.php.internal.ui.explorer.PHPExplorerPart;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.eclipse.wst.jsdt.core.JavaScriptCore;
import org.eclipse.wst.jsdt.core.JavaScriptModelException;
import org.eclipse.wst.jsdt.web.core.internal.project.JsWebNature;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;
import org.weldevex.php.common.Activator;
import org.weldevex.php.common.ProfileModificationHelper;
import org.weldevex.php.framework.ZendFrameworkLib;
import org.weldevex.php.framework.internal.core.ZendFrameworkNature;
import org.weldevex.php.framework.internal.core.project.ZendFramework;
import org.weldevex.php.framework.internal.core.project.ZendProjectUtils;
import org.weldevex.php.zendserver.deployment.core.targets.TargetsManagerService;
import org.weldevex.sdklib.internal.target.ZendTarget;
import org.weldevex.sdklib.manager.TargetException;
import org.weldevex.sdklib.manager.TargetsManager;
import org.weldevex.sdklib.target.IZendTarget;
import org.weldevex.sdklib.target.LicenseExpiredException;

/**
 * Subclasses can override the protected steps and getWorks. The Callback interface lets this
 * object be handed to ProfileModificationHelper.requestRestart.
 */
public class NewProjectCreationOperation extends WorkspaceModifyOperation
		implements ProfileModificationHelper.Callback{

	/**
	 * Wizard choices read by the steps: libraries, server setup and host, deployment flag, PHP
	 * version and Zend Framework selection.
	 */
	protected IFieldData fData;
	protected IProjectProvider fProjectProvider;

	/**
	 * Name of a system property. Generation defaults to on when the property is unset, and
	 * Boolean.valueOf turns it off for any value other than "true" in any letter case.
	 */
	protected static final String GENERATE_SOURCE = "com.weldevex.php.ide.ui.generateSource";
	/**
	 * Shell used for error dialogs. It stays null with the two-argument constructor, and then
	 * target failures are only logged.
	 */
	protected Shell shell;
	/**
	 * Set by setLibPath once a restart has been requested after installing features, so
	 * postCreation skips its immediate perspective switch.
	 */
	private boolean switchPerspectiveLater = false;

	protected static final String INDEX_PHP_FILE_NAME = "index.php"; //$NON-NLS-1$

	public NewProjectCreationOperation(IFieldData data, IProjectProvider provider) {
		super();
		fData = data;
		fProjectProvider = provider;
	}

	public Shell getShell() {
		return shell;
	}

	public NewProjectCreationOperation(IFieldData projectData,
			IProjectProvider projectProvider, Shell shell) {
		this(projectData, projectProvider);
		this.shell = shell;
	}

	protected void execute(IProgressMonitor monitor) throws CoreException,
			InvocationTargetException, InterruptedException {
		// getWorks supplies the total units for this task; subclasses that add steps can raise it.
		monitor.beginTask(Messages.NewProjectCreationOperation_0, getWorks());
	
		monitor.subTask(Messages.NewProjectCreationOperation_1);
		// Every later step acts on this project, so it must exist, be open and carry the PHP
		// nature first.
		createProject(monitor);

		monitor.worked(1);
		// With generation off, a Zend Framework project still gets the framework nature, but no
		// skeleton and no index.php are written.
		if (Boolean.valueOf(System.getProperty(GENERATE_SOURCE,"true"))) {
			createContents(monitor);
		} else if (fData.isZendFramework()) {
			ZendFrameworkNature.addNature(new SubProgressMonitor(monitor, 30),
					fProjectProvider.getProject());
		}
		enableDeployment(monitor, fProjectProvider.getProject(), fData.isDeploymentEnabled(),
				fData.getServerConfig(),fData.getTarget());
		monitor.worked(1);
		IProject project = getProjectProvider().getProject();
		createServerConfig(project);
		monitor.worked(1);

		// A failed feature install throws a CoreException here, which ends execute before CLI
		// setup, the descriptor and post-creation run.
		setLibPath(project, monitor);
		monitor.worked(1);
		enableCli(project);


		//Open and select deployment descriptor if deployment was enabled for new project 
		openDeployfile(project);

		postCreation(monitor, project);
		
		monitor.done();

	}

	/**
	 * Only with NO_SERVER, turns on project-specific settings and CLI debugging in the
	 * project-scope node, then flushes it and saves the debug plugin's preferences. Of the three
	 * scopes built, only the project scope at index 0 is written. A failure to persist is logged,
	 * not thrown.
	 */
	protected void enableCli(IProject project){
		if(fData.getServerConfig() == ServerConfig.NO_SERVER){
			PHPProjectPreferences.getModelPreferences();
			IScopeContext[] preferenceScopes = new IScopeContext[] {
					new ProjectScope(project), new InstanceScope(),
					new DefaultScope() };
			IEclipsePreferences eclipsePreferences = preferenceScopes[0].getNode(PHPProjectPreferences
				.getPreferenceNodeQualifier());
			if(eclipsePreferences != null &&
				preferenceScopes[0] instanceof ProjectScope && project != null){
				eclipsePreferences.putBoolean(PHPProjectPreferences
						.getProjectSettingsKey(), true);
				eclipsePreferences.putBoolean(PHPDebugCorePreferenceNames.ENABLE_CLI_DEBUG, true);
				try {
					eclipsePreferences.flush();
					PHPDebugPlugin.getDefault().savePluginPreferences();
				} catch (BackingStoreException e) {
					IDEUIActivator.logException(e);
				}
			}
		}
	}

	/**
	 * Switches perspective unless a restart is pending. When deployment is off, it selects the new
	 * project in the PHP explorer, which must happen here because otherwise the descriptor editor
	 * takes focus.
	 */
	protected void postCreation(IProgressMonitor monitor, IProject project) throws CoreException{
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		
		if(!switchPerspectiveLater){
			switchPerspective();
		}

		// Without a deployment descriptor editor, reveal the new project in the explorer
		if (!fData.isDeploymentEnabled() && window != null) {
			IViewPart view = window.getActivePage().findView("org.eclipse.php.ui.explorer");
			if (view != null && view instanceof ISetSelectionTarget) {
				if(view instanceof PHPExplorerPart) {
					PHPExplorerPart explorer = (PHPExplorerPart) view;
					// If the viewer's input is the DLTK Model, the new script project is added to
					// the model's children so the refreshed tree can show and select it. Other
					// inputs skip that and are only refreshed.
					if(explorer.getTreeViewer().getInput() instanceof Model) {
						Model model = (Model) explorer.getTreeViewer().getInput();
						if(model.getElementInfo() instanceof ModelElementInfo) {
							ModelElementInfo mei = (ModelElementInfo) model.getElementInfo();
							mei.addChild(DLTKCore.create(project));
						}
					}
					explorer.getTreeViewer().refresh();
				}
				 ((ISetSelectionTarget) view).selectReveal(new StructuredSelection(project));
			}
		}
	}

	private void switchPerspective() {
	}

	protected int getWorks() {
		return 5;
	}

	/**
	 * PHP libraries go onto the buildpath as containers. Every other library is treated as
	 * JavaScript: the project gets the JS web nature, and the library is added now or, if pending,
	 * after its features are installed. Include paths are updated only after all libraries have
	 * been handled.
	 */
	protected void setLibPath(IProject project, IProgressMonitor monitor) throws CoreException {
		LibObject libs[] = fData.getLibs();
		// A null or empty list skips all library work and leaves the include path as createProject
		// set it.
		if (libs == null || libs.length <= 0) {
			return;
		}
		
		ArrayList<LibObject> list = new ArrayList<LibObject>();
		for(LibObject lib : libs){
			monitor.subTask(Messages.NewProjectCreationOperation_4 + lib.getName());
			if (lib.isPHPLib()) {
				setPHPLibPath(project, lib);
			} else {
				// Runs once for each JavaScript library, so the nature is configured again for
				// every one of them.
				setJSNature(monitor,project);
				if(lib.isPending()){					
					list.add(lib);
				}else{
					setJSLibPath(project, lib, monitor);
				}
			}
			monitor.worked(1);
		}
		monitor.subTask(Messages.NewProjectCreationOperation_5);
		setIncludePaths(project, libs);
		monitor.worked(1);

		
		if(list.size()>0){
			// One-element arrays serve as out-parameters that installMissingFeatures fills with
			// the status and the helper.
			IStatus[] statuses = new IStatus[1];
			ProfileModificationHelper[] pms = new ProfileModificationHelper[1];
			
			// Order-preserving set: two pending libraries that share a feature ID request it once,
			// in first-seen order.
			LinkedHashSet<String> featureList = new LinkedHashSet<String>(); 
			for(LibObject lib : list){
				featureList.addAll(lib.getFeatureID());
			}
			
			installMissingFeatures(statuses, pms, featureList, new SubProgressMonitor(monitor, 1));
			// Severity below ERROR means OK, INFO or WARNING, and the pending libraries are then
			// added. ERROR (4) and CANCEL (8) both throw.
			if(statuses[0].getSeverity()<IStatus.ERROR){
				for(LibObject lib : list){
					setJSLibPath(project,lib, monitor);
				}
				switchPerspectiveLater=true;
				// The flag is set before the restart request, so postCreation, which runs later in
				// execute, leaves the switch to runCallback.
				pms[0].requestRestart(3, this);
			}else{
				throw new CoreException(statuses[0]);
			}
			
		}
		
	}

	/**
	 * Runs the profile modification synchronously with a NullProgressMonitor, so the given monitor
	 * only brackets it with one unit. Any status other than OK is logged, including warnings the
	 * caller still accepts.
	 */
	private void installMissingFeatures(final IStatus[] statuses,
			final ProfileModificationHelper[] pms, LinkedHashSet<String> featureList, IProgressMonitor monitor) {
		monitor.beginTask(Messages.AbstractInstallFeatureWizard_0,1);
		ProfileModificationHelper pm = new ProfileModificationHelper();
		// featureList is a set of feature ID
		IStatus status = pm.modify(new NullProgressMonitor(), featureList,
				null, 2, null);
		statuses[0] = status;
		pms[0] = pm;
		if (status.getSeverity() != IStatus.OK) {
			IDEUIActivator.logException(new CoreException(status));
		}
		monitor.done();
	}
	
	/**
	 * Starts from the project's current include path. If any chosen library is a known Zend
	 * Framework library, every buildpath entry pointing at a known Zend Framework library is
	 * removed, so only the chosen version remains. It then appends a container for each PHP
	 * library and the project itself, skipping entries already present, and writes the whole list
	 * back.
	 */
	private void setIncludePaths(IProject project, LibObject[] libs) {
		List<IncludePath> list = new ArrayList<IncludePath>();

		IncludePath[] paths = IncludePathManager.getInstance().getIncludePaths(
				project);
		list.addAll(Arrays.asList(paths));

		// remove ZF from the include path if it was previously added
		List<ZendFrameworkLib> zflibs = ZendProjectUtils.getZFLibs();
		boolean containZF = false;
		// The labeled break stops both loops at the first match, since one is enough to trigger
		// the removal.
		loop: for (ZendFrameworkLib zfLib : zflibs) {
			for (LibObject libObject : libs) {
				if (libObject.getPath().equals(zfLib.getPath())) {
					containZF = true;
					break loop;
				}
			}
		}
		if (containZF == true) {
			List<IncludePath> removeList = new ArrayList<IncludePath>();
			for (ZendFrameworkLib zfLib : zflibs) {
				for (IncludePath includePath : list) {
					// Only buildpath entries are cast to IBuildpathEntry and compared with the
					// framework paths; other entries stay.
					if (includePath.isBuildpath() == true) {
						IBuildpathEntry bpe = (IBuildpathEntry)includePath.getEntry();
						if(bpe.getPath().equals(zfLib.getPath())){
							removeList.add(includePath);
						}
					}
				}
			}
			list.removeAll(removeList);
		}

		for (LibObject lib : libs) {
			if (lib.isPHPLib()) {
				IncludePath incPath = new IncludePath(DLTKCore.newContainerEntry(lib.getPath()), project);
				if (list.contains(incPath) == false) {
					list.add(incPath);
				}
			}
		}

		// Keeps the project's own folder on the include path, appended last when it is absent.
		IncludePath projectPath = new IncludePath(project, project);
		if (list.contains(projectPath) == false) {
			list.add(projectPath);
		}

		IncludePathManager.getInstance().setIncludePath(project,
				list.toArray(new IncludePath[list.size()]));

	}

	/**
	 * A model failure is logged, so one bad JavaScript library does not stop the rest or fail the
	 * operation.
	 */
	private void setJSLibPath(IProject project, LibObject lib, IProgressMonitor monitor) {
		try {
			ProjectUtils.addJSLib(project, monitor,
					JavaScriptCore.newContainerEntry(lib.getPath()));
		} catch (JavaScriptModelException e) {
			IDEUIActivator.logException(e);
		}
	}

	/**
	 * Same logging policy for PHP libraries, so a failing container does not abort setLibPath.
	 */
	private void setPHPLibPath(IProject project, LibObject lib) {
		try {
			ProjectUtils.addPHPLib(DLTKCore.newContainerEntry(lib.getPath()),
					project);
		} catch (ModelException e) {
			IDEUIActivator.logException(e);
		}
	}

	/**
	 * A null choice does nothing, and NO_SERVER leaves server setup to enableCli. ZEND_SERVER
	 * registers a target for the host unless one already exists. BASIC_SERVER picks or creates a
	 * PHP server as the project default and stores a non-default base path.
	 */
	protected void createServerConfig(IProject project) {
		ServerConfig serverConfig = fData.getServerConfig();
		if(serverConfig == null) {
			return;
		}
		switch (serverConfig) {
		case NO_SERVER:
			break;
		case ZEND_SERVER: {
			// Matching compares the host URL's string form exactly, so a differing trailing slash
			// or letter case leads to a new target.
			IZendTarget target = findTarget(fData.getTarget().getHost().toString());
			if (target == null) {
				TargetsManager targetManager = TargetsManagerService.INSTANCE.getTargetManager();
				target = createTarget(targetManager);
				try {
					targetManager.add(target);
				} catch (TargetException e) {
					IDEUIActivator.logException(e);
					if(this.getShell() != null){
						// Dialogs are posted to the display thread because this operation may run
						// off it. Without a shell the failure is only logged.
						this.getShell().getDisplay().asyncExec(new Runnable() {
							public void run() {
								MessageDialog.openError(shell,
										Messages.NewProjectCreationOperation_2, NLS.bind(
												Messages.NewProjectCreationOperation_3, fData
														.getHost()));
							}
						});
					}
				} catch (LicenseExpiredException e) {
					IDEUIActivator.logException(e);
					if(this.getShell() != null){
						this.getShell().getDisplay().asyncExec(new Runnable() {
							public void run() {
								MessageDialog.openError(shell,
										Messages.NewProjectCreationOperation_2, e.getMessage());
							}
						});
					}
				}
			}
			break;
		}
		case BASIC_SERVER: {
			Server server = findServer(fData.getHost());
			
			// A host that does not parse as a URL leaves server null: no default server is set,
			// but base path handling still runs.
			if(server == null){//target host might be a valid URL and no server with this URL exists
				try {
					URL url = new URL(fData.getHost()); 
					server = createPHPServer(url);
				} catch (MalformedURLException e) {
				}
			}

            if(server != null) {
            	ServersManager.setDefaultServer(project, server);
			}
			String baseUrl = PHPProjectPreferences.getDefaultBasePath(project);
			IPath defaultURlPath = new Path(baseUrl);
			IPath baseURlPath = new Path(fData.getBasePath());
			// A base path is stored only when it differs from the default. Project-specific debug
			// settings are switched on first, so the project's value is the one applied.
			if (!defaultURlPath.equals(baseURlPath)) {
				ProjectScope projectScope = new ProjectScope(project);
				IEclipsePreferences node = projectScope
						.getNode("org.eclipse.php.debug.core.Debug_Process_Preferences");
				node.putBoolean("org.eclipse.php.debug.core.use-project-settings", true);
				try {
					node.flush();
				} catch (BackingStoreException e) {
					IDEUIActivator.logException(e);
				}

				PHPProjectPreferences.setDefaultBasePath(project,
						fData.getBasePath());
			}
			break;
		}
		}
	}
	
	/**
	 * Uses the URL's string form as the server's name, host and base URL, then registers and saves
	 * the server. It returns null when the Server constructor reports a malformed URL.
	 */
	protected static Server createPHPServer(URL hostURL) {
		try {
			String automaticName = hostURL.toString();
			Server server = new Server(automaticName, automaticName, automaticName, ""); //$NON-NLS-1$
			ServersManager.addServer(server);
			ServersManager.save();
			return server;
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/**
	 * Returns the first registered target whose host string equals the given one, or null when
	 * none matches.
	 */
	private IZendTarget findTarget(String host) {
		TargetsManager targetManager = TargetsManagerService.INSTANCE.getTargetManager();
		for (IZendTarget target : targetManager.getTargets()) {
			if (target.getHost().toString().equals(host)) {
				return target;
			}
		}
		return null;
	}

	private ZendTarget createTarget(TargetsManager targetManager) {
		// The new target ID is the first number from the current target count up that no target
		// has, e.g. three existing targets give ID "3" unless a target already has that ID.
		List<String> ids = new ArrayList<String>();
		for (IZendTarget target : targetManager.getTargets()) {
			ids.add(target.getId());
		}
		int number = ids.size();
		while (ids.contains(Integer.toString(number))) {
			number++;
		}
		String targetId = Integer.toString(number);
		// A host that does not parse as a URL yields null instead of a target.
		try {
			return new ZendTarget(targetId,
					new URL(fData.getHost()), fData.getKey(), fData
							.getSecretKey());
		} catch (MalformedURLException e) {
		}
		return null;
	}

	/**
	 * Returns the first server whose base URL equals the host string exactly, or null.
	 */
	private Server findServer(String host) {
		for (Server server : ServersManager.getServers()) {
			if (server.getBaseURL().equals(host)) {
				return server;
			}
		}
		return null;
	}
	
	/**
	 * When deployment is enabled, opens deployment.xml at the project root in the workbench's
	 * default editor for that name, then selects the file in the PHP explorer.
	 */
	protected void openDeployfile(IProject project) throws PartInitException {
		if (fData.isDeploymentEnabled()) {
			String fileName = "deployment.xml";
			IFile descriptorFile = project.getFile(fileName);
			
			IWorkbench workbench = PlatformUI.getWorkbench();
			IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
			IEditorRegistry editorRegistry = workbench.getEditorRegistry();
			IEditorDescriptor descriptor = editorRegistry.getDefaultEditor(fileName);
			// Off the UI thread there is no active window, and without an editor for the file
			// there is nothing to open it in: then the descriptor is not opened.
			if (window == null || descriptor == null) {
				return;
			}
			
			window.getActivePage().openEditor(new FileEditorInput(descriptorFile), descriptor.getId());
			
			IViewPart view = window.getActivePage().findView("org.eclipse.php.ui.explorer");
			if (view != null && view instanceof ISetSelectionTarget) {
				 ((ISetSelectionTarget) view).selectReveal(new StructuredSelection(descriptorFile));
			}
		}
	}

	/**
	 * Zend Framework projects get the skeleton built at the provider's location and possibly the
	 * MVC view. Others get an index.php.
	 */
	protected void createContents(final IProgressMonitor monitor) throws CoreException {
		if (fData.isZendFramework()) {
			ZendFramework.createProjectSkeleton(getProjectProvider()
					.getProjectName(), fData.getZendframeworkLib(),
					getProjectProvider().getLocationPath(), monitor);
			showView("org.weldevex.php.framework.ui.views.mvc");
		} else {
			createPHPProjectContent(monitor);
		}
	}

	/**
	 * Instance-scope preference key. It defaults to true, meaning the view has not been shown yet.
	 */
	public static final String IS_FIRST_ZF_PROJECT = "first_zf_project";

	/**
	 * Shows the view only the first time across this instance scope. The flag is cleared and
	 * flushed before the window and page checks, so if neither is available the view is never
	 * shown later.
	 */
	public static void showView(final String viewId) {
		Preferences preferences = InstanceScope.INSTANCE.getNode(IDEUIActivator.PLUGIN_ID);
		if (preferences.getBoolean(IS_FIRST_ZF_PROJECT, true)) {
			preferences.putBoolean(IS_FIRST_ZF_PROJECT, false);
			try {
				preferences.flush();
			} catch (BackingStoreException e) {
				// ignore
			}
			IWorkbenchWindow window = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow();
			if (window == null) {
				return;
			}
			IWorkbenchPage page = window.getActivePage();
			if (page == null) {
				return;
			}
			try {
				page.showView(viewId);
			} catch (Exception e) {
				Activator.log(e);
			}
		}
	}

	/**
	 * Writes index.php from the project's template. Line endings are normalized to the project's
	 * separator, else the workspace's, else the JVM's. A missing template gives an empty file, and
	 * an existing index.php is overwritten.
	 */
	private void createPHPProjectContent(IProgressMonitor monitor) throws CoreException {
		try {
			IProject project = getProjectProvider().getProject();
			
			String content = ProjectUtils.getSimpleFileTemplateContent(project, INDEX_PHP_FILE_NAME);
			
			String lineSeparator = Platform.getPreferencesService().getString(Platform.PI_RUNTIME, Platform.PREF_LINE_SEPARATOR, null, new IScopeContext[] {new ProjectScope(project)}); //$NON-NLS-1$
			if (lineSeparator == null) {
				lineSeparator = Platform.getPreferencesService().getString(Platform.PI_RUNTIME, Platform.PREF_LINE_SEPARATOR, null, new IScopeContext[] {InstanceScope.INSTANCE});
			}
			if (lineSeparator == null) {
				lineSeparator = System.getProperty("line.separator"); //$NON-NLS-1$
			}
			
			if (content != null) {
				// "\n\r?" matches LF or LF-CR and "\r\n?" matches CR or CR-LF. For example, with
				// "\n" as separator, "a\r\nb\rc" becomes "a\nb\nc".
				content = content.replaceAll("(\n\r?|\r\n?)", lineSeparator); //$NON-NLS-1$
			}

			if(content == null) {
				content = ""; //$NON-NLS-1$
			}

			// getBytes uses the JVM's default charset, not the file's charset setting.
			InputStream stream = new ByteArrayInputStream(content.getBytes());
			IFile file = project.getFile(INDEX_PHP_FILE_NAME);
			// force is true in both branches, and setContents also keeps local history of the
			// replaced file.
			if (file.exists())
				file.setContents(stream, true, true, monitor);
			else
				file.create(stream, true, monitor);
			
			stream.close();
			
		} catch(IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, IDEUIActivator.PLUGIN_ID, Messages.NewProjectCreationOperation_12, e));
		}
	}

	/**
	 * Creates and opens the project at the provider's location only if it does not exist. The PHP
	 * nature and language options are set only when the nature is missing. For projects other than
	 * Zend Framework, the raw buildpath becomes one source entry for the whole project, the
	 * language model is enabled, and the include path is reset to the project alone.
	 */
	protected IProject createProject(IProgressMonitor pm) throws CoreException {
		IProject project = fProjectProvider.getProject();

		if (!project.exists()) {
			ProjectUtils.createProject(project, fProjectProvider
					.getLocationPath(), null);
			project.open(null);
		}

		if (!project.hasNature("org.eclipse.php.core.PHPNature")) {
			ProjectUtils.addNatureToProject(project, "org.eclipse.php.core.PHPNature",
					new SubProgressMonitor(pm, 1));
			ProjectUtils.setPhpLangOptions(project, fData.getPHPVersion());
		}

		if (!fData.isZendFramework()) {
			IPath projectPath = getProjectProvider().getProject().getFullPath();
			List<IBuildpathEntry> cpEntries = new ArrayList<IBuildpathEntry>();
			cpEntries.add(DLTKCore.newSourceEntry(projectPath));
			IBuildpathEntry[] buildpathEntries = cpEntries
					.toArray(new IBuildpathEntry[cpEntries.size()]);
			IncludePath[] includepathEntries = new IncludePath[] { new IncludePath(
					project, project) };

			IScriptProject scriptProject = DLTKCore.create(project);
			scriptProject.setRawBuildpath(buildpathEntries,
					new NullProgressMonitor());

			LanguageModelInitializer.enableLanguageModelFor(scriptProject);

			IncludePathManager.getInstance().setIncludePath(project,
					includepathEntries);
		}

		return project;
	}

	/**
	 * Configures the JavaScript web nature, charging one unit of the caller's monitor.
	 */
	protected void setJSNature(IProgressMonitor pm, IProject project) throws CoreException {
		JsWebNature jsWebNature = new JsWebNature(project,new SubProgressMonitor(pm, 1));
		jsWebNature.configure();
	}

	/**
	 * Hook that subclasses can override; it passes the deployment flag, server choice and target
	 * to ProjectUtils.
	 */
	protected void enableDeployment(IProgressMonitor monitor, IProject project,
			boolean enableDeployment, ServerConfig serverConfig, IZendTarget target)
			throws CoreException {
		ProjectUtils.configureProjectWithDeployment(monitor, project,
				enableDeployment, serverConfig, target);
	}

	public IFieldData getData() {
		return fData;
	}

	public IProjectProvider getProjectProvider() {
		return fProjectProvider;
	}

	/**
	 * Entry point of the callback passed to requestRestart in setLibPath; it performs the
	 * perspective switch deferred there.
	 */
	public void runCallback() {
		switchPerspective();
	}

}
