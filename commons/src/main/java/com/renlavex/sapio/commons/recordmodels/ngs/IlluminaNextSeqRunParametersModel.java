/*
 * Gives typed access to the fields of an IlluminaNextSeqRunParameters record by wrapping the
 * RecordModel passed to the constructor. Each getter passes a field-key constant to the inherited
 * getField and casts the result to String, Long or Boolean. Each setter passes the same constant
 * and the caller's value to the inherited setField. The class holds no state of its own beyond
 * what the constructor hands to the superclass, and it requires no order of calls. Some fields
 * have a getter but no setter, so this wrapper reads them and never writes them.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation takes DATA_TYPE_NAME, so changing that constant's value also changes which data
 * type this class is declared for.
 */
@ExemplarDataTypeModel(dataTypeName = IlluminaNextSeqRunParametersModel.DATA_TYPE_NAME)
public class IlluminaNextSeqRunParametersModel extends AbstractRecordModelWrapper {

    /**
     * It must stay a compile-time constant, because the annotation above can only take constant
     * expressions as arguments.
     */
    public static final String DATA_TYPE_NAME = "IlluminaNextSeqRunParameters";

    //@formatter:off
	public static final String ANALYSIS_WORKFLOW_TYPE = "AnalysisWorkflowType";
	/**
	 * The string value, not the Java name, is the key sent to getField and setField. For example,
	 * RTAVERSION sends "RTAVersion" and PR_2_BOTTLE_SERIAL sends "PR2BottleSerial". Editing a
	 * value here changes which field every matching accessor reads or writes.
	 */
	public static final String APPLICATION_NAME = "ApplicationName";	
	public static final String APPLICATION_VERSION = "ApplicationVersion";	
	public static final String BASE_SPACE_RUN_ID = "BaseSpaceRunId";	
	public static final String BASE_SPACE_RUN_MODE = "BaseSpaceRunMode";	
	public static final String CHEMISTRY = "Chemistry";
	public static final String COMPUTER_NAME = "ComputerName";	
	public static final String CREATED_BY = "CreatedBy";	
	public static final String CUSTOM_READ_ONE_PRIMER = "CustomReadOnePrimer";	
	public static final String CUSTOM_READ_TWO_PRIMER = "CustomReadTwoPrimer";	
	/**
	 * Only getDataRecordName uses this key; the class has no setter for it.
	 */
	public static final String DATA_RECORD_NAME = "DataRecordName";	
	public static final String DATE_CREATED = "DateCreated";	
	public static final String EXPERIMENT_NAME = "ExperimentName";	
	public static final String FLOW_CELL_SERIAL = "FlowCellSerial";	
	public static final String FOCUS_METHOD = "FocusMethod";	
	public static final String INDEX_1_READ = "Index1Read";	
	public static final String INDEX_2_READ = "Index2Read";	
	public static final String INSTRUMENT_ID = "InstrumentID";	
	public static final String IS_PAIRED_END = "IsPairedEnd";	
	public static final String LANE_PER_SECTION = "LanePerSection";	
	public static final String LIBRARY_ID = "LibraryID";	
	public static final String NUM_LANES = "NumLanes";	
	public static final String NUM_SWATHS = "NumSwaths";	
	public static final String NUM_TILES_PER_SWATH = "NumTilesPerSwath";	
	public static final String OUTPUT_FOLDER = "OutputFolder";	
	public static final String PR_2_BOTTLE_SERIAL = "PR2BottleSerial";	
	public static final String RKIT_SERIAL_ENTERED_IN_BASE_SPACE = "RKitSerialEnteredInBaseSpace";	
	public static final String RTAVERSION = "RTAVersion";
	public static final String READ_1 = "Read1";	
	public static final String READ_2 = "Read2";	
	public static final String REAGENT_KIT_SERIAL = "ReagentKitSerial";	
	public static final String RECIPE_FOLDER = "RecipeFolder";	
	/**
	 * No accessor in this class uses RECORD_ID.
	 */
	public static final String RECORD_ID = "RecordId";	
	public static final String RUN_FOLDER = "RunFolder";	
	public static final String RUN_ID = "RunID";	
	public static final String RUN_MANAGEMENT_TYPE = "RunManagementType";
	public static final String RUN_NUMBER = "RunNumber";	
	public static final String RUN_START_DATE = "RunStartDate";	
	public static final String SAVE_FOCUS_IMAGES = "SaveFocusImages";	
	public static final String SAVE_SCAN_IMAGES = "SaveScanImages";	
	public static final String SECTION_PER_LANE = "SectionPerLane";	
	public static final String SELECTIVE_SAVE = "SelectiveSave";	
	public static final String SEQ_COMPLETED_WITHOUT_ERRORS = "SeqCompletedWithoutErrors";
	public static final String SEQUENCING_COMPLETED_OR_ABORTED = "SequencingCompletedOrAborted";	
	public static final String SEQUENCING_STARTED = "SequencingStarted";	
	public static final String SUPPORT_MULTIPLE_SURFACES_IN_UI = "SupportMultipleSurfacesInUI";	
	public static final String SURFACE_TO_SCAN = "SurfaceToScan";	
	public static final String USES_CUSTOM_INDEX_PRIMER = "UsesCustomIndexPrimer";	
	public static final String USES_CUSTOM_PRIMER_1 = "UsesCustomPrimer1";	
	public static final String USES_CUSTOM_PRIMER_2 = "UsesCustomPrimer2";	
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";	
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";	
    //@formatter:on

