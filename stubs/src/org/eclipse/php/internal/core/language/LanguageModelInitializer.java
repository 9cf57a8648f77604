/* Stand-in for PDT's LanguageModelInitializer: puts the PHP language library container on a project's build path (not the real PDT code). */
package org.eclipse.php.internal.core.language;

import java.util.Collections;

import org.eclipse.core.runtime.Path;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.php.internal.core.buildpath.BuildPathUtils;

public final class LanguageModelInitializer {

	private static final String CONTAINER = "org.eclipse.php.core.LANGUAGE"; //$NON-NLS-1$

	private LanguageModelInitializer() {
	}

	public static void enableLanguageModelFor(IScriptProject project) throws ModelException {
		BuildPathUtils.addNonDupEntriesToBuildPath(project,
				Collections.singletonList(DLTKCore.newContainerEntry(new Path(CONTAINER))));
	}
}
