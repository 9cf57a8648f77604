/* Stand-in for the vendor SDK's ZendTarget: a plain value implementation of IZendTarget (not the vendor's code). */
package org.weldevex.sdklib.internal.target;

import java.net.URL;

import org.weldevex.sdklib.target.IZendTarget;

public class ZendTarget implements IZendTarget {

	private final String id;
	private final URL host;
	private final String key;
	private final String secretKey;

	public ZendTarget(String id, URL host, String key, String secretKey) {
		this.id = id;
		this.host = host;
		this.key = key;
		this.secretKey = secretKey;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public URL getHost() {
		return host;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String getSecretKey() {
		return secretKey;
	}
}
