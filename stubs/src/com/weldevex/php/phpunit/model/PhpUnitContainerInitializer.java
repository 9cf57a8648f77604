/* Stand-in for the vendor's PHPUnit container initializer: names the PHPUnit build path container (not the vendor's code). */
package com.weldevex.php.phpunit.model;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class PhpUnitContainerInitializer {

	public static final IPath CONTAINER = new Path("com.weldevex.php.phpunit.PHPUNIT_CONTAINER"); //$NON-NLS-1$
}
