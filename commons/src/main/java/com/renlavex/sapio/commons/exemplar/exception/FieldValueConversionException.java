/*
 * Checked exception that hands a message, and optionally a cause, straight to Exception.
 */
package com.renlavex.sapio.commons.exemplar.exception;

public class FieldValueConversionException extends Exception {
	
	public FieldValueConversionException(String msg) {
		super(msg);
	}
	
	public FieldValueConversionException(String msg, Throwable e) {
		super(msg, e);
	}
}
