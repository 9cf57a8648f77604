/* Stand-in for the vendor deployment plug-in's TargetsManagerService: the shared TargetsManager and the per-project target choice (not the vendor's code). */
package org.weldevex.php.zendserver.deployment.core.targets;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;
import org.weldevex.sdklib.manager.TargetsManager;
import org.weldevex.sdklib.target.IZendTarget;

public enum TargetsManagerService {

	INSTANCE;

	private final TargetsManager targetsManager = new TargetsManager();

	public TargetsManager getTargetManager() {
		return targetsManager;
	}

	/** Records the target's id as the project's target (project preferences, key "targetId"). */
	public void storeTarget(IZendTarget target, IProject project) {
		IEclipsePreferences node = new ProjectScope(project).getNode("org.weldevex.php.zendserver.deployment.core"); //$NON-NLS-1$
		node.put("targetId", target.getId()); //$NON-NLS-1$
		try {
			node.flush();
		} catch (BackingStoreException e) {
			ILog.of(TargetsManagerService.class).error("Cannot store the target of project " + project.getName(), e); //$NON-NLS-1$
		}
	}
}
