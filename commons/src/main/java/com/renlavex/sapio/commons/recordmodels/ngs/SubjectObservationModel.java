/*
 * Gives typed read and write access to a SubjectObservation record: which metric was measured, its
 * unit and numeric value, who measured it and when. It uses the same MetricName and MetricUnit
 * field names as SubjectMeasurementConfigModel, but nothing in this class links an observation to
 * a config or checks that the two units match. Each accessor forwards a name constant to the
 * inherited getField or setField; the audit fields and the record name have getters only.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Ties this wrapper to the SubjectObservation data type through DATA_TYPE_NAME.
 */
@ExemplarDataTypeModel(dataTypeName = SubjectObservationModel.DATA_TYPE_NAME)
public class SubjectObservationModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "SubjectObservation";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String MEASURED_BY = "MeasuredBy";
    public static final String MEASUREMENT_DATE = "MeasurementDate";
    public static final String METRIC_NAME = "MetricName";
    public static final String METRIC_UNIT = "MetricUnit";
    public static final String METRIC_VALUE = "MetricValue";
    public static final String RECORD_ID = "RecordId";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    /**
     * The backing model is handed to the superclass, which holds the fields that every accessor
     * here uses.
     */
    protected SubjectObservationModel(RecordModel backingModel) {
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

    public String getMeasuredBy() {
        return (String) getField(MEASURED_BY);
    }

    public void setMeasuredBy(String value) {
        setField(MEASURED_BY, value);
    }

    public Long getMeasurementDate() {
        // The measurement date is held as a Long, the same type the audit date getters use.
        return (Long) getField(MEASUREMENT_DATE);
    }

    public void setMeasurementDate(Long value) {
        setField(MEASUREMENT_DATE, value);
    }

    public String getMetricName() {
        return (String) getField(METRIC_NAME);
    }

    public void setMetricName(String value) {
        setField(METRIC_NAME, value);
    }

    public String getMetricUnit() {
        return (String) getField(METRIC_UNIT);
    }

    public void setMetricUnit(String value) {
        setField(METRIC_UNIT, value);
    }

    public Double getMetricValue() {
        // A missing value comes back as null, so a caller that unboxes into a primitive double
        // must check for null first or it gets a NullPointerException.
        return (Double) getField(METRIC_VALUE);
    }

    public void setMetricValue(Double value) {
        // The value is stored as given, with no range or unit check.
        setField(METRIC_VALUE, value);
    }

    public String getVeloxLastModifiedBy() {
        return (String) getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return (Long) getField(VELOX_LAST_MODIFIED_DATE);
    }

}
