/*
 * Keeps the running plug-in instance in a static field between start and stop, so that code such
 * as the wizards' dialog settings and error logging can reach it.
 */
package com.weldevex.php.ide.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator.
 */
public class IDEUIActivator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.weldevex.php.ide.ui"; //$NON-NLS-1$

	private static IDEUIActivator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static IDEUIActivator getDefault() {
		return plugin;
	}

	public static void logException(Throwable e) {
		// Works only while the plug-in is started; before start or after stop getDefault returns
		// null, and this call then throws NullPointerException.
		getDefault().getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
	}
}