    protected IlluminaNextSeqRunParametersModel(final RecordModel backingModel) {
        // The constructor is protected, so only subclasses or classes in this package can create
        // instances. The backing model goes straight to the superclass with no null check here.
        super(backingModel);
    }

    public String getAnalysisWorkflowType() {
        // A stored null casts to null and is returned as is. A stored value of any type other than
        // String throws ClassCastException at this cast. The same holds, with their own types, for
        // every getter below.
        return (String) getField(ANALYSIS_WORKFLOW_TYPE);
    }

    public void setAnalysisWorkflowType(final String value) {
        // The value is forwarded unchanged, including null. No check is made here on length or
        // content, and this holds for every setter in the class.
        setField(ANALYSIS_WORKFLOW_TYPE, value);
    }

    public String getApplicationName() {
        return (String) getField(APPLICATION_NAME);
    }

    public void setApplicationName(final String value) {
        setField(APPLICATION_NAME, value);
    }

    public String getApplicationVersion() {
        return (String) getField(APPLICATION_VERSION);
    }

    public void setApplicationVersion(final String value) {
        setField(APPLICATION_VERSION, value);
    }

    public String getBaseSpaceRunId() {
        return (String) getField(BASE_SPACE_RUN_ID);
    }

    public void setBaseSpaceRunId(final String value) {
        setField(BASE_SPACE_RUN_ID, value);
    }

    public String getBaseSpaceRunMode() {
        return (String) getField(BASE_SPACE_RUN_MODE);
    }

    public void setBaseSpaceRunMode(final String value) {
        setField(BASE_SPACE_RUN_MODE, value);
    }

    public String getChemistry() {
        return (String) getField(CHEMISTRY);
    }

    public void setChemistry(final String value) {
        setField(CHEMISTRY, value);
    }

    public String getComputerName() {
        return (String) getField(COMPUTER_NAME);
    }

    public void setComputerName(final String value) {
        setField(COMPUTER_NAME, value);
    }

    /**
     * CreatedBy has a getter but no setter, like DataRecordName, DateCreated and the two Velox
     * fields.
     */
    public String getCreatedBy() {
        return (String) getField(CREATED_BY);
    }

    public String getCustomReadOnePrimer() {
        return (String) getField(CUSTOM_READ_ONE_PRIMER);
    }

    public void setCustomReadOnePrimer(final String value) {
        setField(CUSTOM_READ_ONE_PRIMER, value);
    }

    public String getCustomReadTwoPrimer() {
        return (String) getField(CUSTOM_READ_TWO_PRIMER);
    }

    public void setCustomReadTwoPrimer(final String value) {
        setField(CUSTOM_READ_TWO_PRIMER, value);
    }

    public String getDataRecordName() {
        return (String) getField(DATA_RECORD_NAME);
    }

    /**
     * The getter returns a boxed Long, so assigning a null result to a primitive long throws
     * NullPointerException. There is no setter for this field here.
     */
    public Long getDateCreated() {
        return (Long) getField(DATE_CREATED);
    }

    public String getExperimentName() {
        return (String) getField(EXPERIMENT_NAME);
    }

    public void setExperimentName(final String value) {
        setField(EXPERIMENT_NAME, value);
    }

    public String getFlowCellSerial() {
        return (String) getField(FLOW_CELL_SERIAL);
    }

    public void setFlowCellSerial(final String value) {
        setField(FLOW_CELL_SERIAL, value);
    }

    public String getFocusMethod() {
        return (String) getField(FOCUS_METHOD);
    }

    public void setFocusMethod(final String value) {
        setField(FOCUS_METHOD, value);
    }

    /**
     * Index1Read and Index2Read are stored as Long, so a backing value held as Integer or Short
     * would fail this cast.
     */
    public Long getIndex1Read() {
        return (Long) getField(INDEX_1_READ);
    }

