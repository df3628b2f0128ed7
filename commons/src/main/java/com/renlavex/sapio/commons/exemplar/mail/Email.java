package com.renlavex.sapio.commons.exemplar.mail;

import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.Map;
import java.util.Set;

/**
 * An immutable email ready to be handed to an EmailSender. Create one with builder().
 * Recipient sets, attachment data and attachment records are null, not empty, when nothing was
 * added, so callers must null-check them.
 */
public interface Email {

	/**
	 * Starts a new, empty builder for an email.
	 */
	static EmailBuilder builder() {
		return new DefaultEmailBuilder();
	}

	/**
	 * The sender address, or null to let the sender use the system email address.
	 */
	String getFrom();
	Set<String> getTo();
	Set<String> getCc();
	Set<String> getBcc();
	String getSubject();
	String getTextBody();
	String getHtmlBody();
	/**
	 * Attachment bytes keyed by attachment file name.
	 */
	Map<String, byte[]> getAttachmentData();
	/**
	 * Existing attachment records that are linked as children of the email record once sent.
	 */
	Set<RecordModel> getAttachmentRecords();
	/**
	 * The "Email" record filled in with the sent details after a successful send, or null when
	 * no record should be kept.
	 */
	RecordModel getEmailRecord();
}
