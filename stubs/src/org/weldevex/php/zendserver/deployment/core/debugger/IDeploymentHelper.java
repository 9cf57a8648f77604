/* Stand-in for the vendor deployment plug-in's IDeploymentHelper: the settings of a deployment launch (not the vendor's code). */
package org.weldevex.php.zendserver.deployment.core.debugger;

public interface IDeploymentHelper {

	void setAppName(String appName);

	void setDefaultServer(boolean defaultServer);

	void setIgnoreFailures(boolean ignoreFailures);

	void setTargetHost(String targetHost);

	void setTargetId(String targetId);

	void setBaseURL(String baseURL);

	void setInstalledLocation(String installedLocation);

	void setOperationType(int operationType);
}
