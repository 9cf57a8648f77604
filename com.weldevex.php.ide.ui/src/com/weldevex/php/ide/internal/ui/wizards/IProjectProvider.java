package com.weldevex.php.ide.internal.ui.wizards;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

/**
 * Gives the project that a wizard is about to create.
 */
public interface IProjectProvider {

	String getProjectName();

	IProject getProject();

	/**
	 * The project's own folder.
	 */
	IPath getLocationPath();
}
