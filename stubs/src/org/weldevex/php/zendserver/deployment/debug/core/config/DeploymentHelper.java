/* Stand-in for the vendor deployment plug-in's DeploymentHelper: holds the settings of a deployment launch (not the vendor's code). */
package org.weldevex.php.zendserver.deployment.debug.core.config;

import org.weldevex.php.zendserver.deployment.core.debugger.IDeploymentHelper;

public class DeploymentHelper implements IDeploymentHelper {

	private String appName;
	private boolean defaultServer;
	private boolean ignoreFailures;
	private String targetHost;
	private String targetId;
	private String baseURL;
	private String installedLocation;
	private int operationType;

	@Override
	public void setAppName(String appName) {
		this.appName = appName;
	}

	@Override
	public void setDefaultServer(boolean defaultServer) {
		this.defaultServer = defaultServer;
	}

	@Override
	public void setIgnoreFailures(boolean ignoreFailures) {
		this.ignoreFailures = ignoreFailures;
	}

	@Override
	public void setTargetHost(String targetHost) {
		this.targetHost = targetHost;
	}

	@Override
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	@Override
	public void setBaseURL(String baseURL) {
		this.baseURL = baseURL;
	}

	@Override
	public void setInstalledLocation(String installedLocation) {
		this.installedLocation = installedLocation;
	}

	@Override
	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}
}
