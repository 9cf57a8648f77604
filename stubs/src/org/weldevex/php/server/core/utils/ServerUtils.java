/* Stand-in for the vendor's ServerUtils: finds the deployment target of a PHP server (not the vendor's code). */
package org.weldevex.php.server.core.utils;

import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.php.internal.server.core.Server;
import org.weldevex.php.zendserver.deployment.core.targets.TargetsManagerService;
import org.weldevex.sdklib.target.IZendTarget;

public class ServerUtils {

	/** The first known target whose host name is the server's host name (case ignored), or null. */
	public static IZendTarget getTarget(Server server) {
		if (server == null) {
			return null;
		}
		String hostName = hostName(server.getHost() != null ? server.getHost() : server.getBaseURL());
		for (IZendTarget target : TargetsManagerService.INSTANCE.getTargetManager().getTargets()) {
			if (target.getHost().getHost().equalsIgnoreCase(hostName)) {
				return target;
			}
		}
		return null;
	}

	/** The host part of a URL, or the text itself when it is a bare host name. */
	private static String hostName(String host) {
		if (host == null) {
			return ""; //$NON-NLS-1$
		}
		try {
			String fromUri = new URI(host).getHost();
			if (fromUri != null) {
				return fromUri;
			}
		} catch (URISyntaxException e) {
			// not a URL: taken as a host name
		}
		return host;
	}
}
