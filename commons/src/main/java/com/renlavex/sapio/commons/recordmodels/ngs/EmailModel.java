/*
 * Wraps a backing RecordModel as the Email data type, exposing each stored field through a typed
 * getter and, for the editable ones, a setter that delegates to the inherited getField and
 * setField with the matching name constant. Addressee, carbon copy, body, subject, sender and sent
 * date can be read and written. Creator, creation date, record name and last-modified fields are
 * read-only here.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The data type name comes from the constant below, keeping the annotation and the field list in
 * step.
 */
@ExemplarDataTypeModel(dataTypeName = EmailModel.DATA_TYPE_NAME)
public class EmailModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "Email";
	/**
	 * Each constant is the key passed to getField or setField, so it must match the record's field
	 * name for the accessor pair that uses it to reach the right value.
	 */
	public static final String ADDRESSED_TO = "AddressedTo";
	public static final String BODY = "Body";
	public static final String CARBON_COPY = "CarbonCopy";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String RECORD_ID = "RecordId";
	public static final String SENT_DATE = "SentDate";
	public static final String SENT_FROM = "SentFrom";
	public static final String SUBJECT = "Subject";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	protected EmailModel(RecordModel backingModel) {
		super(backingModel);
	}

	public String getAddressedTo() {
		return (String) getField(ADDRESSED_TO);
	}
	public void setAddressedTo(String value) {
		setField(ADDRESSED_TO, value);
	}

	public String getBody() {
		return (String) getField(BODY);
	}
	public void setBody(String value) {
		setField(BODY, value);
	}

	public String getCarbonCopy() {
		return (String) getField(CARBON_COPY);
	}
	public void setCarbonCopy(String value) {
		setField(CARBON_COPY, value);
	}

	public String getCreatedBy() {
		return (String) getField(CREATED_BY);
	}

	public String getDataRecordName() {
		return (String) getField(DATA_RECORD_NAME);
	}

	public Long getDateCreated() {
		return (Long) getField(DATE_CREATED);
	}

	/**
	 * The stored value is cast to Long, so the record must hold this date as a Long; any other
	 * type throws ClassCastException here.
	 */
	public Long getSentDate() {
		return (Long) getField(SENT_DATE);
	}
	public void setSentDate(Long value) {
		setField(SENT_DATE, value);
	}

	public String getSentFrom() {
		return (String) getField(SENT_FROM);
	}
	public void setSentFrom(String value) {
		setField(SENT_FROM, value);
	}

	public String getSubject() {
		return (String) getField(SUBJECT);
	}
	public void setSubject(String value) {
		setField(SUBJECT, value);
	}

	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);
	}
}
