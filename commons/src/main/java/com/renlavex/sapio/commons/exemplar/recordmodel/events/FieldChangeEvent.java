/*
 * Carries one field update on a record model: the field name and its values before and after.
 * KnownRecordModelIndexManager.onFieldChange passes both values to updateIndex, which moves the
 * record from the old value's bucket to the new one.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.events;

import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Fired whenever a {@link RecordModel}'s field is updated.
 * 
 */
public final class FieldChangeEvent {
	private final RecordModel record;
	
	private final String fieldName;
	
	private final Object oldValue;
	
	private final Object newValue;
	
	public FieldChangeEvent(final RecordModel record, final String fieldName, final Object oldValue, final Object newValue) {
		this.record = record;
		this.fieldName = fieldName;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}
	
	public RecordModel getRecord() {
		return this.record;
	}
	
	public String getFieldName() {
		return this.fieldName;
	}
	
	public Object getOldValue() {
		return this.oldValue;
	}
	
	public Object getNewValue() {
		return this.newValue;
	}
}
