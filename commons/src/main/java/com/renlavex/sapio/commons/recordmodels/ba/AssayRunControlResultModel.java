/*
 * Wraps one record of the SBA_AssayRunControlResult data type and gives typed access to its fields
 * by name. Each getter reads the named field through the inherited getField and casts it to the
 * declared type, and each setter hands the value to the inherited setField under the same name.
 * The fields for creator, record name, creation date and last modification have getters only,
 * while each SBA_ field can be read and written.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The dataTypeName here must stay equal to DATA_TYPE_NAME below; both are separate literals and
 * nothing in the code ties them together.
 */
@ExemplarDataTypeModel(dataTypeName = "SBA_AssayRunControlResult")
public class AssayRunControlResultModel extends AbstractRecordModelWrapper {
    /**
     * Field-name constants let other code refer to fields without repeating literals, but the
     * accessors below spell the same strings out themselves, so renaming a field means editing
     * both the constant and its getter and setter.
     */
    public static final String DATA_TYPE_NAME = "SBA_AssayRunControlResult";

    public static final String CREATED_BY = "CreatedBy";

    public static final String DATA_RECORD_NAME = "DataRecordName";

    public static final String DATE_CREATED = "DateCreated";

    public static final String RECORD_ID = "RecordId";

    public static final String ANALYTE_NAME = "SBA_AnalyteName";

    public static final String CONCENTRATION_CV = "SBA_ConcentrationCV";

    public static final String CONCENTRATION_UNIT = "SBA_ConcentrationUnit";

    public static final String CONTROL_NAME = "SBA_ControlName";

    public static final String CONTROL_TYPE = "SBA_ControlType";

    public static final String DEACTIVATE_REASON = "SBA_DeactivateReason";

    public static final String MEAN_BIAS_PERCENTAGE = "SBA_MeanBiasPercentage";

    public static final String MEAN_CONCENTRATION = "SBA_MeanConcentration";

    public static final String PLATE_ID = "SBA_PlateId";

    public static final String SAMPLE_ASSAY_STATUS = "SBA_SampleAssayStatus";

    public static final String STANDARD_DEVIATION = "SBA_StandardDeviation";

    public static final String THEORETICAL_VALUE = "SBA_TheoreticalValue";

    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";

    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    /**
     * Protected, so only subclasses and code in this package can wrap a RecordModel directly; the
     * backing model goes to the superclass, whose getField and setField serve every accessor
     * below.
     */
    protected AssayRunControlResultModel(RecordModel backingModel) {
        super(backingModel);
    }

    public String getCreatedBy() {
        return (String) this.getField("CreatedBy");
    }

    public String getDataRecordName() {
        return (String) this.getField("DataRecordName");
    }

    /**
     * Returned as a Long, not a date type; a null from getField stays null through the cast, so
     * unboxing the result into a long would throw NullPointerException.
     */
    public Long getDateCreated() {
        return (Long) this.getField("DateCreated");
    }

    public String getAnalyteName() {
        return (String) this.getField("SBA_AnalyteName");
    }

    public void setAnalyteName(String value) {
        this.setField("SBA_AnalyteName", value);
    }

    /**
     * The cast throws ClassCastException if the stored value is any other Number type, for example
     * an Integer 5 instead of a Double 5.0.
     */
    public Double getConcentrationCV() {
        return (Double) this.getField("SBA_ConcentrationCV");
    }

    public void setConcentrationCV(Double value) {
        this.setField("SBA_ConcentrationCV", value);
    }

    public String getConcentrationUnit() {
        return (String) this.getField("SBA_ConcentrationUnit");
    }

    public void setConcentrationUnit(String value) {
        this.setField("SBA_ConcentrationUnit", value);
    }

    public String getControlName() {
        return (String) this.getField("SBA_ControlName");
    }

    public void setControlName(String value) {
        this.setField("SBA_ControlName", value);
    }

    public String getControlType() {
        return (String) this.getField("SBA_ControlType");
    }

    public void setControlType(String value) {
        this.setField("SBA_ControlType", value);
    }

    public String getDeactivateReason() {
        return (String) this.getField("SBA_DeactivateReason");
    }

    public void setDeactivateReason(String value) {
        this.setField("SBA_DeactivateReason", value);
    }

    public Double getMeanBiasPercentage() {
        return (Double) this.getField("SBA_MeanBiasPercentage");
    }

    /**
     * Takes a boxed Double, so null can be passed straight through to setField.
     */
    public void setMeanBiasPercentage(Double value) {
        this.setField("SBA_MeanBiasPercentage", value);
    }

    public Double getMeanConcentration() {
        return (Double) this.getField("SBA_MeanConcentration");
    }

    public void setMeanConcentration(Double value) {
        this.setField("SBA_MeanConcentration", value);
    }

    public String getPlateId() {
        return (String) this.getField("SBA_PlateId");
    }

    public void setPlateId(String value) {
        this.setField("SBA_PlateId", value);
    }

    public String getSampleAssayStatus() {
        return (String) this.getField("SBA_SampleAssayStatus");
    }

    public void setSampleAssayStatus(String value) {
        this.setField("SBA_SampleAssayStatus", value);
    }

    public Double getStandardDeviation() {
        return (Double) this.getField("SBA_StandardDeviation");
    }

    public void setStandardDeviation(Double value) {
        this.setField("SBA_StandardDeviation", value);
    }

    public Double getTheoreticalValue() {
        return (Double) this.getField("SBA_TheoreticalValue");
    }

    public void setTheoreticalValue(Double value) {
        this.setField("SBA_TheoreticalValue", value);
    }

    /**
     * Like the other system fields above, this one has no setter in this class and can only be
     * read here.
     */
    public String getVeloxLastModifiedBy() {
        return (String) this.getField("VeloxLastModifiedBy");
    }

    public Long getVeloxLastModifiedDate() {
        return (Long) this.getField("VeloxLastModifiedDate");
    }
}
