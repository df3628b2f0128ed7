/*
 * Gives typed access to one stored record of the data type named by DATA_TYPE_NAME by wrapping the
 * RecordModel passed to the constructor. Each getter passes its field-name constant to the
 * inherited getField and casts the returned Object to the field's Java type, and each setter
 * passes the constant and value to the inherited setField. The class holds no state of its own, so
 * every read and write goes through the one backing model kept by the superclass. The creation,
 * record-name, record-id and last-modified fields, plain and dotted, have getters only; the assay
 * settings and the acceptance limits also have setters.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation ties the class to its data type through DATA_TYPE_NAME. An annotation attribute
 * must be a compile-time constant, so the name has to stay a static final String set from a
 * literal rather than a computed value.
 */
@ExemplarDataTypeModel(dataTypeName=MasterAssayModel.DATA_TYPE_NAME)
public class MasterAssayModel extends AbstractRecordModelWrapper {

    /**
     * The annotation reads this value, so editing the literal points the whole class at a
     * different type name.
     */
    public static final String DATA_TYPE_NAME = "SBA_MasterAssay";
    /**
     * These constants are the exact keys handed to getField and setField. They are public so other
     * code can use the same keys without retyping the strings.
     */
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String RECORD_ID = "RecordId";
    /**
     * Keys in this group are a type name, a dot and a field name, such as
     * "SBA_AccAndPrecCriteriaInter.SBA_MaxCVInter". They reach getField and setField unchanged, so
     * how the dotted part is resolved is up to the backing model.
     */
    public static final String ACC_AND_PREC_CRITERIA_INTER_CREATED_BY = "SBA_AccAndPrecCriteriaInter.CreatedBy";
    public static final String ACC_AND_PREC_CRITERIA_INTER_DATA_RECORD_NAME = "SBA_AccAndPrecCriteriaInter.DataRecordName";
    public static final String ACC_AND_PREC_CRITERIA_INTER_DATE_CREATED = "SBA_AccAndPrecCriteriaInter.DateCreated";
    public static final String ACC_AND_PREC_CRITERIA_INTER_RECORD_ID = "SBA_AccAndPrecCriteriaInter.RecordId";
    public static final String ACC_AND_PREC_CRITERIA_INTER_SBA___MAX_CVINTER = "SBA_AccAndPrecCriteriaInter.SBA_MaxCVInter";
    public static final String ACC_AND_PREC_CRITERIA_INTER_SBA___MAX_MEAN_BIAS_INTER = "SBA_AccAndPrecCriteriaInter.SBA_MaxMeanBiasInter";
    public static final String ACC_AND_PREC_CRITERIA_INTER_SBA___MIN_RATIO_LQCOVER_LLOQ = "SBA_AccAndPrecCriteriaInter.SBA_MinRatioLQCOverLLOQ";
    public static final String ACC_AND_PREC_CRITERIA_INTER_SBA___MIN_RUN_INTER = "SBA_AccAndPrecCriteriaInter.SBA_MinRunInter";
    public static final String ACC_AND_PREC_CRITERIA_INTER_VELOX_LAST_MODIFIED_BY = "SBA_AccAndPrecCriteriaInter.VeloxLastModifiedBy";
    public static final String ACC_AND_PREC_CRITERIA_INTER_VELOX_LAST_MODIFIED_DATE = "SBA_AccAndPrecCriteriaInter.VeloxLastModifiedDate";
    public static final String APPROVAL_DATE = "SBA_ApprovalDate";
    public static final String ASSAY_COMMENTS = "SBA_AssayComments";
    public static final String ASSAY_DESCRIPTION = "SBA_AssayDescription";
    public static final String ASSAY_ID = "SBA_AssayId";
    public static final String ASSAY_INSTRUMENT_TYPE = "SBA_AssayInstrumentType";
    public static final String ASSAY_METHOD_STATUS = "SBA_AssayMethodStatus";
    public static final String ASSAY_TYPE = "SBA_AssayType";
    public static final String BIOLOGICAL_MATRIX = "SBA_BiologicalMatrix";
    public static final String CVOF_LLOQSTD = "SBA_CVOfLLOQSTD";
    public static final String CVOF_QC = "SBA_CVOfQC";
    public static final String CVOF_STD = "SBA_CVOfSTD";
    public static final String CVOF_UNKNOWN_SAMPLE = "SBA_CVOfUnknownSample";
    public static final String CONCENTRATION_UNITS = "SBA_ConcentrationUnits";
    public static final String IS_ACTIVE = "SBA_IsActive";
    public static final String MASTER_ASSAY_NAME = "SBA_MasterAssayName";
    public static final String MIN_ISR_PASS_RATE = "SBA_MinIsrPassRate";
    public static final String REQUIRED_VALIDATION_PARAM = "SBA_RequiredValidationParam";
    public static final String RUN_ACCEPTANCE_CONFIG = "SBA_RunAcceptanceConfig";
    public static final String SPECIES = "SBA_Species";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    /**
     * Because the constructor is protected, only a subclass or code in this package can create the
     * wrapper; other callers cannot build one around a RecordModel with new.
     */
    protected MasterAssayModel(RecordModel backingModel) {
        super(backingModel);
    }

