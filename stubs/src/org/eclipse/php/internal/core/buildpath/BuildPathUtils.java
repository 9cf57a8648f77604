/* Stand-in for PDT's BuildPathUtils: appends entries to a script project's raw build path (not the real PDT code). */
package org.eclipse.php.internal.core.buildpath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ModelException;

public final class BuildPathUtils {

	private BuildPathUtils() {
	}

	/** Appends, in order, the entries whose path is not on the raw build path yet; writes only on a change. */
	public static void addNonDupEntriesToBuildPath(IScriptProject project, List<IBuildpathEntry> entries)
			throws ModelException {
		List<IBuildpathEntry> buildpath = new ArrayList<IBuildpathEntry>(Arrays.asList(project.getRawBuildpath()));
		int oldSize = buildpath.size();
		for (IBuildpathEntry entry : entries) {
			if (buildpath.stream().noneMatch(e -> e.getPath().equals(entry.getPath()))) {
				buildpath.add(entry);
			}
		}
		if (buildpath.size() != oldSize) {
			project.setRawBuildpath(buildpath.toArray(new IBuildpathEntry[buildpath.size()]), null);
		}
	}
}
