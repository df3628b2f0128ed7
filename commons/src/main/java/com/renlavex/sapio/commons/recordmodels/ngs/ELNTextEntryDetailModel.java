/*
 * Wraps a backing RecordModel as the ELNTextEntryDetail data type, giving typed getters and
 * setters that each read or write one field by its string name through the inherited getField and
 * setField. File path, text, check-out user and current version can be set. Creator, creation
 * date, record name and last-modified fields are read-only here.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation takes its type name from the constant below, so the data type is renamed by
 * changing DATA_TYPE_NAME alone.
 */
@ExemplarDataTypeModel(dataTypeName = ELNTextEntryDetailModel.DATA_TYPE_NAME)
public class ELNTextEntryDetailModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "ELNTextEntryDetail";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String FILE_PATH = "FilePath";
	public static final String RECORD_ID = "RecordId";
	public static final String TEXT_FIELD = "TextField";
	public static final String VELOX_CHECK_OUT_USER = "VeloxCheckOutUser";
	public static final String VELOX_CURRENT_VERSION = "VeloxCurrentVersion";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * Protected, so instances come from subclasses or code in this package; every accessor reads
	 * and writes through the given backing model.
	 */
	protected ELNTextEntryDetailModel(RecordModel backingModel) {
		super(backingModel);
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

	public String getFilePath() {
		return (String) getField(FILE_PATH);
	}
	public void setFilePath(String value) {
		setField(FILE_PATH, value);
	}

	public String getTextField() {
		return (String) getField(TEXT_FIELD);
	}
	public void setTextField(String value) {
		setField(TEXT_FIELD, value);
	}

	public String getVeloxCheckOutUser() {
		return (String) getField(VELOX_CHECK_OUT_USER);
	}
	public void setVeloxCheckOutUser(String value) {
		setField(VELOX_CHECK_OUT_USER, value);
	}

	/**
	 * Casts the raw field value to Integer, so a value of another type stored under this key fails
	 * here with a ClassCastException rather than at the caller.
	 */
	public Integer getVeloxCurrentVersion() {
		return (Integer) getField(VELOX_CURRENT_VERSION);
	}
	public void setVeloxCurrentVersion(Integer value) {
		setField(VELOX_CURRENT_VERSION, value);
	}

	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);
	}
}
