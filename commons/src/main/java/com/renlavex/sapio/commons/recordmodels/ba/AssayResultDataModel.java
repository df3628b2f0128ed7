/*
 * Holds one SBA_AssayResultData record behind typed getters and setters that forward to the
 * inherited getField and setField. Bias percentage, concentration, found concentration,
 * IsResponse, raw data value and retention are Doubles, AssayDateTime is a Long, and the analyte
 * name, status and deactivate reason are Strings. No accessor derives one value from another. A
 * caller that sets Concentration and FoundConcentration must compute and set BiasPercentage itself
 * if it needs one.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = AssayResultDataModel.DATA_TYPE_NAME)
public class AssayResultDataModel extends AbstractRecordModelWrapper {
  public static final String DATA_TYPE_NAME = "SBA_AssayResultData";
  public static final String CREATED_BY = "CreatedBy";
  public static final String DATA_RECORD_NAME = "DataRecordName";
  public static final String DATE_CREATED = "DateCreated";
  public static final String RECORD_ID = "RecordId";
  public static final String RELATED_PARENT_RECORD_ID = "RelatedParentRecordId";
  public static final String ANALYTE_NAME = "SBA_AnalyteName";
  public static final String ASSAY_DATE_TIME = "SBA_AssayDateTime";
  public static final String BIAS_PERCENTAGE = "SBA_BiasPercentage";
  public static final String CONCENTRATION = "SBA_Concentration";
  public static final String DEACTIVATE_REASON = "SBA_DeactivateReason";
  public static final String FOUND_CONCENTRATION = "SBA_FoundConcentration";
  public static final String IS_RESPONSE = "SBA_IsResponse";
  public static final String RAW_DATA_VALUE = "SBA_RawDataValue";
  public static final String RETENTION = "SBA_Retention";
  public static final String SAMPLE_ASSAY_STATUS = "SBA_SampleAssayStatus";
  public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
  public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

  /**
   * Protected, so results are wrapped from this package or a subclass. The class keeps no state
   * beyond the backing model.
   */
  protected AssayResultDataModel(RecordModel backingModel) {
    super(backingModel);
  }

  // Immutable fields
  public String getCreatedBy() {
    return getField(CREATED_BY);
  }

  public String getDataRecordName() {
    return getField(DATA_RECORD_NAME);
  }

  public Long getDateCreated() {
    return getField(DATE_CREATED);
  }

  // Mutable fields
  public Long getRelatedParentRecordId() {
    return getField(RELATED_PARENT_RECORD_ID);
  }

  /**
   * Stores the parent id as a plain Long. Nothing here checks that the id refers to an existing
   * record.
   */
  public void setRelatedParentRecordId(Long value) {
    setField(RELATED_PARENT_RECORD_ID, value);
  }

  public String getAnalyteName() {
    return getField(ANALYTE_NAME);
  }

  public void setAnalyteName(String value) {
    setField(ANALYTE_NAME, value);
  }

  /**
   * The assay date and time is a boxed Long, separate from the read-only DateCreated. A null value
   * throws if unboxed to a primitive long.
   */
  public Long getAssayDateTime() {
    return getField(ASSAY_DATE_TIME);
  }

  public void setAssayDateTime(Long value) {
    setField(ASSAY_DATE_TIME, value);
  }

  public Double getBiasPercentage() {
    return getField(BIAS_PERCENTAGE);
  }

  /**
   * Stored exactly as passed. Updating CONCENTRATION or FOUND_CONCENTRATION later leaves this
   * value unchanged, so it can go stale unless the caller sets it again.
   */
  public void setBiasPercentage(Double value) {
    setField(BIAS_PERCENTAGE, value);
  }

  /**
   * Boxed Double. Unboxing a null into a double throws a NullPointerException, so test for null
   * before any calculation with it.
   */
  public Double getConcentration() {
    return getField(CONCENTRATION);
  }

  public void setConcentration(Double value) {
    setField(CONCENTRATION, value);
  }

  public String getDeactivateReason() {
    return getField(DEACTIVATE_REASON);
  }

  /**
   * Sets the reason text only. SAMPLE_ASSAY_STATUS is a separate key that this call does not
   * change, so a caller deactivating a result must set both.
   */
  public void setDeactivateReason(String value) {
    setField(DEACTIVATE_REASON, value);
  }

  public Double getFoundConcentration() {
    return getField(FOUND_CONCENTRATION);
  }

  public void setFoundConcentration(Double value) {
    setField(FOUND_CONCENTRATION, value);
  }

  /**
   * IS_RESPONSE is typed Double, not Boolean, so callers get a number or null rather than a flag.
   */
  public Double getIsResponse() {
    return getField(IS_RESPONSE);
  }

  public void setIsResponse(Double value) {
    setField(IS_RESPONSE, value);
  }

  public Double getRawDataValue() {
    return getField(RAW_DATA_VALUE);
  }

  /**
   * Writes the raw value only. No other result field is recalculated from it here.
   */
  public void setRawDataValue(Double value) {
    setField(RAW_DATA_VALUE, value);
  }

  public Double getRetention() {
    return getField(RETENTION);
  }

  public void setRetention(Double value) {
    setField(RETENTION, value);
  }

  public String getSampleAssayStatus() {
    return getField(SAMPLE_ASSAY_STATUS);
  }

  /**
   * Status is free text here. No set of allowed values is enforced, so any String, null included,
   * reaches setField.
   */
  public void setSampleAssayStatus(String value) {
    setField(SAMPLE_ASSAY_STATUS, value);
  }

  /**
   * The two last-modified fields have getters but no setters, so they stay read-only through this
   * wrapper.
   */
  public String getVeloxLastModifiedBy() {
    return getField(VELOX_LAST_MODIFIED_BY);
  }

  public Long getVeloxLastModifiedDate() {
    return getField(VELOX_LAST_MODIFIED_DATE);
  }
}
