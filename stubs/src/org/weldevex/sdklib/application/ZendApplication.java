/* Stand-in for the vendor SDK's ZendApplication: application queries to a target; the stand-in has no server to ask, so each query reports an error (not the vendor's code). */
package org.weldevex.sdklib.application;

import java.util.ArrayList;
import java.util.List;

import org.weldevex.php.zendserver.deployment.core.sdk.EclipseMappingModelLoader;
import org.weldevex.php.zendserver.deployment.core.sdk.StatusChangeListener;
import org.weldevex.webapi.core.connection.data.ApplicationsList;
import org.weldevex.webapi.core.progress.IStatus;
import org.weldevex.webapi.core.progress.StatusCode;

public class ZendApplication {

	private final List<StatusChangeListener> listeners = new ArrayList<StatusChangeListener>();

	public ZendApplication(EclipseMappingModelLoader loader) {
	}

	public void addStatusChangeListener(StatusChangeListener listener) {
		listeners.add(listener);
	}

	/** Reports an ERROR status to the listeners and returns null: there is no server connection to ask. */
	public ApplicationsList getStatus(String targetId) {
		IStatus status = new IStatus() {
			@Override
			public StatusCode getCode() {
				return StatusCode.ERROR;
			}

			@Override
			public String getMessage() {
				return "No server connection: the applications of target " + targetId + " cannot be listed."; //$NON-NLS-1$ //$NON-NLS-2$
			}
		};
		for (StatusChangeListener listener : listeners) {
			listener.statusChanged(status);
		}
		return null;
	}
}
