/* Stand-in for the vendor web API's IStatus: the status of a server request (not the vendor's code). */
package org.weldevex.webapi.core.progress;

public interface IStatus {

	StatusCode getCode();

	String getMessage();
}
