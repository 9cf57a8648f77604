/* Stand-in for the vendor deployment plug-in's StatusChangeListener: keeps the last status a request reported and shows it on a monitor (not the vendor's code). */
package org.weldevex.php.zendserver.deployment.core.sdk;

import org.eclipse.core.runtime.IProgressMonitor;
import org.weldevex.webapi.core.progress.IStatus;

public class StatusChangeListener {

	private final IProgressMonitor monitor;
	private IStatus status;

	public StatusChangeListener(IProgressMonitor monitor) {
		this.monitor = monitor;
	}

	public void statusChanged(IStatus newStatus) {
		status = newStatus;
		if (monitor != null && newStatus.getMessage() != null) {
			monitor.subTask(newStatus.getMessage());
		}
	}

	/** The last status reported, or null before any. */
	public IStatus getStatus() {
		return status;
	}
}
