/*
 * Checked exception created from a message, a cause, or both, each forwarded as given to the
 * Exception constructors.
 */
package com.renlavex.sapio.commons.exemplar.exception;

public class NoSuchDataTypeException extends Exception {
	
	public NoSuchDataTypeException(String message) {
		super(message);
	}

	public NoSuchDataTypeException(Throwable throwable) {
		super(throwable);
	}

	public NoSuchDataTypeException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
