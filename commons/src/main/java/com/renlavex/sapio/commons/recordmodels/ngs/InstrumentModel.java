/*
 * Wraps a RecordModel of the Instrument data type and exposes its fields through typed getters and
 * setters. Each getter hands a field-name constant to the inherited getField and casts the result.
 * Each setter forwards the constant and value to setField. Values are kept only in the backing
 * model, not in this object. Creation and last-modified fields have getters only, and RecordId has
 * a constant but no accessor.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The data type name in the annotation comes from DATA_TYPE_NAME, so that constant decides which
 * data type this wrapper is tied to.
 */
@ExemplarDataTypeModel(dataTypeName = InstrumentModel.DATA_TYPE_NAME)
public class InstrumentModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "Instrument";
	public static final String BARCODE = "Barcode";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String DATE_PURCHASED = "DatePurchased";
	public static final String DESCRIPTION = "Description";
	public static final String FILE_PATH = "FilePath";
	public static final String INSTRUMENT_NAME = "InstrumentName";
	public static final String INSTRUMENT_TYPE = "InstrumentType";
	public static final String IS_ACTIVE = "IsActive";
	public static final String MODEL_NUMBER = "ModelNumber";
	public static final String NETWORK_FILE_PATH = "NetworkFilePath";
	public static final String RECORD_ID = "RecordId";
	public static final String SERIAL_NUMBER = "SerialNumber";
	public static final String SITE = "Site";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
	public static final String VENDOR = "Vendor";
	public static final String WORKSTATION_ID = "WorkstationId";

	/**
	 * The constructor is protected, so only subclasses or same-package code can create a wrapper
	 * around a backingModel directly.
	 */
	protected InstrumentModel(RecordModel backingModel) {
		super(backingModel);
	}

	public String getBarcode() {
		return (String) getField(BARCODE);
	}

	public void setBarcode(String value) {
		setField(BARCODE, value);
	}

	/**
	 * CreatedBy, DataRecordName and DateCreated have no setters here, so they are read-only
	 * through this class.
	 */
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
	 * DatePurchased is cast to Long. A stored value of another type throws ClassCastException
	 * here, while an empty field returns null.
	 */
	public Long getDatePurchased() {
		return (Long) getField(DATE_PURCHASED);
	}

	public void setDatePurchased(Long value) {
		setField(DATE_PURCHASED, value);
	}

	public String getDescription() {
		return (String) getField(DESCRIPTION);
	}

	public void setDescription(String value) {
		setField(DESCRIPTION, value);
	}

	public String getFilePath() {
		return (String) getField(FILE_PATH);
	}

	public void setFilePath(String value) {
		setField(FILE_PATH, value);
	}

	public String getInstrumentName() {
		return (String) getField(INSTRUMENT_NAME);
	}

	public void setInstrumentName(String value) {
		setField(INSTRUMENT_NAME, value);
	}

	public String getInstrumentType() {
		return (String) getField(INSTRUMENT_TYPE);
	}

	public void setInstrumentType(String value) {
		setField(INSTRUMENT_TYPE, value);
	}

	/**
	 * The getter returns the wrapper type Boolean, so an unset field yields null. Using the result
	 * directly in a boolean condition would then throw NullPointerException on unboxing.
	 */
	public Boolean getIsActive() {
		return (Boolean) getField(IS_ACTIVE);
	}

	public void setIsActive(Boolean value) {
		setField(IS_ACTIVE, value);
	}

	public String getModelNumber() {
		return (String) getField(MODEL_NUMBER);
	}

	public void setModelNumber(String value) {
		setField(MODEL_NUMBER, value);
	}

	public String getNetworkFilePath() {
		return (String) getField(NETWORK_FILE_PATH);
	}

	public void setNetworkFilePath(String value) {
		setField(NETWORK_FILE_PATH, value);
	}

	public String getSerialNumber() {
		return (String) getField(SERIAL_NUMBER);
	}

	public void setSerialNumber(String value) {
		setField(SERIAL_NUMBER, value);
	}

	public String getSite() {
		return (String) getField(SITE);
	}

	public void setSite(String value) {
		setField(SITE, value);
	}

	/**
	 * Both VeloxLastModified fields can only be read through this class.
	 */
	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);
	}

	public String getVendor() {
		return (String) getField(VENDOR);
	}

	public void setVendor(String value) {
		setField(VENDOR, value);
	}

	public String getWorkstationId() {
		return (String) getField(WORKSTATION_ID);
	}

	public void setWorkstationId(String value) {
		setField(WORKSTATION_ID, value);
	}

}
