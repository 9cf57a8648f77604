/* Stand-in for PDT's PHPVersion: the PHP language versions a project can target (not the real PDT code). */
package org.eclipse.php.internal.core;

public enum PHPVersion {

	PHP5("php5"), //$NON-NLS-1$
	PHP5_3("php5.3"), //$NON-NLS-1$
	PHP5_4("php5.4"), //$NON-NLS-1$
	PHP5_5("php5.5"), //$NON-NLS-1$
	PHP5_6("php5.6"), //$NON-NLS-1$
	PHP7_0("php7.0"); //$NON-NLS-1$

	private final String alias;

	PHPVersion(String alias) {
		this.alias = alias;
	}

	public String getAlias() {
		return alias;
	}
}
