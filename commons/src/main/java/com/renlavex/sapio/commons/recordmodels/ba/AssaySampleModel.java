/*
 * Wraps one record of the SBA_AssaySample data type, covering plate position, control flags,
 * dilution and sample identifiers. Each getter reads its field by literal name through the
 * inherited getField and casts it to String, Long, Double or Boolean; each setter writes through
 * setField with the same name. Creator, record name, creation date and last-modification fields
 * can only be read here.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Must match DATA_TYPE_NAME; the two literals are independent, so a typo in either would make them
 * name different data types.
 */
@ExemplarDataTypeModel(dataTypeName = "SBA_AssaySample")
public class AssaySampleModel extends AbstractRecordModelWrapper {
    /**
     * Accessors below use their own literal strings rather than these constants, so both must be
     * kept identical by hand.
     */
    public static final String DATA_TYPE_NAME = "SBA_AssaySample";

    public static final String CREATED_BY = "CreatedBy";

    public static final String DATA_RECORD_NAME = "DataRecordName";

    public static final String DATE_CREATED = "DateCreated";

    public static final String RECORD_ID = "RecordId";

    public static final String COL_POSITION = "SBA_ColPosition";

    public static final String COLLECTION_DATE_TIME = "SBA_CollectionDateTime";

    public static final String CONTROL_TYPE = "SBA_ControlType";

    public static final String DILUTION_FACTOR = "SBA_DilutionFactor";

    public static final String IS_CARRYOVER_BLANK = "SBA_IsCarryoverBlank";

    public static final String IS_CONTROL = "SBA_IsControl";

    public static final String IS_EXTRACTED = "SBA_IsExtracted";

    public static final String OTHER_SAMPLE_ID = "SBA_OtherSampleId";

    public static final String PLATE_ID = "SBA_PlateId";

    public static final String ROW_POSITION = "SBA_RowPosition";

    public static final String SAMPLE_CONDITION = "SBA_SampleCondition";

    public static final String SAMPLE_ID = "SBA_SampleId";

    public static final String VALIDATION_PARAMETER = "SBA_ValidationParameter";

    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";

    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    /**
     * Protected constructor; the backing RecordModel is handed to the superclass, whose getField
     * and setField all accessors rely on.
     */
    protected AssaySampleModel(RecordModel backingModel) {
        super(backingModel);
    }

    public String getCreatedBy() {
        return (String) this.getField("CreatedBy");
    }

    public String getDataRecordName() {
        return (String) this.getField("DataRecordName");
    }

    /**
     * Comes back as a Long; a null stays null through the cast, so unboxing to long without a
     * check would throw NullPointerException.
     */
    public Long getDateCreated() {
        return (Long) this.getField("DateCreated");
    }

    /**
     * Column and row positions are stored as strings, not numbers, so comparing or sorting them
     * uses string order, where "10" comes before "2".
     */
    public String getColPosition() {
        return (String) this.getField("SBA_ColPosition");
    }

    public void setColPosition(String value) {
        this.setField("SBA_ColPosition", value);
    }

    /**
     * Unlike the system date fields, this Long timestamp field has a setter as well.
     */
    public Long getCollectionDateTime() {
        return (Long) this.getField("SBA_CollectionDateTime");
    }

    public void setCollectionDateTime(Long value) {
        this.setField("SBA_CollectionDateTime", value);
    }

    public String getControlType() {
        return (String) this.getField("SBA_ControlType");
    }

    public void setControlType(String value) {
        this.setField("SBA_ControlType", value);
    }

    public Double getDilutionFactor() {
        return (Double) this.getField("SBA_DilutionFactor");
    }

    public void setDilutionFactor(Double value) {
        this.setField("SBA_DilutionFactor", value);
    }

    /**
     * Boolean fields here are boxed, so a getter can yield true, false or null; a null unboxed in
     * an if condition throws NullPointerException.
     */
    public Boolean getIsCarryoverBlank() {
        return (Boolean) this.getField("SBA_IsCarryoverBlank");
    }

    public void setIsCarryoverBlank(Boolean value) {
        this.setField("SBA_IsCarryoverBlank", value);
    }

    public Boolean getIsControl() {
        return (Boolean) this.getField("SBA_IsControl");
    }

    public void setIsControl(Boolean value) {
        this.setField("SBA_IsControl", value);
    }

    public Boolean getIsExtracted() {
        return (Boolean) this.getField("SBA_IsExtracted");
    }

    public void setIsExtracted(Boolean value) {
        this.setField("SBA_IsExtracted", value);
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

    public String getRowPosition() {
        return (String) this.getField("SBA_RowPosition");
    }

    public void setRowPosition(String value) {
        this.setField("SBA_RowPosition", value);
    }

    public String getSampleCondition() {
        return (String) this.getField("SBA_SampleCondition");
    }

    public void setSampleCondition(String value) {
        this.setField("SBA_SampleCondition", value);
    }

    public String getSampleId() {
        return (String) this.getField("SBA_SampleId");
    }

    public void setSampleId(String value) {
        this.setField("SBA_SampleId", value);
    }

    public String getValidationParameter() {
        return (String) this.getField("SBA_ValidationParameter");
    }

    public void setValidationParameter(String value) {
        this.setField("SBA_ValidationParameter", value);
    }

    public String getVeloxLastModifiedBy() {
        return (String) this.getField("VeloxLastModifiedBy");
    }

    public Long getVeloxLastModifiedDate() {
        return (Long) this.getField("VeloxLastModifiedDate");
    }
}
