/*
 * A checked exception with an optional message, adding nothing to Exception.
 */
package compat.lib.errors;

public class AppException extends Exception {

	public AppException() {
		super();
	}

	public AppException(String message) {
		super(message);
	}
}
