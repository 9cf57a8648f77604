/* Stand-in for DLTK's EnvironmentManager: gives the one local environment (not the real DLTK code). */
package org.eclipse.dltk.core.environment;

public final class EnvironmentManager {

	private static final IEnvironment LOCAL = new IEnvironment() {
	};

	private EnvironmentManager() {
	}

	public static IEnvironment getLocalEnvironment() {
		return LOCAL;
	}
}
