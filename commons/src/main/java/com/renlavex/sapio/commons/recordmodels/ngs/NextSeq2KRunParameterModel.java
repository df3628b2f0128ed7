/*
 * Gives typed access to the fields of one NextSeq2KRunParameter record by wrapping a RecordModel
 * passed to the constructor. Each field name is held as a string constant. Each accessor either
 * casts the result of the inherited getField to that field's Java type, or hands a value to
 * setField under the same constant. The class declares no instance fields of its own, so reads and
 * writes go through the superclass, and nothing in this class requires a call order. Five fields
 * (CreatedBy, DataRecordName, DateCreated and the two VeloxLastModified fields) have getters only.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation takes its data type name from the DATA_TYPE_NAME constant rather than a literal,
 * so the annotation and the constant cannot drift apart.
 */
@ExemplarDataTypeModel(
  dataTypeName = NextSeq2KRunParameterModel.DATA_TYPE_NAME
)
@SuppressWarnings("unused")
public class NextSeq2KRunParameterModel extends AbstractRecordModelWrapper {

  /**
   * This is a plain string key shared with the annotation, and the compiler checks it against
   * nothing. A typo here only shows up when the key is used at runtime.
   */
  public final static String DATA_TYPE_NAME = "NextSeq2KRunParameter";

  /**
   * Each field-name constant that follows is the key the matching accessor passes to getField or
   * setField. Changing a value here changes which stored field that accessor reads or writes, even
   * though the method name stays the same.
   */
  public final static String APPLICATION_NAME = "ApplicationName";

  public final static String APPLICATION_VERSION = "ApplicationVersion";

  public final static String BASE_SPACE_RUN_ID = "BaseSpaceRunId";

  public final static String BSSH_MODE = "BsshMode";

  public final static String CARTRIDGE_EXPIRATION_DATE = "CartridgeExpirationDate";

  public final static String CARTRIDGE_LOT_NUMBER = "CartridgeLotNumber";

  public final static String CARTRIDGE_MODE = "CartridgeMode";

  public final static String CARTRIDGE_PART_NUMBER = "CartridgePartNumber";

  public final static String CARTRIDGE_SERIAL_NUMBER = "CartridgeSerialNumber";

  public final static String CARTRIDGE_VERSION = "CartridgeVersion";

  public final static String CHM_VERSION = "ChmVersion";

  public final static String CIB_FPGA_VERSION = "CibFpgaVersion";

  public final static String CIM_VERSION = "CimVersion";

  public final static String COMPLETED_INDEX_1_CYCLES = "CompletedIndex1Cycles";

  public final static String COMPLETED_INDEX_2_CYCLES = "CompletedIndex2Cycles";

  public final static String COMPLETED_READ_1_CYCLES = "CompletedRead1Cycles";

  public final static String COMPLETED_READ_2_CYCLES = "CompletedRead2Cycles";

  public final static String COPY_SERVICE_RUN_ID = "CopyServiceRunId";

  public final static String COPY_SERVICE_VERSION = "CopyServiceVersion";

  public final static String CREATED_BY = "CreatedBy";

  public final static String CUSTOM_INDEX_1_PRIMER = "CustomIndex1Primer";

  public final static String CUSTOM_INDEX_2_PRIMER = "CustomIndex2Primer";

  public final static String CUSTOM_READ_1_PRIMER = "CustomRead1Primer";

  public final static String CUSTOM_READ_2_PRIMER = "CustomRead2Primer";

  public final static String DATA_RECORD_NAME = "DataRecordName";

  public final static String DATE_CREATED = "DateCreated";

  public final static String EXPERIMENT_NAME = "ExperimentName";

  public final static String FLOW_CELL_EXPIRATION_DATE = "FlowCellExpirationDate";

  public final static String FLOW_CELL_LOT_NUMBER = "FlowCellLotNumber";

  public final static String FLOW_CELL_MODE = "FlowCellMode";

  public final static String FLOW_CELL_PART_NUMBER = "FlowCellPartNumber";

  public final static String FLOW_CELL_SERIAL_NUMBER = "FlowCellSerialNumber";

  public final static String FLOW_CELL_VERSION = "FlowCellVersion";

  public final static String IMB_VERSION = "ImbVersion";

  public final static String INSTRUMENT_NAME = "InstrumentName";

  public final static String INSTRUMENT_SERIAL_NUMBER = "InstrumentSerialNumber";

