/* Stand-in for the vendor SDK's IZendTarget: a deployment target, i.e. a server host with its API key (not the vendor's code). */
package org.weldevex.sdklib.target;

import java.net.URL;

public interface IZendTarget {

	String getId();

	URL getHost();

	String getKey();

	String getSecretKey();
}
