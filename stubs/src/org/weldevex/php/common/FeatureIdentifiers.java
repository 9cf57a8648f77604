/* Stand-in for the vendor's FeatureIdentifiers: the JavaScript library features and their feature ids (not the vendor's code). */
package org.weldevex.php.common;

import java.util.Set;

public enum FeatureIdentifiers {

	JQUERY("com.weldevex.jsdt.support.jquery.feature"), //$NON-NLS-1$
	EXTJS("com.weldevex.jsdt.support.extjs.feature"), //$NON-NLS-1$
	PROTOTYPE("com.weldevex.jsdt.support.prototype.feature"); //$NON-NLS-1$

	private final Set<String> ids;

	FeatureIdentifiers(String... ids) {
		this.ids = Set.of(ids);
	}

	/** The ids of the features that make up this feature set (unmodifiable). */
	public Set<String> getName() {
		return ids;
	}
}