  public final static String INSTRUMENT_TYPE = "InstrumentType";

  public final static String OUTPUT_FOLDER = "OutputFolder";

  public final static String PLANNED_INDEX_1_CYCLES = "PlannedIndex1Cycles";

  public final static String PLANNED_INDEX_2_CYCLES = "PlannedIndex2Cycles";

  public final static String PLANNED_READ_1_CYCLES = "PlannedRead1Cycles";

  public final static String PLANNED_READ_2_CYCLES = "PlannedRead2Cycles";

  public final static String PLANNED_RUN_ID = "PlannedRunId";

  public final static String PURGE_REAGENT_CARTRIDGE = "PurgeReagentCartridge";

  public final static String RECIPE_NAME = "RecipeName";

  public final static String RECIPE_VERSION = "RecipeVersion";

  /**
   * RecordId has a constant but no getter or setter in this class, so the constant serves only as
   * a key for other code.
   */
  public final static String RECORD_ID = "RecordId";

  /**
   * The constant name and its value use the same spelling. The accessors further down read and
   * write this field as a Long.
   */
  public final static String RTA_VE_RUN_START_TIMERSION = "RtaVeRunStartTimersion";

  public final static String RTA_VERSION = "RtaVersion";

  public final static String RUN_COUNTER = "RunCounter";

  public final static String RUN_END_TIME = "RunEndTime";

  public final static String RUN_ID = "RunId";

  public final static String RUN_SETUP_MODE = "RunSetupMode";

  public final static String SAMPLE_SHEET_FILE_PATH = "SampleSheetFilePath";

  public final static String SECOND_ANALY_PLAT_VER = "SecondAnalyPlatVer";

  public final static String SECONDARY_ANALYSIS_MODE = "SecondaryAnalysisMode";

  public final static String SECONDARY_ANALYSIS_WORKFLOW = "SecondaryAnalysisWorkflow";

  public final static String SKIP_OBDD = "SkipObdd";

  public final static String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";

  public final static String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

  /**
   * Takes the record to wrap and hands it to the superclass, which every getField and setField
   * call below goes through. Because the constructor is protected, only this package and
   * subclasses can call it.
   */
  protected NextSeq2KRunParameterModel(RecordModel _backingModel) {
    super(_backingModel);
  }

  /**
   * Casts whatever getField returns to String. A null passes the cast and comes back as null. A
   * value of another type throws ClassCastException here, not later at the caller's use.
   */
  public String getApplicationName() {
    return (String) getField(APPLICATION_NAME);
  }

  /**
   * Writes under the same APPLICATION_NAME key the getter reads, so the two stay paired only while
   * both name that constant.
   */
  public void setApplicationName(String value) {
    setField(APPLICATION_NAME, value);
  }

  public String getApplicationVersion() {
    return (String) getField(APPLICATION_VERSION);
  }

  public void setApplicationVersion(String value) {
    setField(APPLICATION_VERSION, value);
  }

  public String getBaseSpaceRunId() {
    return (String) getField(BASE_SPACE_RUN_ID);
  }

  public void setBaseSpaceRunId(String value) {
    setField(BASE_SPACE_RUN_ID, value);
  }

  public String getBsshMode() {
    return (String) getField(BSSH_MODE);
  }

  public void setBsshMode(String value) {
    setField(BSSH_MODE, value);
  }

  /**
   * Date-like fields in this class are typed as Long, not as a date object, and the cast does no
   * conversion. For example, an Integer stored under this key would throw ClassCastException even
   * though it is numeric.
   */
  public Long getCartridgeExpirationDate() {
    return (Long) getField(CARTRIDGE_EXPIRATION_DATE);
  }

  /**
   * Because the parameter is a boxed Long, it accepts null as well as a number; what setField does
   * with null is left to the superclass.
   */
  public void setCartridgeExpirationDate(Long value) {
    setField(CARTRIDGE_EXPIRATION_DATE, value);
  }

  public String getCartridgeLotNumber() {
    return (String) getField(CARTRIDGE_LOT_NUMBER);
  }

  public void setCartridgeLotNumber(String value) {
    setField(CARTRIDGE_LOT_NUMBER, value);
  }

  public String getCartridgeMode() {
    return (String) getField(CARTRIDGE_MODE);
  }

