/*
 * Static helpers that set up a PHP project in the workspace: creating it at a default or external
 * location, creating nested folders, appending natures, adding build path and JavaScript include
 * path entries, setting PHP language options and storing a deployment target.
 * configureProjectWithNature chains several of these: it adds the PHP nature and language options
 * only once, then adds a source entry and a project include path and enables the language model.
 * New-file content comes from compiling a stored template against the project and file names.
 */
package com.weldevex.php.ide.internal.ui.utils;

import com.weldevex.php.ide.internal.ui.wizards.ServerConfig;
import com.weldevex.php.ide.ui.IDEUIActivator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IDLTKLanguageToolkit;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.php.internal.core.PHPLanguageToolkit;
import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.php.internal.core.buildpath.BuildPathUtils;
import org.eclipse.php.internal.core.includepath.IncludePath;
import org.eclipse.php.internal.core.includepath.IncludePathManager;
import org.eclipse.php.internal.core.language.LanguageModelInitializer;
import org.eclipse.php.internal.core.project.ProjectOptions;
import org.eclipse.php.internal.ui.PHPUiPlugin;
import org.eclipse.php.internal.ui.preferences.PHPTemplateStore;
import org.eclipse.php.internal.ui.viewsupport.ProjectTemplateStore;
import org.eclipse.wst.jsdt.core.IIncludePathEntry;
import org.eclipse.wst.jsdt.core.IJavaScriptProject;
import org.eclipse.wst.jsdt.core.JavaScriptCore;
import org.eclipse.wst.jsdt.core.JavaScriptModelException;
import org.weldevex.php.zendserver.deployment.core.targets.TargetsManagerService;
import org.weldevex.sdklib.target.IZendTarget;

/**
 * Has no fields; each method works only on its arguments and on workspace or plug-in state reached
 * through them.
 */
public class ProjectUtils {
	
	private static IDLTKLanguageToolkit getLanguageToolkit() {
		return PHPLanguageToolkit.getDefault();
	}
	
	/**
	 * Copies the existing nature IDs and puts natureId last, e.g. [a, b] becomes [a, b, natureId],
	 * then writes the description back; it does not look for duplicates, so both configure methods
	 * here call hasNature first.
	 */
	public static void addNatureToProject(IProject proj, String natureId,
			IProgressMonitor monitor) throws CoreException {
		IProjectDescription description = proj.getDescription();
		String[] prevNatures = description.getNatureIds();
		String[] newNatures = new String[prevNatures.length + 1];
		System.arraycopy(prevNatures, 0, newNatures, 0, prevNatures.length);
		newNatures[prevNatures.length] = natureId;
		description.setNatureIds(newNatures);
		proj.setDescription(description, monitor);
	}
	
	/**
	 * Recurses up the parent chain first so each missing ancestor folder is created before its
	 * child; recursion stops at the first non-folder container, such as the project, which must
	 * already exist. An existing folder is left as is.
	 */
	public static void createFolder(IFolder folder) throws CoreException {
		if (!folder.exists()) {
			IContainer parent = folder.getParent();
			if (parent instanceof IFolder) {
				createFolder((IFolder) parent);
			}
			// force=true tolerates resources out of sync with the file system, and local=true also
			// creates the folder on disk.
			folder.create(true, true, null);
		}
	}
	
	public static void createProject(IProject project, IPath location, IProgressMonitor monitor) throws CoreException {
		// Compares the parent of location with the workspace root: with workspace /ws, location
		// /ws/foo uses the default location, while /other/foo gets a description carrying that
		// explicit location.
		if (!Platform.getLocation().equals(location.removeLastSegments(1))) {
			// project is created outside the workspace
			IProjectDescription desc = project.getWorkspace().newProjectDescription(project.getName());
			desc.setLocation(location);
			project.create(desc, monitor);
		} else {
			// project is already in the workspace
			project.create(monitor);
		}
	}
	
	/**
	 * Wraps the single entry in a one-element list for BuildPathUtils, applied to the DLTK script
	 * project created for this project.
	 */
	public static void addPHPLib(IBuildpathEntry newBuildPathEntry, IProject project) throws ModelException {
		ArrayList<IBuildpathEntry> list = new ArrayList<IBuildpathEntry>();
		list.add(newBuildPathEntry);
		BuildPathUtils.addNonDupEntriesToBuildPath(DLTKCore.create(project), list);
	}
	
	public static void addJSLib(IProject project, IProgressMonitor monitor, IIncludePathEntry classpath) throws JavaScriptModelException {
		IJavaScriptProject javaScriptProject = JavaScriptCore.create(project);
		IIncludePathEntry[] oldPaths = javaScriptProject.getRawIncludepath();
		// Returns without change when an entry with the same path is already present, so repeated
		// calls do not grow the include path.
		for (IIncludePathEntry path : oldPaths) {
			if (path.getPath().equals(classpath.getPath())) {
				return;
			}
		}
		// The new entry goes last, so the existing entries keep their order.
		IIncludePathEntry[] newPaths = new IIncludePathEntry[oldPaths.length + 1];
		System.arraycopy(oldPaths, 0, newPaths, 0, oldPaths.length);
		newPaths[oldPaths.length] = classpath;
		// The sub-monitor takes 2 ticks of the caller's monitor, so the caller's task total must
		// include them.
		javaScriptProject.setRawIncludepath(newPaths, new SubProgressMonitor(monitor, 2));
	}
		
