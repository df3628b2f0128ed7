/*
 * Sends an Email, either asynchronously or not; the one-argument form always chooses asynchronous
 * sending.
 */
package com.renlavex.sapio.commons.exemplar.mail;

import com.renlavex.sapio.commons.exemplar.context.singleton.DefaultSingletonClass;

@DefaultSingletonClass(ExemplarEmailSender.class)
public interface EmailSender {

	/**
	 * Send an email asynchronously
	 */
	default void sendEmail(Email email) {
		sendEmail(email, true);
	}
	
	void sendEmail(Email email, boolean async);
}