  public void setCartridgeMode(String value) {
    setField(CARTRIDGE_MODE, value);
  }

  public String getCartridgePartNumber() {
    return (String) getField(CARTRIDGE_PART_NUMBER);
  }

  public void setCartridgePartNumber(String value) {
    setField(CARTRIDGE_PART_NUMBER, value);
  }

  public String getCartridgeSerialNumber() {
    return (String) getField(CARTRIDGE_SERIAL_NUMBER);
  }

  public void setCartridgeSerialNumber(String value) {
    setField(CARTRIDGE_SERIAL_NUMBER, value);
  }

  public String getCartridgeVersion() {
    return (String) getField(CARTRIDGE_VERSION);
  }

  public void setCartridgeVersion(String value) {
    setField(CARTRIDGE_VERSION, value);
  }

  public String getChmVersion() {
    return (String) getField(CHM_VERSION);
  }

  public void setChmVersion(String value) {
    setField(CHM_VERSION, value);
  }

  public String getCibFpgaVersion() {
    return (String) getField(CIB_FPGA_VERSION);
  }

  public void setCibFpgaVersion(String value) {
    setField(CIB_FPGA_VERSION, value);
  }

  public String getCimVersion() {
    return (String) getField(CIM_VERSION);
  }

  public void setCimVersion(String value) {
    setField(CIM_VERSION, value);
  }

  /**
   * Cycle counts are boxed Integer, so an unset count can come back as null. Unboxing it, as in
   * int n = getCompletedIndex1Cycles(), would then throw NullPointerException.
   */
  public Integer getCompletedIndex1Cycles() {
    return (Integer) getField(COMPLETED_INDEX_1_CYCLES);
  }

  public void setCompletedIndex1Cycles(Integer value) {
    setField(COMPLETED_INDEX_1_CYCLES, value);
  }

  public Integer getCompletedIndex2Cycles() {
    return (Integer) getField(COMPLETED_INDEX_2_CYCLES);
  }

  public void setCompletedIndex2Cycles(Integer value) {
    setField(COMPLETED_INDEX_2_CYCLES, value);
  }

  public Integer getCompletedRead1Cycles() {
    return (Integer) getField(COMPLETED_READ_1_CYCLES);
  }

  public void setCompletedRead1Cycles(Integer value) {
    setField(COMPLETED_READ_1_CYCLES, value);
  }

  public Integer getCompletedRead2Cycles() {
    return (Integer) getField(COMPLETED_READ_2_CYCLES);
  }

  public void setCompletedRead2Cycles(Integer value) {
    setField(COMPLETED_READ_2_CYCLES, value);
  }

  public String getCopyServiceRunId() {
    return (String) getField(COPY_SERVICE_RUN_ID);
  }

  public void setCopyServiceRunId(String value) {
    setField(COPY_SERVICE_RUN_ID, value);
  }

  public String getCopyServiceVersion() {
    return (String) getField(COPY_SERVICE_VERSION);
  }

  public void setCopyServiceVersion(String value) {
    setField(COPY_SERVICE_VERSION, value);
  }

  /**
   * CreatedBy has a getter but no setter here, so this class cannot change it.
   */
  public String getCreatedBy() {
    return (String) getField(CREATED_BY);
  }

  public String getCustomIndex1Primer() {
    return (String) getField(CUSTOM_INDEX_1_PRIMER);
  }

  public void setCustomIndex1Primer(String value) {
    setField(CUSTOM_INDEX_1_PRIMER, value);
  }

  public String getCustomIndex2Primer() {
    return (String) getField(CUSTOM_INDEX_2_PRIMER);
  }

  public void setCustomIndex2Primer(String value) {
    setField(CUSTOM_INDEX_2_PRIMER, value);
  }

  public String getCustomRead1Primer() {
    return (String) getField(CUSTOM_READ_1_PRIMER);
  }

  public void setCustomRead1Primer(String value) {
    setField(CUSTOM_READ_1_PRIMER, value);
  }

  public String getCustomRead2Primer() {
    return (String) getField(CUSTOM_READ_2_PRIMER);
  }

  public void setCustomRead2Primer(String value) {
    setField(CUSTOM_READ_2_PRIMER, value);
  }

  /**
   * DataRecordName is read-only in this class.
   */
  public String getDataRecordName() {
    return (String) getField(DATA_RECORD_NAME);
  }

