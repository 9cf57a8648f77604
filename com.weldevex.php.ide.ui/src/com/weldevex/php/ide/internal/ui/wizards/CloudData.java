/*
 * Carries the wizard's project field data plus a chosen cloud application, a server and a Composer
 * flag; the creation operation reads a null application as the request to set up a new one.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import org.eclipse.php.internal.server.core.Server;
import org.weldevex.webapi.core.connection.data.ApplicationInfo;

/**
 * Project field data that also holds the selected cloud application.
 *
 */
public class CloudData extends ProjectFieldData {

	/**
	 * Stays null until setApplication is called with a value.
	 */
	private ApplicationInfo application;

	private Server server;

	private boolean composerSupport;

	public ApplicationInfo getApplication() {
		return application;
	}

	public void setApplication(ApplicationInfo application) {
		this.application = application;
	}

	public void setServer(Server server) {
		this.server = server;
	}

	public void setComposerSupport(boolean composerSupport) {
		this.composerSupport = composerSupport;
	}

}
