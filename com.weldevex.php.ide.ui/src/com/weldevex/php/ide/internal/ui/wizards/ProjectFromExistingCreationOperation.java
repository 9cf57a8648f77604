/*
 * Project creation operation that keeps all of the parent's behaviour except the content step,
 * which it overrides with an empty method so no contents are created.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Shell;

public class ProjectFromExistingCreationOperation extends NewProjectCreationOperation {

	public ProjectFromExistingCreationOperation(IFieldData data, IProjectProvider provider, Shell shell) {
		super(data, provider, shell);
	}

	protected void createContents(IProgressMonitor monitor) throws CoreException {
		// do nothing
	}
}