  /**
   * DateCreated is read-only here, and like the other date fields it is cast to Long.
   */
  public Long getDateCreated() {
    return (Long) getField(DATE_CREATED);
  }

  public String getExperimentName() {
    return (String) getField(EXPERIMENT_NAME);
  }

  public void setExperimentName(String value) {
    setField(EXPERIMENT_NAME, value);
  }

  public Long getFlowCellExpirationDate() {
    return (Long) getField(FLOW_CELL_EXPIRATION_DATE);
  }

  public void setFlowCellExpirationDate(Long value) {
    setField(FLOW_CELL_EXPIRATION_DATE, value);
  }

  public String getFlowCellLotNumber() {
    return (String) getField(FLOW_CELL_LOT_NUMBER);
  }

  public void setFlowCellLotNumber(String value) {
    setField(FLOW_CELL_LOT_NUMBER, value);
  }

  public String getFlowCellMode() {
    return (String) getField(FLOW_CELL_MODE);
  }

  public void setFlowCellMode(String value) {
    setField(FLOW_CELL_MODE, value);
  }

  public String getFlowCellPartNumber() {
    return (String) getField(FLOW_CELL_PART_NUMBER);
  }

  public void setFlowCellPartNumber(String value) {
    setField(FLOW_CELL_PART_NUMBER, value);
  }

  public String getFlowCellSerialNumber() {
    return (String) getField(FLOW_CELL_SERIAL_NUMBER);
  }

  public void setFlowCellSerialNumber(String value) {
    setField(FLOW_CELL_SERIAL_NUMBER, value);
  }

  public String getFlowCellVersion() {
    return (String) getField(FLOW_CELL_VERSION);
  }

  public void setFlowCellVersion(String value) {
    setField(FLOW_CELL_VERSION, value);
  }

  public String getImbVersion() {
    return (String) getField(IMB_VERSION);
  }

  public void setImbVersion(String value) {
    setField(IMB_VERSION, value);
  }

  public String getInstrumentName() {
    return (String) getField(INSTRUMENT_NAME);
  }

  public void setInstrumentName(String value) {
    setField(INSTRUMENT_NAME, value);
  }

  public String getInstrumentSerialNumber() {
    return (String) getField(INSTRUMENT_SERIAL_NUMBER);
  }

  public void setInstrumentSerialNumber(String value) {
    setField(INSTRUMENT_SERIAL_NUMBER, value);
  }

  public String getInstrumentType() {
    return (String) getField(INSTRUMENT_TYPE);
  }

  public void setInstrumentType(String value) {
    setField(INSTRUMENT_TYPE, value);
  }

  public String getOutputFolder() {
    return (String) getField(OUTPUT_FOLDER);
  }

  public void setOutputFolder(String value) {
    setField(OUTPUT_FOLDER, value);
  }

  /**
   * The planned counts mirror the completed counts above with the same Integer typing. Comparing,
   * say, getPlannedRead1Cycles() with getCompletedRead1Cycles() means comparing two possibly null
   * Integer objects. Use equals, or unbox after a null check, because == on Integer compares
   * references and fails for equal values outside the small cached range.
   */
  public Integer getPlannedIndex1Cycles() {
    return (Integer) getField(PLANNED_INDEX_1_CYCLES);
  }

  public void setPlannedIndex1Cycles(Integer value) {
    setField(PLANNED_INDEX_1_CYCLES, value);
  }

  public Integer getPlannedIndex2Cycles() {
    return (Integer) getField(PLANNED_INDEX_2_CYCLES);
  }

  public void setPlannedIndex2Cycles(Integer value) {
    setField(PLANNED_INDEX_2_CYCLES, value);
  }

  public Integer getPlannedRead1Cycles() {
    return (Integer) getField(PLANNED_READ_1_CYCLES);
  }

  public void setPlannedRead1Cycles(Integer value) {
    setField(PLANNED_READ_1_CYCLES, value);
  }

  public Integer getPlannedRead2Cycles() {
    return (Integer) getField(PLANNED_READ_2_CYCLES);
  }

  public void setPlannedRead2Cycles(Integer value) {
    setField(PLANNED_READ_2_CYCLES, value);
  }

  public String getPlannedRunId() {
    return (String) getField(PLANNED_RUN_ID);
  }

  public void setPlannedRunId(String value) {
    setField(PLANNED_RUN_ID, value);
  }

