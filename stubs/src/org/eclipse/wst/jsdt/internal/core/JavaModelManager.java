/* Stand-in for JSDT's JavaModelManager: the fixed registry of global scope containers (not the real JSDT code). */
package org.eclipse.wst.jsdt.internal.core;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.Path;
import org.eclipse.wst.jsdt.core.JsGlobalScopeContainerInitializer;

public final class JavaModelManager {

	private static final Map<String, JsGlobalScopeContainerInitializer> CONTAINERS = new LinkedHashMap<String, JsGlobalScopeContainerInitializer>();

	static {
		CONTAINERS.put("org.eclipse.wst.jsdt.launching.JRE_CONTAINER", new JsGlobalScopeContainerInitializer( //$NON-NLS-1$
				"ECMAScript Built-in Library", new Path("org.eclipse.wst.jsdt.launching.JRE_CONTAINER"))); //$NON-NLS-1$ //$NON-NLS-2$
		CONTAINERS.put("org.eclipse.wst.jsdt.launching.baseBrowserLibrary", //$NON-NLS-1$
				new JsGlobalScopeContainerInitializer("Browser Support", null)); //$NON-NLS-1$
	}

	private JavaModelManager() {
	}

	public static String[] getRegisteredContainerIDs() {
		return CONTAINERS.keySet().toArray(new String[CONTAINERS.size()]);
	}

	/** The container registered under id, or null (used by JavaScriptCore). */
	public static JsGlobalScopeContainerInitializer getContainerInitializer(String id) {
		return CONTAINERS.get(id);
	}
}
