/*
 * Wraps one record of the SBA_CalibrationCurveResults data type with three settable result fields:
 * a Long count, a Double rate and a Boolean flag. Each accessor calls the inherited getField or
 * setField with a literal field name, and getters cast the result to the declared type. The system
 * fields for creator, record name, creation date and last modification can only be read here.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Kept equal to DATA_TYPE_NAME only by writing the same literal twice.
 */
@ExemplarDataTypeModel(dataTypeName = "SBA_CalibrationCurveResults")
public class CalibrationCurveResultsModel extends AbstractRecordModelWrapper {
    public static final String DATA_TYPE_NAME = "SBA_CalibrationCurveResults";

    public static final String CREATED_BY = "CreatedBy";

    public static final String DATA_RECORD_NAME = "DataRecordName";

    public static final String DATE_CREATED = "DateCreated";

    public static final String RECORD_ID = "RecordId";

    public static final String NUM_STDLEVELS = "SBA_NumSTDLevels";

    public static final String NUM_STDPASS_RATE = "SBA_NumSTDPassRate";

    public static final String WITHIN_STD_LEVEL_BIAS_PASS = "SBA_WithinStdLevelBiasPass";

    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";

    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    /**
     * Protected; the given RecordModel is passed to the superclass, whose getField and setField
     * serve all accessors.
     */
    protected CalibrationCurveResultsModel(RecordModel backingModel) {
        super(backingModel);
    }

    public String getCreatedBy() {
        return (String) this.getField("CreatedBy");
    }

    public String getDataRecordName() {
        return (String) this.getField("DataRecordName");
    }

    public Long getDateCreated() {
        return (Long) this.getField("DateCreated");
    }

    /**
     * Stored as a Long count, while SBA_NumSTDPassRate below is a Double, so the two must be read
     * with different types.
     */
    public Long getNumSTDLevels() {
        return (Long) this.getField("SBA_NumSTDLevels");
    }

    public void setNumSTDLevels(Long value) {
        this.setField("SBA_NumSTDLevels", value);
    }

    public Double getNumSTDPassRate() {
        return (Double) this.getField("SBA_NumSTDPassRate");
    }

    public void setNumSTDPassRate(Double value) {
        this.setField("SBA_NumSTDPassRate", value);
    }

    /**
     * Boxed Boolean, so the result may be null as well as true or false; unboxing a null throws
     * NullPointerException.
     */
    public Boolean getWithinStdLevelBiasPass() {
        return (Boolean) this.getField("SBA_WithinStdLevelBiasPass");
    }

    public void setWithinStdLevelBiasPass(Boolean value) {
        this.setField("SBA_WithinStdLevelBiasPass", value);
    }

    public String getVeloxLastModifiedBy() {
        return (String) this.getField("VeloxLastModifiedBy");
    }

    public Long getVeloxLastModifiedDate() {
        return (Long) this.getField("VeloxLastModifiedDate");
    }
}