  /**
   * Boolean fields return a boxed Boolean, so null is a third state besides true and false. Code
   * such as if (getPurgeReagentCartridge()) throws NullPointerException on null, while
   * Boolean.TRUE.equals(getPurgeReagentCartridge()) treats null as false.
   */
  public Boolean getPurgeReagentCartridge() {
    return (Boolean) getField(PURGE_REAGENT_CARTRIDGE);
  }

  public void setPurgeReagentCartridge(Boolean value) {
    setField(PURGE_REAGENT_CARTRIDGE, value);
  }

  public String getRecipeName() {
    return (String) getField(RECIPE_NAME);
  }

  public void setRecipeName(String value) {
    setField(RECIPE_NAME, value);
  }

  public String getRecipeVersion() {
    return (String) getField(RECIPE_VERSION);
  }

  public void setRecipeVersion(String value) {
    setField(RECIPE_VERSION, value);
  }

  /**
   * This field is read and written as a Long, unlike the String version fields around it.
   */
  public Long getRtaVeRunStartTimersion() {
    return (Long) getField(RTA_VE_RUN_START_TIMERSION);
  }

  public void setRtaVeRunStartTimersion(Long value) {
    setField(RTA_VE_RUN_START_TIMERSION, value);
  }

  public String getRtaVersion() {
    return (String) getField(RTA_VERSION);
  }

  public void setRtaVersion(String value) {
    setField(RTA_VERSION, value);
  }

  /**
   * RunCounter is a boxed Integer, so the same null caution as for the cycle counts applies.
   */
  public Integer getRunCounter() {
    return (Integer) getField(RUN_COUNTER);
  }

  public void setRunCounter(Integer value) {
    setField(RUN_COUNTER, value);
  }

  /**
   * Run end time is stored as a Long, like the expiration dates, and no unit conversion is applied
   * here.
   */
  public Long getRunEndTime() {
    return (Long) getField(RUN_END_TIME);
  }

  public void setRunEndTime(Long value) {
    setField(RUN_END_TIME, value);
  }

  /**
   * RunId, PlannedRunId, BaseSpaceRunId and CopyServiceRunId are separate String fields; setting
   * one does not touch the others.
   */
  public String getRunId() {
    return (String) getField(RUN_ID);
  }

  public void setRunId(String value) {
    setField(RUN_ID, value);
  }

  public String getRunSetupMode() {
    return (String) getField(RUN_SETUP_MODE);
  }

  public void setRunSetupMode(String value) {
    setField(RUN_SETUP_MODE, value);
  }

  /**
   * The path is kept as a plain String, and nothing here checks that it names an existing file.
   */
  public String getSampleSheetFilePath() {
    return (String) getField(SAMPLE_SHEET_FILE_PATH);
  }

  public void setSampleSheetFilePath(String value) {
    setField(SAMPLE_SHEET_FILE_PATH, value);
  }

  public String getSecondAnalyPlatVer() {
    return (String) getField(SECOND_ANALY_PLAT_VER);
  }

  public void setSecondAnalyPlatVer(String value) {
    setField(SECOND_ANALY_PLAT_VER, value);
  }

  public String getSecondaryAnalysisMode() {
    return (String) getField(SECONDARY_ANALYSIS_MODE);
  }

  public void setSecondaryAnalysisMode(String value) {
    setField(SECONDARY_ANALYSIS_MODE, value);
  }

  public String getSecondaryAnalysisWorkflow() {
    return (String) getField(SECONDARY_ANALYSIS_WORKFLOW);
  }

  public void setSecondaryAnalysisWorkflow(String value) {
    setField(SECONDARY_ANALYSIS_WORKFLOW, value);
  }

  /**
   * Behaves the same as getPurgeReagentCartridge: a boxed Boolean that may be null.
   */
  public Boolean getSkipObdd() {
    return (Boolean) getField(SKIP_OBDD);
  }

  public void setSkipObdd(Boolean value) {
    setField(SKIP_OBDD, value);
  }

  /**
   * The last two accessors are read-only, like CreatedBy. The modified-by value is a String and
   * the modified date is a Long.
   */
  public String getVeloxLastModifiedBy() {
    return (String) getField(VELOX_LAST_MODIFIED_BY);
  }

  public Long getVeloxLastModifiedDate() {
    return (Long) getField(VELOX_LAST_MODIFIED_DATE);
  }
}
