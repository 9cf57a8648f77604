/* Stand-in for the vendor deployment plug-in's SdkStatus: an Eclipse status made from a web API status (not the vendor's code). */
package org.weldevex.php.zendserver.deployment.core.sdk;

import org.eclipse.core.runtime.Status;
import org.weldevex.webapi.core.progress.IStatus;
import org.weldevex.webapi.core.progress.StatusCode;

public class SdkStatus extends Status {

	public SdkStatus(IStatus status) {
		super(status.getCode() == StatusCode.ERROR ? ERROR : OK, "org.weldevex.php.zendserver.deployment.core", //$NON-NLS-1$
				status.getMessage() == null ? "" : status.getMessage()); //$NON-NLS-1$
	}
}
