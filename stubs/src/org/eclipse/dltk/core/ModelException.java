/* Stand-in for DLTK's ModelException: the checked exception of the script model (not the real DLTK code). */
package org.eclipse.dltk.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

public class ModelException extends CoreException {

	private static final long serialVersionUID = 1L;

	public ModelException(IStatus status) {
		super(status);
	}

	public ModelException(CoreException cause) {
		super(cause.getStatus());
	}
}
