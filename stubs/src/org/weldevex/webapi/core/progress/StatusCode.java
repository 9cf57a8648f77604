/* Stand-in for the vendor web API's StatusCode: the outcome of a server request (not the vendor's code). */
package org.weldevex.webapi.core.progress;

public enum StatusCode {
	OK, ERROR
}
