package com.renlavex.sapio.commons.exemplar.exception;

/**
 * Checked exception for failures while preparing or sending an email; built from a message, a
 * cause, or both.
 */
public class MailException extends Exception {

	private static final long serialVersionUID = 1L;

	public MailException(String message) {
		super(message);
	}

	public MailException(Throwable throwable) {
		super(throwable);
	}

	public MailException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
