/* Stand-in for the vendor web API's ApplicationInfo: an application deployed on a target (not the vendor's code). */
package org.weldevex.webapi.core.connection.data;

public class ApplicationInfo {

	private String appName;
	private String userAppName;
	private String baseUrl;
	private String installedLocation;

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