    public void setIndex1Read(final Long value) {
        setField(INDEX_1_READ, value);
    }

    public Long getIndex2Read() {
        return (Long) getField(INDEX_2_READ);
    }

    public void setIndex2Read(final Long value) {
        setField(INDEX_2_READ, value);
    }

    public String getInstrumentID() {
        return (String) getField(INSTRUMENT_ID);
    }

    public void setInstrumentID(final String value) {
        setField(INSTRUMENT_ID, value);
    }

    /**
     * The getter can return null as well as true or false, so writing if (getIsPairedEnd()) throws
     * NullPointerException when the field holds null. The same applies to every Boolean getter
     * here.
     */
    public Boolean getIsPairedEnd() {
        return (Boolean) getField(IS_PAIRED_END);
    }

    public void setIsPairedEnd(final Boolean value) {
        setField(IS_PAIRED_END, value);
    }

    public Long getLanePerSection() {
        return (Long) getField(LANE_PER_SECTION);
    }

    public void setLanePerSection(final Long value) {
        setField(LANE_PER_SECTION, value);
    }

    public String getLibraryID() {
        return (String) getField(LIBRARY_ID);
    }

    public void setLibraryID(final String value) {
        setField(LIBRARY_ID, value);
    }

    /**
     * Callers that need an int must narrow the Long themselves. intValue() silently wraps for
     * values beyond the int range.
     */
    public Long getNumLanes() {
        return (Long) getField(NUM_LANES);
    }

    public void setNumLanes(final Long value) {
        setField(NUM_LANES, value);
    }

    public Long getNumSwaths() {
        return (Long) getField(NUM_SWATHS);
    }

    public void setNumSwaths(final Long value) {
        setField(NUM_SWATHS, value);
    }

    public Long getNumTilesPerSwath() {
        return (Long) getField(NUM_TILES_PER_SWATH);
    }

    public void setNumTilesPerSwath(final Long value) {
        setField(NUM_TILES_PER_SWATH, value);
    }

    public String getOutputFolder() {
        return (String) getField(OUTPUT_FOLDER);
    }

    public void setOutputFolder(final String value) {
        setField(OUTPUT_FOLDER, value);
    }

    public String getPR2BottleSerial() {
        return (String) getField(PR_2_BOTTLE_SERIAL);
    }

    public void setPR2BottleSerial(final String value) {
        setField(PR_2_BOTTLE_SERIAL, value);
    }

    public Boolean getRKitSerialEnteredInBaseSpace() {
        return (Boolean) getField(RKIT_SERIAL_ENTERED_IN_BASE_SPACE);
    }

    public void setRKitSerialEnteredInBaseSpace(final Boolean value) {
        setField(RKIT_SERIAL_ENTERED_IN_BASE_SPACE, value);
    }

    /**
     * The key passed is RTAVERSION, whose value is "RTAVersion" despite the different spelling of
     * the constant.
     */
    public String getRTAVersion() {
        return (String) getField(RTAVERSION);
    }

    public void setRTAVersion(final String value) {
        setField(RTAVERSION, value);
    }

    /**
     * Read1 is a Long here, while IlluminaNextSeqSSSettingsModel.setCyclesRead1 takes an Integer.
     * Copying between the two needs a conversion: a value of 151L becomes 151 through intValue(),
     * but values outside the int range are truncated.
     */
    public Long getRead1() {
        return (Long) getField(READ_1);
    }

    public void setRead1(final Long value) {
        setField(READ_1, value);
    }

    public Long getRead2() {
        return (Long) getField(READ_2);
    }

    public void setRead2(final Long value) {
        setField(READ_2, value);
    }

    public String getReagentKitSerial() {
        return (String) getField(REAGENT_KIT_SERIAL);
    }

    public void setReagentKitSerial(final String value) {
        setField(REAGENT_KIT_SERIAL, value);
    }

    public String getRecipeFolder() {
        return (String) getField(RECIPE_FOLDER);
    }

    public void setRecipeFolder(final String value) {
        setField(RECIPE_FOLDER, value);
    }

    public String getRunFolder() {
        return (String) getField(RUN_FOLDER);
    }

    public void setRunFolder(final String value) {
        setField(RUN_FOLDER, value);
    }

    public String getRunID() {
        return (String) getField(RUN_ID);
    }

    public void setRunID(final String value) {
        setField(RUN_ID, value);
    }

    public String getRunManagementType() {
        return (String) getField(RUN_MANAGEMENT_TYPE);
    }

    public void setRunManagementType(final String value) {
        setField(RUN_MANAGEMENT_TYPE, value);
    }

