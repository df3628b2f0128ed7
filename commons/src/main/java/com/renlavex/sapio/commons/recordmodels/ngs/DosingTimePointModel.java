/*
 * Wraps a DosingTimePoint record with typed accessors for when a dose or event happens and how
 * long it lasts. Each getter and setter passes one constant to the inherited getField or setField.
 * The time fields are stored independently, with no conversion or consistency check between them.
 * The creator, record name, creation date and last-modified fields are exposed read-only.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * This type name repeats DATA_TYPE_NAME as a separate literal, so both must change together.
 */
@ExemplarDataTypeModel(dataTypeName = "DosingTimePoint")
public class DosingTimePointModel extends AbstractRecordModelWrapper {
	public static final String	DATA_TYPE_NAME				= "DosingTimePoint";

	public static final String	CREATED_BY					= "CreatedBy";
	public static final String	DATA_RECORD_NAME			= "DataRecordName";
	public static final String	DATE_CREATED				= "DateCreated";
	/**
	 * DosingDay is typed Integer, DosingHour Double, and DosingTime, TimepointDate and
	 * TimepointDuration Long. Setting one of them never updates another; a caller that changes the
	 * day must also set any related time itself.
	 */
	public static final String	DOSING_DAY					= "DosingDay";
	public static final String	DOSING_HOUR					= "DosingHour";
	public static final String	DOSING_TIME					= "DosingTime";
	public static final String	DRUG_ADMINISTRATIONS		= "DrugAdministrations";
	public static final String	EVENT_TYPE					= "EventType";
	public static final String	RECORD_ID					= "RecordId";
	public static final String	TIMEPOINT_DATE				= "TimepointDate";
	public static final String	TIMEPOINT_DURATION			= "TimepointDuration";
	public static final String	VELOX_LAST_MODIFIED_BY		= "VeloxLastModifiedBy";
	public static final String	VELOX_LAST_MODIFIED_DATE	= "VeloxLastModifiedDate";

	protected DosingTimePointModel(RecordModel backingModel) {
		super(backingModel);
	}

	public String getCreatedBy() {
		return getField(CREATED_BY);
	}

	public String getDataRecordName() {
		return getField(DATA_RECORD_NAME);
	}

	public Long getDateCreated() {
		return getField(DATE_CREATED);
	}

	public Integer getDosingDay() {
		return getField(DOSING_DAY);
	}

	public void setDosingDay(Integer dosingDay) {
		setField(DOSING_DAY, dosingDay);
	}

	public Double getDosingHour() {
		return getField(DOSING_HOUR);
	}

	public void setDosingHour(Double dosingHour) {
		setField(DOSING_HOUR, dosingHour);
	}

	public Long getDosingTime() {
		return getField(DOSING_TIME);
	}

	public void setDosingTime(Long dosingTime) {
		setField(DOSING_TIME, dosingTime);
	}

	/**
	 * DrugAdministrations is a single String field, stored and returned exactly as passed to
	 * setField.
	 */
	public String getDrugAdministrations() {
		return getField(DRUG_ADMINISTRATIONS);
	}

	public void setDrugAdministrations(String drugAdministrations) {
		setField(DRUG_ADMINISTRATIONS, drugAdministrations);
	}

	/**
	 * EventType is a free String here; the class does not restrict it to any set of values.
	 */
	public String getEventType() {
		return getField(EVENT_TYPE);
	}

	public void setEventType(String eventType) {
		setField(EVENT_TYPE, eventType);
	}

	public Long getTimepointDate() {
		return getField(TIMEPOINT_DATE);
	}

	public void setTimepointDate(Long timepointDate) {
		setField(TIMEPOINT_DATE, timepointDate);
	}

	public Long getTimepointDuration() {
		return getField(TIMEPOINT_DURATION);
	}

	public void setTimepointDuration(Long timepointDuration) {
		setField(TIMEPOINT_DURATION, timepointDuration);
	}

	public String getVeloxLastModifiedBy() {
		return getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return getField(VELOX_LAST_MODIFIED_DATE);
	}
}
