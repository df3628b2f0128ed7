/*
 * Checked exception carrying a message and an optional cause, both passed unchanged to Exception.
 */
package com.renlavex.sapio.commons.exemplar.exception;

public class FormatMismatchException extends Exception {

	private static final long serialVersionUID = 1L;

	public FormatMismatchException(String msg) {
		super(msg);
	}
	
	public FormatMismatchException(String msg, Throwable e) {
		super(msg, e);
	}
}
