/* Stand-in for PDT's TarException: a failure while unpacking a tar archive (not the real PDT code). */
package org.eclipse.php.internal.core.tar;

public class TarException extends Exception {

	private static final long serialVersionUID = 1L;

	public TarException(String message) {
		super(message);
	}

	public TarException(String message, Throwable cause) {
		super(message, cause);
	}
}
