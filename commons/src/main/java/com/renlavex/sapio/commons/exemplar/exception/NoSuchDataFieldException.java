/*
 * Checked exception built from a message, a cause, or both; each constructor forwards its
 * arguments directly to Exception.
 */
package com.renlavex.sapio.commons.exemplar.exception;

public class NoSuchDataFieldException extends Exception {

	public NoSuchDataFieldException(String message) {
		super(message);
	}

	public NoSuchDataFieldException(Throwable throwable) {
		super(throwable);
	}

	public NoSuchDataFieldException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