    public Long getRunNumber() {
        return (Long) getField(RUN_NUMBER);
    }

    public void setRunNumber(final Long value) {
        setField(RUN_NUMBER, value);
    }

    /**
     * The start date is kept as a plain Long, like getDateCreated, and not as a date type. Any
     * conversion is left to the caller.
     */
    public Long getRunStartDate() {
        return (Long) getField(RUN_START_DATE);
    }

    public void setRunStartDate(final Long value) {
        setField(RUN_START_DATE, value);
    }

    public Boolean getSaveFocusImages() {
        return (Boolean) getField(SAVE_FOCUS_IMAGES);
    }

    public void setSaveFocusImages(final Boolean value) {
        setField(SAVE_FOCUS_IMAGES, value);
    }

    public Boolean getSaveScanImages() {
        return (Boolean) getField(SAVE_SCAN_IMAGES);
    }

    public void setSaveScanImages(final Boolean value) {
        setField(SAVE_SCAN_IMAGES, value);
    }

    public Long getSectionPerLane() {
        return (Long) getField(SECTION_PER_LANE);
    }

    public void setSectionPerLane(final Long value) {
        setField(SECTION_PER_LANE, value);
    }

    public Boolean getSelectiveSave() {
        return (Boolean) getField(SELECTIVE_SAVE);
    }

    public void setSelectiveSave(final Boolean value) {
        setField(SELECTIVE_SAVE, value);
    }

    /**
     * Each of these Boolean setters writes only its own field. Nothing in this class keeps
     * SeqCompletedWithoutErrors, SequencingCompletedOrAborted and SequencingStarted consistent
     * with one another.
     */
    public Boolean getSeqCompletedWithoutErrors() {
        return (Boolean) getField(SEQ_COMPLETED_WITHOUT_ERRORS);
    }

    public void setSeqCompletedWithoutErrors(final Boolean value) {
        setField(SEQ_COMPLETED_WITHOUT_ERRORS, value);
    }

    public Boolean getSequencingCompletedOrAborted() {
        return (Boolean) getField(SEQUENCING_COMPLETED_OR_ABORTED);
    }

    public void setSequencingCompletedOrAborted(final Boolean value) {
        setField(SEQUENCING_COMPLETED_OR_ABORTED, value);
    }

    public Boolean getSequencingStarted() {
        return (Boolean) getField(SEQUENCING_STARTED);
    }

    /**
     * Setting SequencingStarted does not clear or change SequencingCompletedOrAborted; the caller
     * must update both if both are meant to change.
     */
    public void setSequencingStarted(final Boolean value) {
        setField(SEQUENCING_STARTED, value);
    }

    public Boolean getSupportMultipleSurfacesInUI() {
        return (Boolean) getField(SUPPORT_MULTIPLE_SURFACES_IN_UI);
    }

    public void setSupportMultipleSurfacesInUI(final Boolean value) {
        setField(SUPPORT_MULTIPLE_SURFACES_IN_UI, value);
    }

    /**
     * SurfaceToScan is a free String, unlike the Boolean SupportMultipleSurfacesInUI above. No
     * value set is enforced here.
     */
    public String getSurfaceToScan() {
        return (String) getField(SURFACE_TO_SCAN);
    }

    public void setSurfaceToScan(final String value) {
        setField(SURFACE_TO_SCAN, value);
    }

    public Boolean getUsesCustomIndexPrimer() {
        return (Boolean) getField(USES_CUSTOM_INDEX_PRIMER);
    }

    public void setUsesCustomIndexPrimer(final Boolean value) {
        setField(USES_CUSTOM_INDEX_PRIMER, value);
    }

    public Boolean getUsesCustomPrimer1() {
        return (Boolean) getField(USES_CUSTOM_PRIMER_1);
    }

    public void setUsesCustomPrimer1(final Boolean value) {
        setField(USES_CUSTOM_PRIMER_1, value);
    }

    public Boolean getUsesCustomPrimer2() {
        return (Boolean) getField(USES_CUSTOM_PRIMER_2);
    }

    public void setUsesCustomPrimer2(final Boolean value) {
        setField(USES_CUSTOM_PRIMER_2, value);
    }

    /**
     * VeloxLastModifiedBy and VeloxLastModifiedDate have only getters, so this wrapper never
     * writes them.
     */
    public String getVeloxLastModifiedBy() {
        return (String) getField(VELOX_LAST_MODIFIED_BY);
    }

    /**
     * This returns a boxed Long that may be null, so check it before unboxing.
     */
    public Long getVeloxLastModifiedDate() {
        return (Long) getField(VELOX_LAST_MODIFIED_DATE);
    }
}