    public String getCreatedBy() {
        // A missing value casts to null without error. A stored value of another class makes this
        // cast throw ClassCastException here, not later where the caller uses it.
        return (String)getField(CREATED_BY);
    }

    public String getDataRecordName() {
        return (String)getField(DATA_RECORD_NAME);
    }

    public Long getDateCreated() {
        // Dates are returned as Long values, not Date objects, so any conversion is left to the
        // caller.
        return (Long)getField(DATE_CREATED);
    }

    /**
     * This reads from the same backing model as the plain getters; only the dotted key differs.
     */
    public String getAccAndPrecCriteriaInterCreatedBy() {
        return (String)getField(ACC_AND_PREC_CRITERIA_INTER_CREATED_BY);
    }

    public String getAccAndPrecCriteriaInterDataRecordName() {
        return (String)getField(ACC_AND_PREC_CRITERIA_INTER_DATA_RECORD_NAME);
    }

    public Long getAccAndPrecCriteriaInterDateCreated() {
        return (Long)getField(ACC_AND_PREC_CRITERIA_INTER_DATE_CREATED);
    }

    /**
     * This is a getter only. The wrapper reads this record id but cannot write it.
     */
    public Long getAccAndPrecCriteriaInterRecordId() {
        return (Long)getField(ACC_AND_PREC_CRITERIA_INTER_RECORD_ID);
    }

    /**
     * The result may be null. Assigning it to a primitive double auto-unboxes it and throws
     * NullPointerException when the field is empty.
     */
    public Double getAccAndPrecCriteriaInterSBA_MaxCVInter() {
        return (Double)getField(ACC_AND_PREC_CRITERIA_INTER_SBA___MAX_CVINTER);
    }

    /**
     * The value goes straight to setField under the dotted key, with no range check and null
     * passed through as is.
     */
    public void setAccAndPrecCriteriaInterSBA_MaxCVInter(Double value) {
        setField(ACC_AND_PREC_CRITERIA_INTER_SBA___MAX_CVINTER, value);
    }

    public Double getAccAndPrecCriteriaInterSBA_MaxMeanBiasInter() {
        return (Double)getField(ACC_AND_PREC_CRITERIA_INTER_SBA___MAX_MEAN_BIAS_INTER);
    }

    public void setAccAndPrecCriteriaInterSBA_MaxMeanBiasInter(Double value) {
        setField(ACC_AND_PREC_CRITERIA_INTER_SBA___MAX_MEAN_BIAS_INTER, value);
    }

    public Double getAccAndPrecCriteriaInterSBA_MinRatioLQCOverLLOQ() {
        return (Double)getField(ACC_AND_PREC_CRITERIA_INTER_SBA___MIN_RATIO_LQCOVER_LLOQ);
    }

    public void setAccAndPrecCriteriaInterSBA_MinRatioLQCOverLLOQ(Double value) {
        setField(ACC_AND_PREC_CRITERIA_INTER_SBA___MIN_RATIO_LQCOVER_LLOQ, value);
    }

    /**
     * The cast needs an Integer object. A stored Long of 5 would throw ClassCastException even
     * though 5 fits in an int, because casts between boxed types never convert.
     */
    public Integer getAccAndPrecCriteriaInterSBA_MinRunInter() {
        return (Integer)getField(ACC_AND_PREC_CRITERIA_INTER_SBA___MIN_RUN_INTER);
    }

    public void setAccAndPrecCriteriaInterSBA_MinRunInter(Integer value) {
        setField(ACC_AND_PREC_CRITERIA_INTER_SBA___MIN_RUN_INTER, value);
    }

    /**
     * This is a getter only. The dotted last-modified values can be read through the wrapper but
     * not written.
     */
    public String getAccAndPrecCriteriaInterVeloxLastModifiedBy() {
        return (String)getField(ACC_AND_PREC_CRITERIA_INTER_VELOX_LAST_MODIFIED_BY);
    }

    public Long getAccAndPrecCriteriaInterVeloxLastModifiedDate() {
        return (Long)getField(ACC_AND_PREC_CRITERIA_INTER_VELOX_LAST_MODIFIED_DATE);
    }

    /**
     * The approval date is exposed as a Long with a setter, unlike the system date fields above,
     * which are read-only.
     */
    public Long getApprovalDate() {
        return (Long)getField(APPROVAL_DATE);
    }

    /**
     * The value is not checked here; whatever Long, or null, the caller gives reaches setField
     * unchanged.
     */
    public void setApprovalDate(Long value) {
        setField(APPROVAL_DATE, value);
    }

    public String getAssayComments() {
        return (String)getField(ASSAY_COMMENTS);
    }

