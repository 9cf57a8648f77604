/* Stand-in for JSDT's JavaScript project: keeps the include path in the project file .jsdtscope, one "container=<path>" line per entry (not the real JSDT code). */
package org.eclipse.wst.jsdt.core;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

/**
 * JSDT keeps the include path in .settings/.jsdtscope as XML classpath entries of several kinds,
 * while this stub reads and writes plain container= lines in a .jsdtscope at the project root and
 * knows only container entries.
 */
final class JavaScriptProject implements IJavaScriptProject {

	private static final String FILE_NAME = ".jsdtscope"; //$NON-NLS-1$
	private static final String PREFIX = "container="; //$NON-NLS-1$

	private final IProject project;

	JavaScriptProject(IProject project) {
		this.project = project;
	}

	/** The stored entries; none when the project has no .jsdtscope file yet. */
	@Override
	public IIncludePathEntry[] getRawIncludepath() throws JavaScriptModelException {
		IFile file = project.getFile(FILE_NAME);
		List<IIncludePathEntry> entries = new ArrayList<IIncludePathEntry>();
		if (file.exists()) {
			try (InputStream in = file.getContents(true)) {
				for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) { //$NON-NLS-1$
					line = line.trim();
					if (line.startsWith(PREFIX)) {
						entries.add(new IncludePathEntry(new Path(line.substring(PREFIX.length()))));
					}
				}
			} catch (CoreException e) {
				throw new JavaScriptModelException(e);
			} catch (IOException e) {
				throw new JavaScriptModelException(new Status(IStatus.ERROR, JavaScriptCore.PLUGIN_ID,
						"Cannot read " + file.getFullPath(), e)); //$NON-NLS-1$
			}
		}
		return entries.toArray(new IIncludePathEntry[entries.size()]);
	}

	@Override
	public void setRawIncludepath(IIncludePathEntry[] entries, IProgressMonitor monitor) throws JavaScriptModelException {
		StringBuilder text = new StringBuilder();
		for (IIncludePathEntry entry : entries) {
			text.append(PREFIX).append(entry.getPath().toString()).append('\n');
		}
		IFile file = project.getFile(FILE_NAME);
		ByteArrayInputStream content = new ByteArrayInputStream(text.toString().getBytes(StandardCharsets.UTF_8));
		try {
			if (file.exists()) {
				file.setContents(content, true, false, monitor);
			} else {
				file.create(content, true, monitor);
			}
		} catch (CoreException e) {
			throw new JavaScriptModelException(e);
		}
	}
}
