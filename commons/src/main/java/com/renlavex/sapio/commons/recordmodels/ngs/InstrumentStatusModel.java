/*
 * Wraps an InstrumentStatus RecordModel with typed accessors. Each one forwards its field-name
 * constant to the inherited getField or setField, and getters cast the returned Object. No values
 * are cached in this object. Creation and last-modified fields are read-only.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = InstrumentStatusModel.DATA_TYPE_NAME)
public class InstrumentStatusModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "InstrumentStatus";
	public static final String CREATED_BY = "CreatedBy";
	public static final String CURRENT_RUN_DATE = "CurrentRunDate";
	public static final String CURRENT_RUN_ID = "CurrentRunId";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String LAST_UPDATED = "LastUpdated";
	public static final String PERCENT_COMPLETION = "PercentCompletion";
	public static final String POSITION = "Position";
	public static final String RECORD_ID = "RecordId";
	public static final String STATUS = "Status";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * The constructor is protected, so only subclasses or same-package code can wrap a
	 * backingModel directly.
	 */
	protected InstrumentStatusModel(RecordModel backingModel) {
		super(backingModel);
	}

	public String getCreatedBy() {
		return (String) getField(CREATED_BY);
	}

	/**
	 * CurrentRunDate is cast to Integer, while the other dates in this class are Long. A stored
	 * Long here would throw ClassCastException.
	 */
	public Integer getCurrentRunDate() {
		return (Integer) getField(CURRENT_RUN_DATE);
	}

	public void setCurrentRunDate(Integer value) {
		setField(CURRENT_RUN_DATE, value);
	}

	public String getCurrentRunId() {
		return (String) getField(CURRENT_RUN_ID);
	}

	public void setCurrentRunId(String value) {
		setField(CURRENT_RUN_ID, value);
	}

	public String getDataRecordName() {
		return (String) getField(DATA_RECORD_NAME);
	}

	public Long getDateCreated() {
		return (Long) getField(DATE_CREATED);
	}

	/**
	 * LastUpdated is written only through setLastUpdated. This class never sets it on its own when
	 * other fields change.
	 */
	public Long getLastUpdated() {
		return (Long) getField(LAST_UPDATED);
	}

	public void setLastUpdated(Long value) {
		setField(LAST_UPDATED, value);
	}

	/**
	 * No range is enforced here: any Double, including null or a value outside 0 to 100, passes
	 * straight to setField.
	 */
	public Double getPercentCompletion() {
		return (Double) getField(PERCENT_COMPLETION);
	}

	public void setPercentCompletion(Double value) {
		setField(PERCENT_COMPLETION, value);
	}

	public String getPosition() {
		return (String) getField(POSITION);
	}

	public void setPosition(String value) {
		setField(POSITION, value);
	}

	public String getStatus() {
		return (String) getField(STATUS);
	}

	public void setStatus(String value) {
		setField(STATUS, value);
	}

	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);
	}

}
