/*
 * Exposes one SBA_AssayInstrumentConfig record as typed getters and setters over a backing
 * RecordModel. Each accessor passes one of the string constants below to the inherited getField or
 * setField, so a constant's text must match the field name the backing record uses. CreatedBy,
 * DataRecordName, DateCreated and the two VeloxLastModified fields have getters only. The mapping,
 * position, type and flag fields can also be written. No method reads or checks another field, so
 * the accessors can be called in any order and each setter changes exactly one key.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation takes its data type name from DATA_TYPE_NAME, so the class-level name and the
 * constant cannot drift apart.
 */
@ExemplarDataTypeModel(dataTypeName = AssayInstrumentConfigModel.DATA_TYPE_NAME)
public class AssayInstrumentConfigModel extends AbstractRecordModelWrapper {
  public static final String DATA_TYPE_NAME = "SBA_AssayInstrumentConfig";
  /**
   * CreatedBy, DataRecordName, DateCreated, RecordId and the two VeloxLastModified keys carry no
   * SBA_ prefix and recur in the other record models of this package. RECORD_ID has no accessor in
   * this class, so it only serves code that names the key directly.
   */
  public static final String CREATED_BY = "CreatedBy";
  public static final String DATA_RECORD_NAME = "DataRecordName";
  public static final String DATE_CREATED = "DateCreated";
  public static final String RECORD_ID = "RecordId";
  public static final String ANALYTE_NAME_MAPPING = "SBA_AnalyteNameMapping";
  public static final String ASSAY_DATE_MAPPING = "SBA_AssayDateMapping";
  public static final String ASSAY_INSTRUMENT_TYPE = "SBA_AssayInstrumentType";
  public static final String CONCENTRATION_MAPPING = "SBA_ConcentrationMapping";
  public static final String CONFIGURATION_NAME = "SBA_ConfigurationName";
  public static final String CUSTOM_PARSER_PLUGIN_PATH = "SBA_CustomParserPluginPath";
  public static final String EXPECTED_CONCENTRATION_UNITS = "SBA_ExpectedConcentrationUnits";
  public static final String FIRST_WELL_POSITION_CELL = "SBA_FirstWellPositionCell";
  public static final String FIRST_WELL_POSITION_COLUMN = "SBA_FirstWellPositionColumn";
  public static final String FIRST_WELL_POSITION_ROW = "SBA_FirstWellPositionRow";
  public static final String INSTRUMENT_OUTPUT_FILE_LAYOUT = "SBA_InstrumentOutputFileLayout";
  public static final String INSTRUMENT_OUTPUT_FILE_TYPE = "SBA_InstrumentOutputFileType";
  public static final String INSTRUMENT_RESPONSE_MAPPING = "SBA_InstrumentResponseMapping";
  public static final String IS_ACTIVE = "SBA_IsActive";
  public static final String IS_RESPONSE_MAPPING = "SBA_IsResponseMapping";
  public static final String PLATE_ID_CELL = "SBA_PlateIdCell";
  public static final String PLATE_ID_CELL_COLUMN = "SBA_PlateIdCellColumn";
  public static final String PLATE_ID_CELL_ROW = "SBA_PlateIdCellRow";
  public static final String PLATE_ID_MAPPING = "SBA_PlateIdMapping";
  public static final String RETENTION_MAPPING = "SBA_RetentionMapping";
  public static final String RUN_ID_MAPPING = "SBA_RunIdMapping";
  public static final String SAMPLE_ID_MAPPING = "SBA_SampleIdMapping";
  public static final String WELL_POSITION_MAPPING = "SBA_WellPositionMapping";
  public static final String WELL_POSITION_REPRESENTATION = "SBA_WellPositionRepresentation";
  public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
  public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

  /**
   * Protected, so only code in this package or a subclass can wrap a RecordModel. The class
   * declares no instance fields of its own; every value lives in the backing model held by the
   * superclass.
   */
  protected AssayInstrumentConfigModel(RecordModel backingModel) {
    super(backingModel);
  }

  // Immutable fields
  public String getCreatedBy() {
    return getField(CREATED_BY);
  }

  public String getDataRecordName() {
    return getField(DATA_RECORD_NAME);
  }

  /**
   * The value comes back as a boxed Long, and assigning it to a primitive long throws a
   * NullPointerException when the stored value is null.
   */
  public Long getDateCreated() {
    return getField(DATE_CREATED);
  }

  // Mutable fields
  public String getAnalyteNameMapping() {
    return getField(ANALYTE_NAME_MAPPING);
  }

  /**
   * Writes only the ANALYTE_NAME_MAPPING key. Nothing here checks the text, so whatever String is
   * given, null included, goes straight to setField.
   */
  public void setAnalyteNameMapping(String value) {
    setField(ANALYTE_NAME_MAPPING, value);
  }

  public String getAssayDateMapping() {
    return getField(ASSAY_DATE_MAPPING);
  }

  public void setAssayDateMapping(String value) {
    setField(ASSAY_DATE_MAPPING, value);
  }

  public String getAssayInstrumentType() {
    return getField(ASSAY_INSTRUMENT_TYPE);
  }

  public void setAssayInstrumentType(String value) {
    setField(ASSAY_INSTRUMENT_TYPE, value);
  }

  public String getConcentrationMapping() {
    return getField(CONCENTRATION_MAPPING);
  }

  public void setConcentrationMapping(String value) {
    setField(CONCENTRATION_MAPPING, value);
  }

  public String getConfigurationName() {
    return getField(CONFIGURATION_NAME);
  }

  public void setConfigurationName(String value) {
    setField(CONFIGURATION_NAME, value);
  }

