/* Stand-in for PDT's IncludePathManager: a project's include path in its "org.eclipse.php.core" preferences, key "include_path", lines "R:<full path>" or "B:<kind>:<path>" (not the real PDT code). */
package org.eclipse.php.internal.core.includepath;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.dltk.core.IAccessRule;
import org.eclipse.dltk.core.IBuildpathAttribute;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.internal.core.BuildpathEntry;
import org.osgi.service.prefs.BackingStoreException;

public final class IncludePathManager {

	private static final String NODE = "org.eclipse.php.core"; //$NON-NLS-1$
	private static final String KEY = "include_path"; //$NON-NLS-1$
	private static final IncludePathManager INSTANCE = new IncludePathManager();

	private IncludePathManager() {
	}

	public static IncludePathManager getInstance() {
		return INSTANCE;
	}

	public IncludePath[] getIncludePaths(IProject project) {
		String value = node(project).get(KEY, ""); //$NON-NLS-1$
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		List<IncludePath> paths = new ArrayList<IncludePath>();
		for (String line : value.split("\n")) { //$NON-NLS-1$
			if (line.startsWith("R:")) { //$NON-NLS-1$
				IPath path = new Path(line.substring(2));
				IResource resource = root.findMember(path);
				if (resource == null) {
					resource = path.segmentCount() == 1 ? root.getProject(path.segment(0)) : root.getFolder(path);
				}
				paths.add(new IncludePath(resource, project));
			} else if (line.startsWith("B:")) { //$NON-NLS-1$
				int colon = line.indexOf(':', 2);
				try {
					int kind = Integer.parseInt(line.substring(2, colon));
					IBuildpathEntry entry = new BuildpathEntry(0, kind, new Path(line.substring(colon + 1)), false,
							BuildpathEntry.INCLUDE_ALL, BuildpathEntry.EXCLUDE_NONE, new IAccessRule[0], false,
							new IBuildpathAttribute[0], false);
					paths.add(new IncludePath(entry, project));
				} catch (RuntimeException e) {
					// a malformed element is skipped
				}
			}
		}
		return paths.toArray(new IncludePath[paths.size()]);
	}

	public void setIncludePath(IProject project, IncludePath[] includePaths) {
		StringBuilder value = new StringBuilder();
		for (IncludePath includePath : includePaths) {
			Object entry = includePath.getEntry();
			if (entry instanceof IBuildpathEntry bpe) {
				value.append("B:").append(bpe.getEntryKind()).append(':').append(bpe.getPath()).append('\n'); //$NON-NLS-1$
			} else if (entry instanceof IResource resource) {
				value.append("R:").append(resource.getFullPath()).append('\n'); //$NON-NLS-1$
			}
		}
		IEclipsePreferences node = node(project);
		node.put(KEY, value.toString());
		try {
			node.flush();
		} catch (BackingStoreException e) {
			ILog.of(IncludePathManager.class).error("Cannot save the include path of " + project.getName(), e); //$NON-NLS-1$
		}
	}

	private static IEclipsePreferences node(IProject project) {
		return new ProjectScope(project).getNode(NODE);
	}
}
