/* Stand-in for DLTK's ScriptProject: a project's raw build path, kept in its .buildpath file as "kind<TAB>path" lines (not the real DLTK code). */
package org.eclipse.dltk.internal.core;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.dltk.core.IAccessRule;
import org.eclipse.dltk.core.IBuildpathAttribute;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ModelException;

public class ScriptProject implements IScriptProject {

	private static final String BUILDPATH_FILE = ".buildpath"; //$NON-NLS-1$
	private static final String[] KIND_NAMES = { null, null, null, "src", null, "con" }; //$NON-NLS-1$ //$NON-NLS-2$

	private final IProject project;

	public ScriptProject(IProject project) {
		this.project = project;
	}

	/** An absolute path; canonical (links and ".." resolved) when the file exists on disk. */
	public static IPath canonicalizedPath(IPath path) {
		if (path == null) {
			return null;
		}
		File file = path.toFile();
		try {
			if (file.exists()) {
				return Path.fromOSString(file.getCanonicalPath());
			}
		} catch (IOException e) {
			// fall through to the absolute path
		}
		return Path.fromOSString(file.getAbsolutePath());
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public IBuildpathEntry[] getRawBuildpath() throws ModelException {
		IFile file = project.getFile(BUILDPATH_FILE);
		List<IBuildpathEntry> entries = new ArrayList<IBuildpathEntry>();
		if (!file.exists()) {
			return new IBuildpathEntry[0];
		}
		try (InputStream in = file.getContents(true);
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				int tab = line.indexOf('\t');
				if (tab > 0 && !line.startsWith("#")) { //$NON-NLS-1$
					// Each entry read back here gets the default include and exclude patterns, no
					// access rules and no attributes, whereas DLTK reads these back from the file.
					entries.add(new BuildpathEntry(0, kindOf(line.substring(0, tab)), new Path(line.substring(tab + 1)),
							false, BuildpathEntry.INCLUDE_ALL, BuildpathEntry.EXCLUDE_NONE, new IAccessRule[0], false,
							new IBuildpathAttribute[0], false));
				}
			}
		} catch (CoreException e) {
			throw new ModelException(e);
		} catch (IOException e) {
			throw new ModelException(error("Cannot read " + file.getFullPath(), e)); //$NON-NLS-1$
		}
		return entries.toArray(new IBuildpathEntry[entries.size()]);
	}

	@Override
	public void setRawBuildpath(IBuildpathEntry[] entries, IProgressMonitor monitor) throws ModelException {
		// This stub writes only each entry's kind and path as text lines and drops everything else
		// about the entry, unlike DLTK, which saves .buildpath as XML with one buildpathentry
		// element per entry, including its patterns, attributes and access rules.
		StringBuilder text = new StringBuilder("# build path: kind<TAB>path\n"); //$NON-NLS-1$
		for (IBuildpathEntry entry : entries) {
			text.append(nameOf(entry.getEntryKind())).append('\t').append(entry.getPath()).append('\n');
		}
		IFile file = project.getFile(BUILDPATH_FILE);
		InputStream in = new ByteArrayInputStream(text.toString().getBytes(StandardCharsets.UTF_8));
		try {
			if (file.exists()) {
				file.setContents(in, true, false, monitor);
			} else {
				file.create(in, true, monitor);
			}
		} catch (CoreException e) {
			throw new ModelException(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ScriptProject other && project.equals(other.project);
	}

	@Override
	public int hashCode() {
		return project.hashCode();
	}

	private static String nameOf(int kind) {
		return kind >= 0 && kind < KIND_NAMES.length && KIND_NAMES[kind] != null ? KIND_NAMES[kind] : Integer.toString(kind);
	}

	private static int kindOf(String name) {
		for (int i = 0; i < KIND_NAMES.length; i++) {
			if (name.equals(KIND_NAMES[i])) {
				return i;
			}
		}
		try {
			return Integer.parseInt(name);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static IStatus error(String message, Throwable cause) {
		return new Status(IStatus.ERROR, "org.eclipse.dltk.core", message, cause); //$NON-NLS-1$
	}
}
