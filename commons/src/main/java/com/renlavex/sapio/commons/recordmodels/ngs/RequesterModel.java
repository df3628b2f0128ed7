/*
 * Presents one "Requester" record as typed Java properties over the RecordModel handed to the
 * constructor. Each getter reads a field through getField using its name constant and casts the
 * result to the declared type. Each setter writes through setField with the same constant, so the
 * wrapper holds no state beyond its backing model. The creator, record name, creation date and
 * last-modified fields have getters only here.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation value and DATA_TYPE_NAME hold the same literal, so changing one without the other
 * leaves them naming different types.
 */
@ExemplarDataTypeModel(dataTypeName = "Requester")
public class RequesterModel extends AbstractRecordModelWrapper {
	public static final String DATA_TYPE_NAME = "Requester";

	/**
	 * These keys are passed to getField and setField and are the only link to the stored fields,
	 * so each must match its field name exactly.
	 */
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String EMAIL_ADDRESS = "EmailAddress";
	public static final String FIRST_NAME = "FirstName";
	public static final String IS_APPROVED = "IsApproved";
	public static final String JOB_TITLE = "JobTitle";
	public static final String LAST_NAME = "LastName";
	public static final String MIDDLE_NAME = "MiddleName";
	public static final String PHONE = "Phone";
	public static final String RECORD_ID = "RecordId";
	public static final String USERNAME = "Username";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * The constructor is protected, so instances come from this package or from subclasses; the
	 * backing model passes to the superclass, which getField and setField then use.
	 */
	protected RequesterModel(RecordModel backingModel) {
		super(backingModel);
	}

	public String getCreatedBy() {
		return (String) getField(CREATED_BY);
	}

	public String getDataRecordName() {
		return (String) getField(DATA_RECORD_NAME);
	}

	/**
	 * The cast is checked only at run time: a stored value of another boxed type, such as Integer,
	 * throws ClassCastException, and an absent value returns null.
	 */
	public Long getDateCreated() {
		return (Long) getField(DATE_CREATED);
	}

	public String getEmailAddress() {
		return (String) getField(EMAIL_ADDRESS);
	}

	public void setEmailAddress(final String value) {
		setField(EMAIL_ADDRESS, value);
	}

	public String getFirstName() {
		return (String) getField(FIRST_NAME);
	}

	public void setFirstName(final String value) {
		setField(FIRST_NAME, value);
	}

	/**
	 * Returns Boolean rather than boolean, so null reaches the caller, and unboxing it into a
	 * boolean throws NullPointerException.
	 */
	public Boolean getIsApproved() {
		return (Boolean) getField(IS_APPROVED);
	}

	public void setIsApproved(final Boolean value) {
		setField(IS_APPROVED, value);
	}

	public String getJobTitle() {
		return (String) getField(JOB_TITLE);
	}

	public void setJobTitle(final String value) {
		setField(JOB_TITLE, value);
	}

	public String getLastName() {
		return (String) getField(LAST_NAME);
	}

	public void setLastName(final String value) {
		setField(LAST_NAME, value);
	}

	public String getMiddleName() {
		return (String) getField(MIDDLE_NAME);
	}

	public void setMiddleName(final String value) {
		setField(MIDDLE_NAME, value);
	}

	public String getPhone() {
		return (String) getField(PHONE);
	}

	public void setPhone(final String value) {
		setField(PHONE, value);
	}

	public String getUsername() {
		return (String) getField(USERNAME);
	}

	public void setUsername(final String value) {
		setField(USERNAME, value);
	}

	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);
	}
}
