/*
 * Wraps one record of the SBA_AssayRunSampleResult data type and exposes its fields as typed
 * getters and setters. Every accessor goes through the inherited getField or setField with a
 * literal field name, and each getter casts the returned Object to String, Double or Long. Many
 * field names, such as SBA_AnalyteName, SBA_ConcentrationCV and SBA_PlateId, are the same strings
 * used by the control result wrapper, but each class reads them from its own data type.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Keep this name in step with DATA_TYPE_NAME; the two are written out separately.
 */
@ExemplarDataTypeModel(dataTypeName = "SBA_AssayRunSampleResult")
public class AssayRunSampleResultModel extends AbstractRecordModelWrapper {
    /**
     * The constants name the same fields the accessors use, yet the accessors do not reference
     * them, so a change to one string must be made in both places.
     */
    public static final String DATA_TYPE_NAME = "SBA_AssayRunSampleResult";

    public static final String CREATED_BY = "CreatedBy";

    public static final String DATA_RECORD_NAME = "DataRecordName";

    public static final String DATE_CREATED = "DateCreated";

    public static final String RECORD_ID = "RecordId";

    public static final String ANALYTE_NAME = "SBA_AnalyteName";

    public static final String ASSAY_DETECTION_QUALITY = "SBA_AssayDetectionQuality";

    public static final String ASSAY_PROCESS_STATUS = "SBA_AssayProcessStatus";

    public static final String CONCENTRATION_CV = "SBA_ConcentrationCV";

    public static final String CONCENTRATION_UNIT = "SBA_ConcentrationUnit";

    public static final String DEACTIVATE_REASON = "SBA_DeactivateReason";

    public static final String MEAN_CONCENTRATION = "SBA_MeanConcentration";

    public static final String MEAN_FOUND_CONCENTRATION = "SBA_MeanFoundConcentration";

    public static final String OTHER_SAMPLE_ID = "SBA_OtherSampleId";

    public static final String PLATE_ID = "SBA_PlateId";

    public static final String SAMPLE_ASSAY_STATUS = "SBA_SampleAssayStatus";

    public static final String SAMPLE_ID = "SBA_SampleId";

    public static final String STANDARD_DEVIATION = "SBA_StandardDeviation";

    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";

    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    /**
     * Protected, so instances are made by subclasses or code in this package rather than by
     * arbitrary callers; the given backing model is passed unchanged to the superclass.
     */
    protected AssayRunSampleResultModel(RecordModel backingModel) {
        super(backingModel);
    }

    public String getCreatedBy() {
        return (String) this.getField("CreatedBy");
    }

    public String getDataRecordName() {
        return (String) this.getField("DataRecordName");
    }

    /**
     * Read-only here; the value comes back as a Long, and a null from getField passes through the
     * cast as null, so callers should check before unboxing.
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

    public String getAssayDetectionQuality() {
        return (String) this.getField("SBA_AssayDetectionQuality");
    }

    public void setAssayDetectionQuality(String value) {
        this.setField("SBA_AssayDetectionQuality", value);
    }

    public String getAssayProcessStatus() {
        return (String) this.getField("SBA_AssayProcessStatus");
    }

    public void setAssayProcessStatus(String value) {
        this.setField("SBA_AssayProcessStatus", value);
    }

    /**
     * If the stored value is not a Double, for example an Integer 3 rather than 3.0, the cast
     * throws ClassCastException at this call rather than when the record was written.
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

    public String getDeactivateReason() {
        return (String) this.getField("SBA_DeactivateReason");
    }

    public void setDeactivateReason(String value) {
        this.setField("SBA_DeactivateReason", value);
    }

    public Double getMeanConcentration() {
        return (Double) this.getField("SBA_MeanConcentration");
    }

    public void setMeanConcentration(Double value) {
        this.setField("SBA_MeanConcentration", value);
    }

    /**
     * Separate from SBA_MeanConcentration above; each getter reads only its own field, and nothing
     * here derives one value from the other.
     */
    public Double getMeanFoundConcentration() {
        return (Double) this.getField("SBA_MeanFoundConcentration");
    }

    public void setMeanFoundConcentration(Double value) {
        this.setField("SBA_MeanFoundConcentration", value);
    }

    public String getOtherSampleId() {
        return (String) this.getField("SBA_OtherSampleId");
    }

    public void setOtherSampleId(String value) {
        this.setField("SBA_OtherSampleId", value);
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

    public String getSampleId() {
        return (String) this.getField("SBA_SampleId");
    }

    public void setSampleId(String value) {
        this.setField("SBA_SampleId", value);
    }

    public Double getStandardDeviation() {
        return (Double) this.getField("SBA_StandardDeviation");
    }

    public void setStandardDeviation(Double value) {
        this.setField("SBA_StandardDeviation", value);
    }

    /**
     * The last-modified fields, like creator and creation date, have getters only in this class.
     */
    public String getVeloxLastModifiedBy() {
        return (String) this.getField("VeloxLastModifiedBy");
    }

    public Long getVeloxLastModifiedDate() {
        return (Long) this.getField("VeloxLastModifiedDate");
    }
}
