/*
 * Checked exception offering the four usual Exception constructors; the message and cause pass
 * unchanged to Exception, so callers must catch or declare it.
 */
package com.renlavex.sapio.commons.exemplar.exception;

public class ExemplarCancelException extends Exception {
	
	private static final long serialVersionUID = 5418917015595083759L;

	public ExemplarCancelException() {
		super();
	}

	public ExemplarCancelException(String error) {
		super(error);
	}

	public ExemplarCancelException(Throwable throwable) {
		super(throwable);
	}
	
	public ExemplarCancelException(String message, Throwable throwable) {
		super(message, throwable);
	}
	
}
