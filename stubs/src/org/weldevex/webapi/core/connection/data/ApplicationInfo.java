/* Stand-in for the vendor web API's ApplicationInfo: an application deployed on a target (not the vendor's code). */
package org.weldevex.webapi.core.connection.data;

public class ApplicationInfo {

	private final String appName;
	private final String userAppName;
	private final String baseUrl;
	private final String installedLocation;

	public ApplicationInfo(String appName, String userAppName, String baseUrl, String installedLocation) {
		this.appName = appName;
		this.userAppName = userAppName;
		this.baseUrl = baseUrl;
		this.installedLocation = installedLocation;
	}

	public String getAppName() {
		return appName;
	}

	public String getUserAppName() {
		return userAppName;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getInstalledLocation() {
		return installedLocation;
	}
}
