/* Stand-in for the vendor deployment UI's NewTargetContributionsFactory: the kinds of target that can be created (not the vendor's code). */
package org.weldevex.php.zendserver.deployment.ui.targets;

public class NewTargetContributionsFactory {

	public static Contribution[] getElements() {
		return new Contribution[] { new Contribution("zendServer", "Zend Server"), //$NON-NLS-1$ //$NON-NLS-2$
				new Contribution("devCloud", "Zend Developer Cloud") }; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
