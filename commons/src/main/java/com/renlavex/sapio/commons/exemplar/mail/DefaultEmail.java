/*
 * Holds an email as an immutable value built from a DefaultEmailBuilder, whose getters it reads
 * once in the constructor. Recipient sets are copied with nulls dropped, and the attachment map
 * and record set are copied into immutable collections, so later changes to the builder do not
 * reach a built email. Getters return the stored values, which may be null.
 */
package com.renlavex.sapio.commons.exemplar.mail;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class DefaultEmail implements Email {
	
	private final String from;
	private final Set<String> to;
	private final Set<String> cc;
	private final Set<String> bcc;
	private final String subject;
	private final String textBody;
	private final String htmlBody;
	private final Map<String, byte[]> attachmentData;
	private final Set<RecordModel> attachmentRecords;
	private final RecordModel emailRecord;
	
	DefaultEmail(DefaultEmailBuilder builder) {
		this.from = builder.getFrom();
		// Each recipient set becomes null rather than empty when the builder has none or only null
		// entries, so callers of getTo, getCc and getBcc must check for null.
		this.to = removeNulls(builder.getTo());
		this.cc = removeNulls(builder.getCc());
		this.bcc = removeNulls(builder.getBcc());
		this.subject = builder.getSubject();
		this.textBody = builder.getTextBody();
		this.htmlBody = builder.getHtmlBody();
		// Guava's immutable copies reject null keys and values, so a null attachment name or byte
		// array throws NullPointerException here; the byte arrays themselves are shared, not
		// copied.
		this.attachmentData = builder.getAttachmentData() != null 
				? ImmutableMap.copyOf(builder.getAttachmentData()) 
				: null;
		this.attachmentRecords = builder.getAttachmentRecords() != null 
				? ImmutableSet.copyOf(builder.getAttachmentRecords())
				: null;
		this.emailRecord = builder.getEmailRecord();

	}
	 

	/**
	 * Example: {"a", null} gives an immutable {"a"}, while {null} or a null collection gives null.
	 */
	private Set<String> removeNulls(Collection<String> collection) {
		Set<String> result = collection == null ? new HashSet<String>() : collection.stream().filter(x -> x != null).collect(Collectors.toSet());
		return result.isEmpty() ? null : ImmutableSet.copyOf(result);
	}


	@Override
	public String getFrom() {
		return this.from;
	}

	@Override
	public Set<String> getTo() {
		return this.to;
	}

	@Override
	public Set<String> getCc() {
		return this.cc;
	}

	@Override
	public Set<String> getBcc() {
		return this.bcc;
	}

	@Override
	public String getSubject() {
		return this.subject;
	}

	@Override
	public String getTextBody() {
		return this.textBody;
	}

	@Override
	public String getHtmlBody() {
		return this.htmlBody;
	}

	@Override
	public Map<String, byte[]> getAttachmentData() {
		return this.attachmentData;
	}

	@Override
	public Set<RecordModel> getAttachmentRecords() {
		return this.attachmentRecords;
	}


	@Override
	public RecordModel getEmailRecord() {
		return emailRecord;
	}

}
