/* Stand-in for the vendor's common plug-in activator: only its logging to the platform log; it is no bundle activator (not the vendor's code). */
package org.weldevex.php.common;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.FrameworkUtil;

public final class Activator {

	private static final String PLUGIN_ID = "org.weldevex.php.common"; //$NON-NLS-1$

	private Activator() {
	}

	public static void log(Throwable e) {
		IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(e.getMessage()), e);
		Platform.getLog(FrameworkUtil.getBundle(Activator.class)).log(status);
	}
}