  public String getCustomParserPluginPath() {
    return getField(CUSTOM_PARSER_PLUGIN_PATH);
  }

  public void setCustomParserPluginPath(String value) {
    setField(CUSTOM_PARSER_PLUGIN_PATH, value);
  }

  public String getExpectedConcentrationUnits() {
    return getField(EXPECTED_CONCENTRATION_UNITS);
  }

  public void setExpectedConcentrationUnits(String value) {
    setField(EXPECTED_CONCENTRATION_UNITS, value);
  }

  /**
   * The first well position is kept three ways: a String cell and separate Integer column and row
   * keys.
   */
  public String getFirstWellPositionCell() {
    return getField(FIRST_WELL_POSITION_CELL);
  }

  /**
   * Only the cell string is written. The column and row keys are untouched, so a caller that moves
   * the first well must update all three values itself to keep them consistent.
   */
  public void setFirstWellPositionCell(String value) {
    setField(FIRST_WELL_POSITION_CELL, value);
  }

  /**
   * Boxed Integer. Unboxing it into an int throws when the field holds null, so check for null
   * before arithmetic on the column.
   */
  public Integer getFirstWellPositionColumn() {
    return getField(FIRST_WELL_POSITION_COLUMN);
  }

  public void setFirstWellPositionColumn(Integer value) {
    setField(FIRST_WELL_POSITION_COLUMN, value);
  }

  public Integer getFirstWellPositionRow() {
    return getField(FIRST_WELL_POSITION_ROW);
  }

  public void setFirstWellPositionRow(Integer value) {
    setField(FIRST_WELL_POSITION_ROW, value);
  }

  public String getInstrumentOutputFileLayout() {
    return getField(INSTRUMENT_OUTPUT_FILE_LAYOUT);
  }

  public void setInstrumentOutputFileLayout(String value) {
    setField(INSTRUMENT_OUTPUT_FILE_LAYOUT, value);
  }

  public String getInstrumentOutputFileType() {
    return getField(INSTRUMENT_OUTPUT_FILE_TYPE);
  }

  public void setInstrumentOutputFileType(String value) {
    setField(INSTRUMENT_OUTPUT_FILE_TYPE, value);
  }

  public String getInstrumentResponseMapping() {
    return getField(INSTRUMENT_RESPONSE_MAPPING);
  }

  public void setInstrumentResponseMapping(String value) {
    setField(INSTRUMENT_RESPONSE_MAPPING, value);
  }

  /**
   * IS_ACTIVE is typed Boolean, so it can be true, false or null.
   * Boolean.TRUE.equals(getIsActive()) reads null as inactive without the NullPointerException
   * that unboxing would raise.
   */
  public Boolean getIsActive() {
    return getField(IS_ACTIVE);
  }

  public void setIsActive(Boolean value) {
    setField(IS_ACTIVE, value);
  }

  /**
   * Unlike IS_ACTIVE, this key is read and written as a String, so no boolean conversion happens
   * in either direction.
   */
  public String getIsResponseMapping() {
    return getField(IS_RESPONSE_MAPPING);
  }

  public void setIsResponseMapping(String value) {
    setField(IS_RESPONSE_MAPPING, value);
  }

  /**
   * The plate id location follows the same pattern as the first well position: a String cell plus
   * separate Integer column and row keys that this class never reconciles.
   */
  public String getPlateIdCell() {
    return getField(PLATE_ID_CELL);
  }

  /**
   * Writes only PLATE_ID_CELL. PLATE_ID_CELL_COLUMN and PLATE_ID_CELL_ROW keep their previous
   * values until their own setters are called.
   */
  public void setPlateIdCell(String value) {
    setField(PLATE_ID_CELL, value);
  }

  public Integer getPlateIdCellColumn() {
    return getField(PLATE_ID_CELL_COLUMN);
  }

  public void setPlateIdCellColumn(Integer value) {
    setField(PLATE_ID_CELL_COLUMN, value);
  }

  public Integer getPlateIdCellRow() {
    return getField(PLATE_ID_CELL_ROW);
  }

  public void setPlateIdCellRow(Integer value) {
    setField(PLATE_ID_CELL_ROW, value);
  }

  public String getPlateIdMapping() {
    return getField(PLATE_ID_MAPPING);
  }

  public void setPlateIdMapping(String value) {
    setField(PLATE_ID_MAPPING, value);
  }

  public String getRetentionMapping() {
    return getField(RETENTION_MAPPING);
  }

  public void setRetentionMapping(String value) {
    setField(RETENTION_MAPPING, value);
  }

  public String getRunIdMapping() {
    return getField(RUN_ID_MAPPING);
  }

  public void setRunIdMapping(String value) {
    setField(RUN_ID_MAPPING, value);
  }

  public String getSampleIdMapping() {
    return getField(SAMPLE_ID_MAPPING);
  }

  public void setSampleIdMapping(String value) {
    setField(SAMPLE_ID_MAPPING, value);
  }

  public String getWellPositionMapping() {
    return getField(WELL_POSITION_MAPPING);
  }

  public void setWellPositionMapping(String value) {
    setField(WELL_POSITION_MAPPING, value);
  }

  public String getWellPositionRepresentation() {
    return getField(WELL_POSITION_REPRESENTATION);
  }

  public void setWellPositionRepresentation(String value) {
    setField(WELL_POSITION_REPRESENTATION, value);
  }

  /**
   * The two VeloxLastModified fields have getters but no setters here, so callers cannot change
   * them through this wrapper.
   */
  public String getVeloxLastModifiedBy() {
    return getField(VELOX_LAST_MODIFIED_BY);
  }

  public Long getVeloxLastModifiedDate() {
    return getField(VELOX_LAST_MODIFIED_DATE);
  }
}
