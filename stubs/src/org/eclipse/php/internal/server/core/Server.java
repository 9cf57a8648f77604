/* Stand-in for PDT's Server: a PHP web server known by name, host, base URL and document root (not the real PDT code). */
package org.eclipse.php.internal.server.core;

import java.net.MalformedURLException;
import java.net.URL;

public class Server {

	private final String name;
	private final String host;
	private final String baseURL;
	private final String documentRoot;

	/** Throws MalformedURLException when baseURL is not a valid URL. */
	@SuppressWarnings("deprecation")
	public Server(String name, String host, String baseURL, String documentRoot) throws MalformedURLException {
		new URL(baseURL);
		this.name = name;
		this.host = host;
		this.baseURL = baseURL;
		this.documentRoot = documentRoot;
	}

	public String getName() {
		return name;
	}

	public String getHost() {
		return host;
	}

	public String getBaseURL() {
		return baseURL;
	}

	public String getDocumentRoot() {
		return documentRoot;
	}
}
