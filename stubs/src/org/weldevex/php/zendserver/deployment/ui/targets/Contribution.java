/* Stand-in for the vendor deployment UI's Contribution: a kind of target that can be created (not the vendor's code). */
package org.weldevex.php.zendserver.deployment.ui.targets;

public class Contribution {

	private final String name;
	private final String label;

	public Contribution(String name, String label) {
		this.name = name;
		this.label = label;
	}

	/** The type name, as passed to CreateTargetWizard.setType. */
	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}
}
