/* Stand-in for the vendor's ProfileModificationHelper: "installs" features by recording their ids in the preferences; no real provisioning or restart (not the vendor's code). */
package org.weldevex.php.common;

import java.net.URI;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

public class ProfileModificationHelper {

	public interface Callback {
		void runCallback();
	}

	private static final String PLUGIN_ID = "org.weldevex.php.common"; //$NON-NLS-1$
	private static final String INSTALLED_FEATURES = "installedFeatures"; //$NON-NLS-1$

	public ProfileModificationHelper() {
	}

	public static boolean isFeatureInstalled(String id) {
		return installed().contains(id);
	}

	/**
	 * Records the feature ids as installed and returns OK. If the stand-in's repository does not offer one of them,
	 * nothing is recorded and an ERROR status is returned. The repository offers the features that the system property
	 * org.weldevex.php.common.repositoryFeatures lists (comma-separated), by default those of FeatureIdentifiers.
	 * repositories and profileId are ignored: the stand-in knows one repository and one profile.
	 */
	public IStatus modify(IProgressMonitor monitor, Set<String> featureIds, URI[] repositories, int action, String profileId) {
		SubMonitor progress = SubMonitor.convert(monitor, "Installing features", 1); //$NON-NLS-1$
		Set<String> offered = new LinkedHashSet<String>();
		for (FeatureIdentifiers feature : FeatureIdentifiers.values()) {
			offered.addAll(feature.getName());
		}
		String repository = System.getProperty("org.weldevex.php.common.repositoryFeatures"); //$NON-NLS-1$
		if (repository != null) {
			offered = new LinkedHashSet<String>(Arrays.asList(repository.split(","))); //$NON-NLS-1$
		}
		for (String id : featureIds) {
			if (!offered.contains(id)) {
				return new Status(IStatus.ERROR, PLUGIN_ID, "The repository does not offer the feature " + id); //$NON-NLS-1$
			}
		}
		Set<String> installed = installed();
		installed.addAll(featureIds);
		IEclipsePreferences node = InstanceScope.INSTANCE.getNode(PLUGIN_ID);
		node.put(INSTALLED_FEATURES, String.join(",", installed)); //$NON-NLS-1$
		try {
			node.flush();
		} catch (BackingStoreException e) {
			return new Status(IStatus.ERROR, PLUGIN_ID, "Cannot record the installed features", e); //$NON-NLS-1$
		}
		progress.worked(1);
		return Status.OK_STATUS;
	}

	/** Runs the callback at once: the stand-in needs no restart. */
	public void requestRestart(int restartPolicy, Callback callback) {
		if (callback != null) {
			callback.runCallback();
		}
	}

	private static Set<String> installed() {
		String value = InstanceScope.INSTANCE.getNode(PLUGIN_ID).get(INSTALLED_FEATURES, ""); //$NON-NLS-1$
		Set<String> ids = new LinkedHashSet<String>();
		for (String id : Arrays.asList(value.split(","))) { //$NON-NLS-1$
			if (!id.trim().isEmpty()) {
				ids.add(id.trim());
			}
		}
		return ids;
	}
}
