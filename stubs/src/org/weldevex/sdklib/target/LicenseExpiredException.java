/* Stand-in for the vendor SDK's LicenseExpiredException: the licence does not allow the operation (not the vendor's code). */
package org.weldevex.sdklib.target;

public class LicenseExpiredException extends Exception {

	private static final long serialVersionUID = 1L;

	public LicenseExpiredException(String message) {
		super(message);
	}
}
