package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Binds this wrapper to the data type named by DATA_TYPE_NAME; the constant must match the data
 * type definition exactly.
 */
@ExemplarDataTypeModel(dataTypeName = MeasurementTimePointModel.DATA_TYPE_NAME)
public class MeasurementTimePointModel extends AbstractRecordModelWrapper {
	/**
	 * The record model of MeasurementTimePointModel.DATA_TYPE_NAME as named in Velox.
	 */
	public static final String DATA_TYPE_NAME = "MeasurementTimePoint",
			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: CreatedBy
			 */
			CREATED_BY = "CreatedBy",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: DataRecordName
			 */
			DATA_RECORD_NAME = "DataRecordName",

			/**
			 * Long type attribute as named in Velox.
			 *
			 * Note: DateCreated
			 */
			DATE_CREATED = "DateCreated",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: EventType
			 */
			EVENT_TYPE = "EventType",

			/**
			 * Integer type attribute as named in Velox.
			 *
			 * Note: MeasurementDay
			 */
			MEASUREMENT_DAY = "MeasurementDay",

			/**
			 * Double type attribute as named in Velox.
			 *
			 * Note: MeasurementHour
			 */
			MEASUREMENT_HOUR = "MeasurementHour",

			/**
			 * Long type attribute as named in Velox.
			 *
			 * Note: MeasurementTime
			 */
			MEASUREMENT_TIME = "MeasurementTime",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: MeasurementType
			 */
			MEASUREMENT_TYPE = "MeasurementType",

			/**
			 * Long type attribute as named in Velox.
			 *
			 * Note: RecordId
			 */
			RECORD_ID = "RecordId",

			/**
			 * Long type attribute as named in Velox.
			 *
			 * Note: TimepointDate
			 */
			TIMEPOINT_DATE = "TimepointDate",

			/**
			 * Long type attribute as named in Velox.
			 *
			 * Note: TimepointDuration
			 */
			TIMEPOINT_DURATION = "TimepointDuration",

			/**
			 * String type attribute as named in Velox.
			 *
			 * Note: VeloxLastModifiedBy
			 */
			VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy",

			/**
			 * Long type attribute as named in Velox.
			 *
			 * Note: VeloxLastModifiedDate
			 */
			VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate"
			;

	/**
	 * Protected; field access goes through the RecordModel passed to the base class.
	 */
	protected MeasurementTimePointModel(RecordModel recordModel) {
		super(recordModel);
	}

	/**
	 * @return The String field CreatedBy of this record.
	 */
	public String getCreatedBy() {
		// Read-only in this class: CreatedBy, DataRecordName, DateCreated and the two
		// VeloxLastModified fields have no setters.
		return getField(CREATED_BY);
	}

	/**
	 * @return The String field DataRecordName of this record.
	 */
	public String getDataRecordName() {
		return getField(DATA_RECORD_NAME);
	}

	/**
	 * @return The Long field DateCreated of this record.
	 */
	public Long getDateCreated() {
		return getField(DATE_CREATED);
	}

	/**
	 * @return The String field EventType of this record.
	 */
	public String getEventType() {
		return getField(EVENT_TYPE);
	}

	/**
	 * Sets the String field EventType of this record.
	 *
	 * @param eventType The field value to set.
	 */
	public void setEventType(String eventType) {
		setField(EVENT_TYPE, eventType);
	}
	/**
	 * @return The Integer field MeasurementDay of this record.
	 */
	public Integer getMeasurementDay() {
		// MeasurementDay is an Integer and MeasurementHour a Double, so an hour such as 1.5 is
		// stored as given. Neither setter derives or checks the other field.
		return getField(MEASUREMENT_DAY);
	}

	/**
	 * Sets the Integer field MeasurementDay of this record.
	 *
	 * @param measurementDay The field value to set.
	 */
	public void setMeasurementDay(Integer measurementDay) {
		setField(MEASUREMENT_DAY, measurementDay);
	}
	/**
	 * @return The Double field MeasurementHour of this record.
	 */
	public Double getMeasurementHour() {
		return getField(MEASUREMENT_HOUR);
	}

	/**
	 * Sets the Double field MeasurementHour of this record.
	 *
	 * @param measurementHour The field value to set.
	 */
	public void setMeasurementHour(Double measurementHour) {
		setField(MEASUREMENT_HOUR, measurementHour);
	}
	/**
	 * @return The Long field MeasurementTime of this record.
	 */
	public Long getMeasurementTime() {
		// MeasurementTime, TimepointDate and TimepointDuration are separate Long fields. None is
		// derived from another here, so changing one leaves the others as they were.
		return getField(MEASUREMENT_TIME);
	}

	/**
	 * Sets the Long field MeasurementTime of this record.
	 *
	 * @param measurementTime The field value to set.
	 */
	public void setMeasurementTime(Long measurementTime) {
		setField(MEASUREMENT_TIME, measurementTime);
	}
	/**
	 * @return The String field MeasurementType of this record.
	 */
	public String getMeasurementType() {
		return getField(MEASUREMENT_TYPE);
	}

	/**
	 * Sets the String field MeasurementType of this record.
	 *
	 * @param measurementType The field value to set.
	 */
	public void setMeasurementType(String measurementType) {
		setField(MEASUREMENT_TYPE, measurementType);
	}
	/**
	 * @return The Long field TimepointDate of this record.
	 */
	public Long getTimepointDate() {
		return getField(TIMEPOINT_DATE);
	}

	/**
	 * Sets the Long field TimepointDate of this record.
	 *
	 * @param timepointDate The field value to set.
	 */
	public void setTimepointDate(Long timepointDate) {
		setField(TIMEPOINT_DATE, timepointDate);
	}
	/**
	 * @return The Long field TimepointDuration of this record.
	 */
	public Long getTimepointDuration() {
		return getField(TIMEPOINT_DURATION);
	}

	/**
	 * Sets the Long field TimepointDuration of this record.
	 *
	 * @param timepointDuration The field value to set.
	 */
	public void setTimepointDuration(Long timepointDuration) {
		setField(TIMEPOINT_DURATION, timepointDuration);
	}
	/**
	 * @return The String field VeloxLastModifiedBy of this record.
	 */
	public String getVeloxLastModifiedBy() {
		return getField(VELOX_LAST_MODIFIED_BY);
	}

	/**
	 * @return The Long field VeloxLastModifiedDate of this record.
	 */
	public Long getVeloxLastModifiedDate() {
		return getField(VELOX_LAST_MODIFIED_DATE);
	}
}
