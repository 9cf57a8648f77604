/* Stand-in for PDT's PHPLanguageToolkit: the PHP language toolkit, known by the PHP nature id (not the real PDT code). */
package org.eclipse.php.internal.core;

import org.eclipse.dltk.core.IDLTKLanguageToolkit;

public final class PHPLanguageToolkit implements IDLTKLanguageToolkit {

	private static final PHPLanguageToolkit DEFAULT = new PHPLanguageToolkit();

	private PHPLanguageToolkit() {
	}

	public static PHPLanguageToolkit getDefault() {
		return DEFAULT;
	}

	@Override
	public String getNatureId() {
		return "org.eclipse.php.core.PHPNature"; //$NON-NLS-1$
	}
}
