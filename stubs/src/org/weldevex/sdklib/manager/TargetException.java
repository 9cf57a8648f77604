/* Stand-in for the vendor SDK's TargetException: a target could not be handled (not the vendor's code). */
package org.weldevex.sdklib.manager;

public class TargetException extends Exception {

	private static final long serialVersionUID = 1L;

	public TargetException(String message) {
		super(message);
	}
}