	/**
	 * ASP tags are always turned off; the version is written only when it is non-null and not the
	 * default, so null or the default version leaves the project on the default setting.
	 */
	public static void setPhpLangOptions(IProject project, PHPVersion version) {
		ProjectOptions.setSupportingAspTags(false, project);
		if (version != null && ProjectOptions.getDefaultPhpVersion() != version) {
			ProjectOptions.setPhpVersion(version, project);
		}
	}
	
	

	/**
	 * Builds a fresh project template store, loads it, finds the template with a fixed ID and
	 * compiles it with the project name and fileName as context, returning the resulting text.
	 */
	public static String getSimpleFileTemplateContent(IProject project, String fileName) throws IOException {
		ProjectTemplateStore templateStore = new ProjectTemplateStore(null);
		// A load failure is logged, and the lookup proceeds on whatever the store holds.
		try {
			templateStore.load();
		} catch (IOException e) {
			IDEUIActivator.logException(e);
		}
		Template template = templateStore.findTemplateById("org.eclipse.php.ui.editor.templates.php.author");//$NON-NLS-1$
		PHPTemplateStore.CompiledTemplate compiledTemp = PHPTemplateStore.compileTemplate(
				PHPUiPlugin.getDefault().getCodeTemplateContextRegistry(), template, project.getName(), fileName);

		return compiledTemp.string;
	}
	
	/**
	 * configures the <code>project</code> with deployment nature if required
	 * (<code>deploymentEnabled</code>) and stores the <code>target</code>
	 * for Zend Server configurations
	 * 
	 * @param monitor
	 * @param project
	 * @param deploymentEnabled
	 * @param serverConfig 
	 * @param target 
	 * @throws CoreException
	 */
	public static void configureProjectWithDeployment(IProgressMonitor monitor, IProject project,
			boolean deploymentEnabled, ServerConfig serverConfig, IZendTarget target) throws CoreException {
		// Adds the nature only when deployment is enabled and the project lacks it, and charges
		// one tick to the caller's monitor for that step.
		if (deploymentEnabled && !project.hasNature("org.weldevex.php.zendserver.deployment.core.DeploymentNature")) { //$NON-NLS-1$
			ProjectUtils.addNatureToProject(project, "org.weldevex.php.zendserver.deployment.core.DeploymentNature", new SubProgressMonitor(monitor, 1)); //$NON-NLS-1$
		}
		// Independent of the nature step: the target is stored only for the ZEND_SERVER
		// configuration and a non-null target.
		if (serverConfig == ServerConfig.ZEND_SERVER && target != null) {
			TargetsManagerService.INSTANCE.storeTarget(target, project);
		}
	}
	
	public static void configureProjectWithNature(IProject project, IProgressMonitor monitor, PHPVersion phpVersion)
			throws CoreException {

		// Language options are set only when the PHP nature is newly added, so a project that
		// already has it keeps its version; the steps after this block run on every call.
		if (!project.hasNature("org.eclipse.php.core.PHPNature")) { //$NON-NLS-1$
			ProjectUtils.addNatureToProject(project, "org.eclipse.php.core.PHPNature", new SubProgressMonitor(monitor, 1)); //$NON-NLS-1$
			
			//set project lang properties
			ProjectUtils.setPhpLangOptions(project, phpVersion);
		}
		
		//add PHP specific library
		IPath projectPath = project.getFullPath();
		// The source entry uses the project's full workspace path, e.g. /myproject, so the whole
		// project is on the build path.
		ProjectUtils.addPHPLib(DLTKCore.newSourceEntry(projectPath), project);
		//add PHP include path
		List<IncludePath> list = new ArrayList<IncludePath>();
		IncludePath[] paths = IncludePathManager.getInstance().getIncludePaths(project);
		list.addAll(Arrays.asList(paths));
		
		// The project itself is appended after the existing include paths unless an equal entry is
		// already in the list, so their order is kept.
		IncludePath projectIncludePath = new IncludePath(project, project);
		if (!list.contains(projectIncludePath)) {
			list.add(projectIncludePath);
		}

		// The whole list is written back, replacing the include paths stored for the project.
		IncludePathManager.getInstance().setIncludePath(project, list.toArray(new IncludePath[list.size()]));
		IScriptProject scriptProject = DLTKCore.create(project);
		// Runs last, once the nature, build path and include path are in place.
		LanguageModelInitializer.enableLanguageModelFor(scriptProject);
	
		
	}
	/**
	* This method will check if PHPUnit plug-in is available
	* @return true if the plug-in is available. false otherwise
	*/
	public static boolean isPHPUnitPluginAvailable() {
		// Class.forName uses this class's loader and also runs the found class's static
		// initializer; only ClassNotFoundException gives false.
		try {
			Class.forName("com.weldevex.php.phpunit.model.PhpUnitContainerInitializer");
		} catch (ClassNotFoundException e) {
			return false;
		}
		return true;
	}
	
}
