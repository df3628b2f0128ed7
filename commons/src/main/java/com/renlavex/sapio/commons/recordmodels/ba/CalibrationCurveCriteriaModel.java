/*
 * Wraps one record of the SBA_CalibrationCurveCriteria data type, holding limit values as Double
 * fields and one count as a Long field. Each getter reads its field by literal name through the
 * inherited getField and casts it; each setter writes through setField under the same name. The
 * creator, record name, creation date and last-modification fields have getters only.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation value and DATA_TYPE_NAME are separate literals that must stay equal.
 */
@ExemplarDataTypeModel(dataTypeName = "SBA_CalibrationCurveCriteria")
public class CalibrationCurveCriteriaModel extends AbstractRecordModelWrapper {
    /**
     * The accessors repeat these strings instead of using the constants, so a renamed field needs
     * both edited.
     */
    public static final String DATA_TYPE_NAME = "SBA_CalibrationCurveCriteria";

    public static final String CREATED_BY = "CreatedBy";

    public static final String DATA_RECORD_NAME = "DataRecordName";

    public static final String DATE_CREATED = "DateCreated";

    public static final String RECORD_ID = "RecordId";

    public static final String MAX_MEAN_BIAS_FOR_LLOQ = "SBA_MaxMeanBiasForLLOQ";

    public static final String MAX_MEAN_BIAS_FOR_NON_LLOQ = "SBA_MaxMeanBiasForNonLLOQ";

    public static final String MIN_OF_STDLEVELS = "SBA_MinOfSTDLevels";

    public static final String MIN_PASS_RATE_PER_STDLEVEL = "SBA_MinPassRatePerSTDLevel";

    public static final String MIN_STDPASS_RATE = "SBA_MinSTDPassRate";

    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";

    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    /**
     * Protected; the backing model goes unchanged to the superclass that provides getField and
     * setField.
     */
    protected CalibrationCurveCriteriaModel(RecordModel backingModel) {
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

    public Double getMaxMeanBiasForLLOQ() {
        return (Double) this.getField("SBA_MaxMeanBiasForLLOQ");
    }

    public void setMaxMeanBiasForLLOQ(Double value) {
        this.setField("SBA_MaxMeanBiasForLLOQ", value);
    }

    public Double getMaxMeanBiasForNonLLOQ() {
        return (Double) this.getField("SBA_MaxMeanBiasForNonLLOQ");
    }

    public void setMaxMeanBiasForNonLLOQ(Double value) {
        this.setField("SBA_MaxMeanBiasForNonLLOQ", value);
    }

    /**
     * This is the one Long field in this class; if the stored value were an Integer 6 rather than
     * a Long 6, the cast would throw ClassCastException.
     */
    public Long getMinOfSTDLevels() {
        return (Long) this.getField("SBA_MinOfSTDLevels");
    }

    public void setMinOfSTDLevels(Long value) {
        this.setField("SBA_MinOfSTDLevels", value);
    }

    /**
     * A null from getField passes through the Double cast as null, so callers comparing against
     * this limit should check for null before unboxing.
     */
    public Double getMinPassRatePerSTDLevel() {
        return (Double) this.getField("SBA_MinPassRatePerSTDLevel");
    }

    public void setMinPassRatePerSTDLevel(Double value) {
        this.setField("SBA_MinPassRatePerSTDLevel", value);
    }

    public Double getMinSTDPassRate() {
        return (Double) this.getField("SBA_MinSTDPassRate");
    }

    public void setMinSTDPassRate(Double value) {
        this.setField("SBA_MinSTDPassRate", value);
    }

    public String getVeloxLastModifiedBy() {
        return (String) this.getField("VeloxLastModifiedBy");
    }

    public Long getVeloxLastModifiedDate() {
        return (Long) this.getField("VeloxLastModifiedDate");
    }
}
