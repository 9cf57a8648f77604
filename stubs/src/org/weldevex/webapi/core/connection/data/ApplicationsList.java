/* Stand-in for the vendor web API's ApplicationsList: the applications a target reported (not the vendor's code). */
package org.weldevex.webapi.core.connection.data;

import java.util.List;

public class ApplicationsList {

	private List<ApplicationInfo> applicationsInfo;

	public List<ApplicationInfo> getApplicationsInfo() {
		return applicationsInfo;
	}
}
