/* Stand-in for DLTK's ModelElementInfo: the children of the script model, one per project (not the real DLTK code). */
package org.eclipse.dltk.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.core.IScriptProject;

public class ModelElementInfo {

	final List<IScriptProject> children = new ArrayList<IScriptProject>();

	public synchronized void addChild(IScriptProject child) {
		if (child != null && !children.contains(child)) {
			children.add(child);
		}
	}

	public synchronized IScriptProject[] getChildren() {
		return children.toArray(new IScriptProject[children.size()]);
	}
}
