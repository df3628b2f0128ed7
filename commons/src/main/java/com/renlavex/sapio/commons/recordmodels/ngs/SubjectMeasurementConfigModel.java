/*
 * Wraps a backing RecordModel so that callers read and write the SubjectMeasurementConfig data
 * type's fields through typed accessors instead of raw field-name strings. Each getter passes one
 * name constant to the inherited getField and casts the result, and each setter passes the
 * constant and the new value to setField. The creator, record name, creation and last-modified
 * fields have getters only; metric name and unit can also be set.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation reads the type name from DATA_TYPE_NAME, so the wrapper and the type it is
 * registered for stay tied to that one constant.
 */
@ExemplarDataTypeModel(dataTypeName = SubjectMeasurementConfigModel.DATA_TYPE_NAME)
public class SubjectMeasurementConfigModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "SubjectMeasurementConfig";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String METRIC_NAME = "MetricName";
    public static final String METRIC_UNIT = "MetricUnit";
    public static final String RECORD_ID = "RecordId";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    /**
     * Protected, so instances come only from subclasses or from code in this package; the backing
     * model goes to the superclass, which every getField and setField call here relies on.
     */
    protected SubjectMeasurementConfigModel(RecordModel backingModel) {
        super(backingModel);
    }

    public String getCreatedBy() {
        return (String) getField(CREATED_BY);
    }

    public String getDataRecordName() {
        return (String) getField(DATA_RECORD_NAME);
    }

    public Long getDateCreated() {
        // The cast to Long throws ClassCastException if the stored value has another type; a null
        // value passes through the cast as null.
        return (Long) getField(DATE_CREATED);
    }

    public String getMetricName() {
        return (String) getField(METRIC_NAME);
    }

    public void setMetricName(String value) {
        // Stores the value as given, null included; this class does not check it.
        setField(METRIC_NAME, value);
    }

    public String getMetricUnit() {
        return (String) getField(METRIC_UNIT);
    }

    public void setMetricUnit(String value) {
        setField(METRIC_UNIT, value);
    }

    public String getVeloxLastModifiedBy() {
        return (String) getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return (Long) getField(VELOX_LAST_MODIFIED_DATE);
    }

}
