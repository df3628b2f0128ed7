/*
 * Declares the fluent calls for assembling an email, each returning a builder for chaining, with
 * build producing the Email. Recipient and attachment calls add to earlier values; the others set
 * one value.
 */
package com.renlavex.sapio.commons.exemplar.mail;

import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.Map;

public interface EmailBuilder {

	EmailBuilder from(String from);
	EmailBuilder to(String to);
	EmailBuilder to(Iterable<String> to);
	EmailBuilder cc(String cc);
	EmailBuilder cc(Iterable<String> cc);
	EmailBuilder bcc(String bcc);
	EmailBuilder bcc(Iterable<String> bcc);
	/**
	 * Same effect as subject in DefaultEmailBuilder.
	 */
	@Deprecated
	EmailBuilder subect(String subject);
	EmailBuilder subject(String subject);
	EmailBuilder textBody(String textBody);
	EmailBuilder htmlBody(String htmlBody);
	EmailBuilder attachment(String attachmentName, byte[] attachmentBytes);
	EmailBuilder attachment(Map<String, byte[]> attachmentData);
	EmailBuilder attachmentRecord(RecordModel attachment);
	EmailBuilder attachmentRecord(Iterable<RecordModel> attachmentRecords);
	EmailBuilder emailRecord(RecordModel emailRecord);
	EmailBuilder parentRecord(RecordModel parentRecord);
	Email build();
}
