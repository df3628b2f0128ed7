/*
 * Pairs a record model with attachment bytes. The array is stored and returned by reference, so a
 * change to it is visible to every holder of the event.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.events;

import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Event fired when Attachment Data changes within a {@link RecordModel}.
 * 
 */
public final class AttachmentDataChangeEvent {
	private final RecordModel record;
	
	private final byte[] attachmentData;
	
	public AttachmentDataChangeEvent(final RecordModel record, final byte[] attachmentData) {
		this.record = record;
		this.attachmentData = attachmentData;
	}
	
	public RecordModel getRecord() {
		return this.record;
	}
	
	public byte[] getAttachmentData() {
		return this.attachmentData;
	}
}