    public void setAssayComments(String value) {
        setField(ASSAY_COMMENTS, value);
    }

    public String getAssayDescription() {
        return (String)getField(ASSAY_DESCRIPTION);
    }

    public void setAssayDescription(String value) {
        setField(ASSAY_DESCRIPTION, value);
    }

    public String getAssayId() {
        return (String)getField(ASSAY_ID);
    }

    public void setAssayId(String value) {
        setField(ASSAY_ID, value);
    }

    public String getAssayInstrumentType() {
        return (String)getField(ASSAY_INSTRUMENT_TYPE);
    }

    public void setAssayInstrumentType(String value) {
        setField(ASSAY_INSTRUMENT_TYPE, value);
    }

    public String getAssayMethodStatus() {
        return (String)getField(ASSAY_METHOD_STATUS);
    }

    public void setAssayMethodStatus(String value) {
        setField(ASSAY_METHOD_STATUS, value);
    }

    public String getAssayType() {
        return (String)getField(ASSAY_TYPE);
    }

    public void setAssayType(String value) {
        setField(ASSAY_TYPE, value);
    }

    public String getBiologicalMatrix() {
        return (String)getField(BIOLOGICAL_MATRIX);
    }

    public void setBiologicalMatrix(String value) {
        setField(BIOLOGICAL_MATRIX, value);
    }

    /**
     * Each CV getter casts to Double, so a null field returns null and a non-Double value throws
     * ClassCastException.
     */
    public Double getCVOfLLOQSTD() {
        return (Double)getField(CVOF_LLOQSTD);
    }

    /**
     * No bounds are applied; a negative value or one over 100.0 is stored exactly as given.
     */
    public void setCVOfLLOQSTD(Double value) {
        setField(CVOF_LLOQSTD, value);
    }

    public Double getCVOfQC() {
        return (Double)getField(CVOF_QC);
    }

    public void setCVOfQC(Double value) {
        setField(CVOF_QC, value);
    }

    public Double getCVOfSTD() {
        return (Double)getField(CVOF_STD);
    }

    public void setCVOfSTD(Double value) {
        setField(CVOF_STD, value);
    }

    public Double getCVOfUnknownSample() {
        return (Double)getField(CVOF_UNKNOWN_SAMPLE);
    }

    public void setCVOfUnknownSample(Double value) {
        setField(CVOF_UNKNOWN_SAMPLE, value);
    }

    public String getConcentrationUnits() {
        return (String)getField(CONCENTRATION_UNITS);
    }

    public void setConcentrationUnits(String value) {
        setField(CONCENTRATION_UNITS, value);
    }

    /**
     * A null result means the field is empty, which is not the same as false. `if
     * (model.getIsActive())` throws NullPointerException on an empty field, while
     * Boolean.TRUE.equals(model.getIsActive()) treats empty as inactive.
     */
    public Boolean getIsActive() {
        return (Boolean)getField(IS_ACTIVE);
    }

    public void setIsActive(Boolean value) {
        setField(IS_ACTIVE, value);
    }

    public String getMasterAssayName() {
        return (String)getField(MASTER_ASSAY_NAME);
    }

    public void setMasterAssayName(String value) {
        setField(MASTER_ASSAY_NAME, value);
    }

    /**
     * The value is returned unchanged, with no scaling, so callers must read it in whatever unit
     * it was stored.
     */
    public Double getMinIsrPassRate() {
        return (Double)getField(MIN_ISR_PASS_RATE);
    }

    /**
     * There is no range check; 150.0 or -1.0 is passed to setField as given.
     */
    public void setMinIsrPassRate(Double value) {
        setField(MIN_ISR_PASS_RATE, value);
    }

    /**
     * The String is stored and returned as is; this class neither parses nor validates its
     * content.
     */
    public String getRequiredValidationParam() {
        return (String)getField(REQUIRED_VALIDATION_PARAM);
    }

    public void setRequiredValidationParam(String value) {
        setField(REQUIRED_VALIDATION_PARAM, value);
    }

    /**
     * Any structure in this configuration String is left to its readers; the wrapper only passes
     * the text through.
     */
    public String getRunAcceptanceConfig() {
        return (String)getField(RUN_ACCEPTANCE_CONFIG);
    }

    public void setRunAcceptanceConfig(String value) {
        setField(RUN_ACCEPTANCE_CONFIG, value);
    }

    public String getSpecies() {
        return (String)getField(SPECIES);
    }

    public void setSpecies(String value) {
        setField(SPECIES, value);
    }

    /**
     * This is a getter only, so the wrapper can read the last-modified user but never set it.
     */
    public String getVeloxLastModifiedBy() {
        return (String)getField(VELOX_LAST_MODIFIED_BY);
    }

    /**
     * The last-modified date is returned as a Long and has no setter in this class.
     */
    public Long getVeloxLastModifiedDate() {
        return (Long)getField(VELOX_LAST_MODIFIED_DATE);
    }

}
