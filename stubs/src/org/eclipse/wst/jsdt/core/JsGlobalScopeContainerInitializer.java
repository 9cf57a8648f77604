/* Stand-in for JSDT's JsGlobalScopeContainerInitializer: a global scope container with a description and, if it can be referenced, a path (not the real JSDT code). */
package org.eclipse.wst.jsdt.core;

import org.eclipse.core.runtime.IPath;

public class JsGlobalScopeContainerInitializer {

	private final String description;
	private final IPath path;

	public JsGlobalScopeContainerInitializer(String description, IPath path) {
		this.description = description;
		this.path = path;
	}

	/** The container path for an include path entry, or null when the container cannot be referenced. */
	public IPath getPath() {
		return path;
	}

	public String getDescription() {
		return description;
	}
}
