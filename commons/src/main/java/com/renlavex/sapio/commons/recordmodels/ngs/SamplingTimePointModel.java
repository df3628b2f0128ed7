/*
 * Wraps one SamplingTimePoint record with typed reads and writes, each passing a field-name
 * constant to the inherited getField or setField on the RecordModel supplied to the constructor.
 * The time point is described by several independent fields: a day count, an hour, a time, a date
 * and a duration, plus biological matrix and event type. The creation and last-modified fields are
 * read-only here. No accessor derives one time field from another.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Contains methods for SamplingTimePoint
 *
 */
@ExemplarDataTypeModel(dataTypeName = SamplingTimePointModel.DATA_TYPE_NAME)
public class SamplingTimePointModel extends AbstractRecordModelWrapper {
    /**
     * The class annotation reads this constant, so its text decides which data type the wrapper is
     * bound to.
     */
    public static final String DATA_TYPE_NAME = "SamplingTimePoint";
    public static final String BIOLOGICAL_MATRIX = "BiologicalMatrix";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String EVENT_TYPE = "EventType";
    public static final String RECORD_ID = "RecordId";
    public static final String SAMPLING_DAY = "SamplingDay";
    public static final String SAMPLING_HOUR = "SamplingHour";
    public static final String SAMPLING_TIME = "SamplingTime";
    public static final String TIMEPOINT_DATE = "TimepointDate";
    public static final String TIMEPOINT_DURATION = "TimepointDuration";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    /**
     * Protected, so outside this package only subclasses can call it directly; every accessor
     * works on the backing model passed here.
     */
    protected SamplingTimePointModel(final RecordModel backingModel) {
        super(backingModel);
    }

    public String getBiologicalMatrix() {
        return getField(BIOLOGICAL_MATRIX);
    }

    public void setBiologicalMatrix(String inpBiologicalMatrix) {
        setField(BIOLOGICAL_MATRIX, inpBiologicalMatrix);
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

    public String getEventType() {
        return getField(EVENT_TYPE);
    }

    public void setEventType(String inpEventType) {
        setField(EVENT_TYPE, inpEventType);
    }

    /**
     * SamplingDay is an Integer while SamplingHour is a Double, so a fractional hour such as 1.5
     * fits but a fractional day does not. Setting one never updates the other.
     */
    public Integer getSamplingDay() {
        return getField(SAMPLING_DAY);
    }

    public void setSamplingDay(Integer inpSamplingDay) {
        setField(SAMPLING_DAY, inpSamplingDay);
    }

    public Double getSamplingHour() {
        return getField(SAMPLING_HOUR);
    }

    public void setSamplingHour(Double inpSamplingHour) {
        setField(SAMPLING_HOUR, inpSamplingHour);
    }

    public Long getSamplingTime() {
        return getField(SAMPLING_TIME);
    }

    public void setSamplingTime(Long inpSamplingTime) {
        setField(SAMPLING_TIME, inpSamplingTime);
    }

    /**
     * TimepointDate and TimepointDuration are both Long and are written separately; nothing here
     * checks that the duration is consistent with the date or the sampling time.
     */
    public Long getTimepointDate() {
        return getField(TIMEPOINT_DATE);
    }

    public void setTimepointDate(Long inpTimepointDate) {
        setField(TIMEPOINT_DATE, inpTimepointDate);
    }

    public Long getTimepointDuration() {
        return getField(TIMEPOINT_DURATION);
    }

    public void setTimepointDuration(Long inpTimepointDuration) {
        setField(TIMEPOINT_DURATION, inpTimepointDuration);
    }

    public String getVeloxLastModifiedBy() {
        return getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return getField(VELOX_LAST_MODIFIED_DATE);
    }
}
