/*
 * Collects email fields through chained setters and hands itself to DefaultEmail, which reads the
 * collected values through this class's getters. Collections start null and are created on first
 * add, so a getter returns null until something is added. Recipient and attachment calls merge
 * into what earlier calls stored, while from, subject, bodies and the email record are
 * overwritten. The builder keeps its state after build, so further calls can produce another
 * email.
 */
package com.renlavex.sapio.commons.exemplar.mail;

import com.google.common.collect.Iterables;
import com.renlavex.sapio.commons.exemplar.recordmodel.attachment.AttachmentData;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Child;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class DefaultEmailBuilder implements EmailBuilder {
	
	private String from;
	private Set<String> to;
	private Set<String> cc;
	private Set<String> bcc;
	private String subject;
	private String textBody;
	private String htmlBody;
	private Map<String, byte[]> attachmentData;
	private Set<RecordModel> attachmentRecords;
	private RecordModel emailRecord;
	
	public DefaultEmailBuilder() {
	}
	
	
	/**
	 * Nothing is validated here; the DefaultEmail constructor filters null recipients and copies
	 * the collections.
	 */
	public Email build() {
		return new DefaultEmail(this);
	}


	public String getFrom() {
		return from;
	}


	public EmailBuilder from(String from) {
		this.from = from;
		return this;
	}


	public Set<String> getTo() {
		return to;
	}


	/**
	 * The field is a set, so adding the same address twice keeps one entry; a null address is
	 * stored here and later dropped by DefaultEmail.
	 */
	public DefaultEmailBuilder to(String to) {
		if (this.to == null) {
			this.to = new HashSet<>();
		}
		this.to.add(to);
		return this;
	}

	public DefaultEmailBuilder to(Iterable<String> to) {
		if (this.to == null) {
			this.to = new HashSet<>();
		}
		Iterables.addAll(this.to, to);
		return this;
	}

	public Set<String> getCc() {
		return cc;
	}


	public DefaultEmailBuilder cc(String cc) {
		if (this.cc == null) {
			this.cc = new HashSet<>();
		}
		this.cc.add(cc);
		return this;
	}


	public DefaultEmailBuilder cc(Iterable<String> cc) {
		if (this.cc == null) {
			this.cc = new HashSet<>();
		}
		Iterables.addAll(this.cc, cc);
		return this;
	}


	public Set<String> getBcc() {
		return bcc;
	}


	public DefaultEmailBuilder bcc(String bcc) {
		if (this.bcc == null) {
			this.bcc = new HashSet<>();
		}
		this.bcc.add(bcc);
		return this;
	}


	public DefaultEmailBuilder bcc(Iterable<String> bcc) {
		if (this.bcc == null) {
			this.bcc = new HashSet<>();
		}
		Iterables.addAll(this.bcc, bcc);
		return this;
	}


	public String getSubject() {
		return subject;
	}


	/**
	 * Deprecated spelling kept as an alias; it stores the subject exactly as subject(String) does.
	 */
	@Deprecated
	public DefaultEmailBuilder subect(String subject) {
		this.subject = subject;
		return this;
	}

	public EmailBuilder subject(String subject) {
		this.subject = subject;
		return this;
	}


	public String getTextBody() {
		return textBody;
	}


	public DefaultEmailBuilder textBody(String textBody) {
		this.textBody = textBody;
		return this;
	}


	public String getHtmlBody() {
		return htmlBody;
	}


	public DefaultEmailBuilder htmlBody(String htmlBody) {
		this.htmlBody = htmlBody;
		return this;
	}


	public Map<String, byte[]> getAttachmentData() {
		return attachmentData;
	}


	/**
	 * A second attachment under the same name replaces the earlier bytes.
	 */
	public DefaultEmailBuilder attachment(String attachmentName, byte[] attachmentBytes) {
		if (this.attachmentData == null) {
			this.attachmentData =  new HashMap<>();
		}
		this.attachmentData.put(attachmentName, attachmentBytes);
		return this;
	}


	public DefaultEmailBuilder attachment(Map<String, byte[]> attachmentData) {
		if (this.attachmentData == null) {
			this.attachmentData =  new HashMap<>();
		}
		this.attachmentData.putAll(attachmentData);
		return this;
	}
	
	
	/**
	 * The map key is the record's FilePath field and the value its bytes, so the record is kept
	 * both as a record and as attachment data; two records with the same FilePath keep both
	 * records but only the last one's bytes.
	 */
	public DefaultEmailBuilder attachmentRecord(RecordModel attachment) {
		if (this.attachmentData == null) {
			this.attachmentData =  new HashMap<>();
		}
		if (this.attachmentRecords == null) {
			this.attachmentRecords = new HashSet<>();
		}
		this.attachmentRecords.add(attachment);
		this.attachmentData.put((String)attachment.getField("FilePath"), attachment.get(AttachmentData.bytes()));
		return this;
	}
	

	/**
	 * The iterable is walked twice, once into the record set and once into the map, so it must
	 * yield the same records on each pass.
	 */
	public DefaultEmailBuilder attachmentRecord(Iterable<RecordModel> attachmentRecords) {
		if (this.attachmentData == null) {
			this.attachmentData =  new HashMap<>();
		}
		if (this.attachmentRecords == null) {
			this.attachmentRecords = new HashSet<>();
		}
		Iterables.addAll(this.attachmentRecords, attachmentRecords);
		for (RecordModel attachment : attachmentRecords) {
			this.attachmentData.put((String)attachment.getField("FilePath"), attachment.get(AttachmentData.bytes()));
		}
		return this;
	}

	public Set<RecordModel> getAttachmentRecords() {
		return attachmentRecords;
	}


	public RecordModel getEmailRecord() {
		return emailRecord;
	}


	public DefaultEmailBuilder emailRecord(RecordModel emailRecord) {
		this.emailRecord = emailRecord;
		return this;
	}


	/**
	 * Replaces any record set by emailRecord with a new Email-type child added to parentRecord; a
	 * later emailRecord call replaces it in turn.
	 */
	public DefaultEmailBuilder parentRecord(RecordModel parentRecord) {
		this.emailRecord = parentRecord.add(Child.ofType("Email"));
		return this;
	}

}
