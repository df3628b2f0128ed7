/*
 * Gives typed access to the fields of one record data type. Each public constant holds the exact
 * field-name key of that type. Each accessor uses one of those keys: a getter reads through the
 * inherited getField and casts the result to its declared type, and a setter writes through the
 * inherited setField. The wrapper is built around an existing RecordModel passed to the protected
 * constructor, so every read and write goes to that backing model and no instance fields are
 * declared here. Some keys have only a getter, and RECORD_ID and DATA_TYPE_NAME have no accessor
 * in this class.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation binds this wrapper to a data type by a string literal, not by the DATA_TYPE_NAME
 * constant below. The two strings are written out separately, so renaming the data type means
 * editing both; otherwise the annotation and the constant name different types.
 */
@ExemplarDataTypeModel(dataTypeName = "IlluminaHiSeqRunParameters")
public class IlluminaHiSeqRunParametersModel extends AbstractRecordModelWrapper {
    /**
     * Holds the same text as the annotation's dataTypeName. No method in this class reads it, so
     * it only serves code that refers to the constant from outside.
     */
    public static final String DATA_TYPE_NAME = "IlluminaHiSeqRunParameters";
    /**
     * Each key is passed unchanged to getField or setField, and the string value, not the Java
     * name, decides which stored field is addressed. Renaming a constant affects only Java
     * callers. Editing its string silently redirects every accessor that uses it. Keys are
     * compared as written, so capitalisation must match the data type's field names exactly.
     */
    public static final String ADAPTER_PLATE = "AdapterPlate";
    public static final String ALIGN_TO_PHI_XLANE = "AlignToPhiXLane";
    public static final String APPLICATION_NAME = "ApplicationName";
    public static final String APPLICATION_VERSION = "ApplicationVersion";
    public static final String AUTO_TILT_ONCE = "AutoTiltOnce";
    public static final String BARCODE = "Barcode";
    public static final String BASE_SPACE_RUN_ID = "BaseSpaceRunId";
    public static final String BASE_SPACE_RUN_MONITORING_ONLY = "BaseSpaceRunMonitoringOnly";
    public static final String BASE_SPACE_TEMP_FOLDER = "BaseSpaceTempFolder";
    public static final String BASE_SPACE_USE_BASE_SPACE = "BaseSpaceUseBaseSpace";
    public static final String BASE_SPACE_USERNAME = "BaseSpaceUsername";
    /**
     * Constant names join acronyms to the next word without an underscore, as in CPLDVERSION and
     * CVGAIN_POS_LOCKED. The Java name therefore does not always show where the key's words split,
     * so read the string value to see the actual key.
     */
    public static final String CPLDVERSION = "CPLDVersion";
    public static final String CVGAIN_POS_LOCKED = "CVGainPosLocked";
    public static final String CVGAIN_START = "CVGainStart";
    public static final String CAMERA_DRIVER = "CameraDriver";
    public static final String CAMERA_FIRMWARE = "CameraFirmware";
    public static final String CAN_EDIT_RUN_MODE = "CanEditRunMode";
    public static final String CHEMISTRY_VERSION = "ChemistryVersion";
    public static final String COMPUTER_NAME = "ComputerName";
    public static final String CONTROL_LANE = "ControlLane";
    public static final String COPY_IMAGES = "CopyImages";
    /**
     * CREATED_BY, DATA_RECORD_NAME and DATE_CREATED get a getter below but no setter. Through this
     * class they can be read but not written.
     */
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String DITHER_SIZE = "DitherSize";
    public static final String ENABLE_ANALYSIS = "EnableAnalysis";
    public static final String ENABLE_AUTO_CENTER = "EnableAutoCenter";
    public static final String ENABLE_BASECALLING = "EnableBasecalling";
    public static final String ENABLE_CAMERA_LOGGING = "EnableCameraLogging";
    public static final String ENABLE_LFT = "EnableLft";
    public static final String ENABLE_NOTIFICATIONS = "EnableNotifications";
    public static final String EXPERIMENT_NAME = "ExperimentName";
    /**
     * FCPOSITION and FPGAVERSION follow the same joined-acronym naming. Their getters keep the
     * key's capitals, as getFCPosition and getFPGAVersion.
     */
    public static final String FCPOSITION = "FCPosition";
    public static final String FPGAVERSION = "FPGAVersion";
    public static final String FIRST_BASE_CONFIRMATION = "FirstBaseConfirmation";
    public static final String FLOWCELL = "Flowcell";
    public static final String FOCUS_CAMERA_FIRMWARE = "FocusCameraFirmware";
    public static final String FOCUS_METHOD = "FocusMethod";
    public static final String HOT_PIXEL = "HotPixel";
    public static final String IGAIN = "IGain";
    public static final String IHISTORY = "IHistory";
    public static final String IMAGE_HEIGHT = "ImageHeight";
    public static final String IMAGE_WIDTH = "ImageWidth";
    public static final String INDEX_QUANTITY = "IndexQuantity";
    public static final String INDEX_READ = "IndexRead";
    public static final String INDEX_SERIAL_NUMBER = "IndexSerialNumber";
    public static final String INTENSITY_CEILING = "IntensityCeiling";
    /**
     * The digits in IS_NEW_200_CYCLE and IS_NEW_50_CYCLE are part of the key text. The two keys
     * are separate Boolean fields, and nothing here ties one to the other.
     */
    public static final String IS_NEW_200_CYCLE = "IsNew200Cycle";
    public static final String IS_NEW_50_CYCLE = "IsNew50Cycle";
    public static final String KEEP_INTENSITY_FILES = "KeepIntensityFiles";
    public static final String LANE_LENGTH = "LaneLength";
    public static final String MAX_INITIAL_ZJUMP_HALF_UM = "MaxInitialZJumpHalfUm";
    public static final String MAX_SUBSEQUENT_ZJUMP_HALF_UM = "MaxSubsequentZJumpHalfUm";
    public static final String MOCK_RUN = "MockRun";
    public static final String MOTOR_DELAY_FRAMES = "MotorDelayFrames";
    public static final String NUM_ANALYSIS_THREADS = "NumAnalysisThreads";
    public static final String NUM_SWATHS = "NumSwaths";
    public static final String NUM_TILES_PER_SWATH = "NumTilesPerSwath";
    public static final String NUMBER_CYCLES_REMAINING = "NumberCyclesRemaining";
    public static final String NUMBER_OF_INITIAL_ZJUMPS = "NumberOfInitialZJumps";
    public static final String OFFSET = "Offset";
    public static final String OUTPUT_FOLDER = "OutputFolder";
    public static final String PE_QUANTITY = "PeQuantity";
    public static final String PE_SERIAL_NUMBER = "PeSerialNumber";
    public static final String PERFORM_PRE_RUN_FLUIDICS_CHECK = "PerformPreRunFluidicsCheck";
    public static final String PERIODIC_SAVE = "PeriodicSave";
    public static final String PRIME = "Prime";
    public static final String PROMPT_FOR_PE_REAGENTS = "PromptForPeReagents";
    public static final String RTAVERSION = "RTAVersion";
    public static final String READ_1 = "Read1";
    public static final String READ_2 = "Read2";
    public static final String RECIPE_FRAGMENT_VERSION = "RecipeFragmentVersion";
    /**
     * RECORD_ID has no getter or setter in this class. Code that needs that field must pass this
     * key to the inherited field methods itself.
     */
    public static final String RECORD_ID = "RecordId";
    public static final String REHYB = "Rehyb";
    public static final String RESUME = "Resume";
    public static final String RESUME_CYCLE = "ResumeCycle";
    /**
     * The key here is "RunID" with a capital D, while BASE_SPACE_RUN_ID uses "Id". Since keys must
     * match exactly, copying one pattern onto the other addresses a field name that differs.
     */
    public static final String RUN_ID = "RunID";
    public static final String RUN_MODE = "RunMode";
    public static final String RUN_START_DATE = "RunStartDate";
    public static final String SAMPLE_SHEET = "SampleSheet";
    public static final String SBS_QUANTITY = "SbsQuantity";
    public static final String SBS_SERIAL_NUMBER = "SbsSerialNumber";
    public static final String SCAN_ID = "ScanID";
    public static final String SCAN_NUMBER = "ScanNumber";
    public static final String SCANNER_ID = "ScannerID";
    /**
     * The double underscore in these constant names mirrors the single underscore inside the key,
     * for example "SelectedSection_1". The eight keys differ only in the trailing digit, 1 through
     * 8, and each has its own getter and setter pair below.
     */
    public static final String SELECTED_SECTION__1 = "SelectedSection_1";
    public static final String SELECTED_SECTION__2 = "SelectedSection_2";
    public static final String SELECTED_SECTION__3 = "SelectedSection_3";
    public static final String SELECTED_SECTION__4 = "SelectedSection_4";
    public static final String SELECTED_SECTION__5 = "SelectedSection_5";
    public static final String SELECTED_SECTION__6 = "SelectedSection_6";
    public static final String SELECTED_SECTION__7 = "SelectedSection_7";
    public static final String SELECTED_SECTION__8 = "SelectedSection_8";
    public static final String SELECTED_SURFACE = "SelectedSurface";
    public static final String SLIDE_HOLDER = "SlideHolder";
    public static final String SUPPORT_MULTIPLE_SURFACES_IN_UI = "SupportMultipleSurfacesInUI";
    public static final String SWATH_SCAN_MODE = "SwathScanMode";
    public static final String TEMP_FOLDER = "TempFolder";
    public static final String TEMPLATE_CYCLE_COUNT = "TemplateCycleCount";
    public static final String TILE_HEIGHT = "TileHeight";
    public static final String TILE_WIDTH = "TileWidth";
    public static final String USE_EXISTING_RECIPE = "UseExistingRecipe";
    public static final String USERNAME = "Username";
    /**
     * The last-modified-by and last-modified-date keys have getters only, like the creation keys
     * above. This wrapper offers no way to change them.
     */
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
    public static final String WORK_FLOW_TYPE = "WorkFlowType";

    /**
     * The constructor is protected, so only subclasses and code in this package can build the
     * wrapper directly. The given backingModel goes straight to the superclass, and every getField
     * and setField call below acts on that one model. Two wrappers built on the same model
     * therefore see each other's writes.
     */
    protected IlluminaHiSeqRunParametersModel(RecordModel backingModel) {
        super(backingModel);
    }


    /**
     * All getters follow this shape. The object from getField is cast to the declared return type.
     * A null passes the cast unchanged, and a stored object of any other type throws
     * ClassCastException right here, not at the caller's later use.
     */
    public String getAdapterPlate() {
        return (String) getField(ADAPTER_PLATE);
    }

    /**
     * All setters follow this shape. The value, null included, goes to setField unchanged, with no
     * checking or conversion here. Any type checking, change tracking or saving belongs to the
     * inherited setField.
     */
    public void setAdapterPlate(String value) {
        setField(ADAPTER_PLATE, value);
    }

    public String getAlignToPhiXLane() {
        return (String) getField(ALIGN_TO_PHI_XLANE);
    }

    public void setAlignToPhiXLane(String value) {
        setField(ALIGN_TO_PHI_XLANE, value);
    }

    public String getApplicationName() {
        return (String) getField(APPLICATION_NAME);
    }

    public void setApplicationName(String value) {
        setField(APPLICATION_NAME, value);
    }

    public String getApplicationVersion() {
        return (String) getField(APPLICATION_VERSION);
    }

    public void setApplicationVersion(String value) {
        setField(APPLICATION_VERSION, value);
    }

    /**
     * Boolean getters return the boxed type, so null stays possible. Assigning the result to a
     * primitive boolean unboxes it, and a null then throws NullPointerException.
     * Boolean.TRUE.equals(getAutoTiltOnce()) treats null as false without that risk.
     */
    public Boolean getAutoTiltOnce() {
        return (Boolean) getField(AUTO_TILT_ONCE);
    }

    public void setAutoTiltOnce(Boolean value) {
        setField(AUTO_TILT_ONCE, value);
    }

    public String getBarcode() {
        return (String) getField(BARCODE);
    }

    public void setBarcode(String value) {
        setField(BARCODE, value);
    }

    public String getBaseSpaceRunId() {
        return (String) getField(BASE_SPACE_RUN_ID);
    }

    public void setBaseSpaceRunId(String value) {
        setField(BASE_SPACE_RUN_ID, value);
    }

    /**
     * A boxed Boolean like the others. A caller that needs a default must pick it when the getter
     * returns null, because none is applied here.
     */
    public Boolean getBaseSpaceRunMonitoringOnly() {
        return (Boolean) getField(BASE_SPACE_RUN_MONITORING_ONLY);
    }

    public void setBaseSpaceRunMonitoringOnly(Boolean value) {
        setField(BASE_SPACE_RUN_MONITORING_ONLY, value);
    }

    public String getBaseSpaceTempFolder() {
        return (String) getField(BASE_SPACE_TEMP_FOLDER);
    }

    public void setBaseSpaceTempFolder(String value) {
        setField(BASE_SPACE_TEMP_FOLDER, value);
    }

    public Boolean getBaseSpaceUseBaseSpace() {
        return (Boolean) getField(BASE_SPACE_USE_BASE_SPACE);
    }

    public void setBaseSpaceUseBaseSpace(Boolean value) {
        setField(BASE_SPACE_USE_BASE_SPACE, value);
    }

    public String getBaseSpaceUsername() {
        return (String) getField(BASE_SPACE_USERNAME);
    }

    public void setBaseSpaceUsername(String value) {
        setField(BASE_SPACE_USERNAME, value);
    }

    /**
     * The method name keeps the key's capital letters ("CPLDVersion") instead of camel-casing the
     * acronym. A search for a camel-cased name finds nothing.
     */
    public String getCPLDVersion() {
        return (String) getField(CPLDVERSION);
    }

    public void setCPLDVersion(String value) {
        setField(CPLDVERSION, value);
    }

    /**
     * This value is typed String, not Boolean, even though the key name ends in "Locked". Callers
     * store and compare text, so "true" and "True" are different values to this class.
     */
    public String getCVGainPosLocked() {
        return (String) getField(CVGAIN_POS_LOCKED);
    }

    public void setCVGainPosLocked(String value) {
        setField(CVGAIN_POS_LOCKED, value);
    }

    public String getCVGainStart() {
        return (String) getField(CVGAIN_START);
    }

    public void setCVGainStart(String value) {
        setField(CVGAIN_START, value);
    }

    public String getCameraDriver() {
        return (String) getField(CAMERA_DRIVER);
    }

    public void setCameraDriver(String value) {
        setField(CAMERA_DRIVER, value);
    }

    public String getCameraFirmware() {
        return (String) getField(CAMERA_FIRMWARE);
    }

    public void setCameraFirmware(String value) {
        setField(CAMERA_FIRMWARE, value);
    }

    public Boolean getCanEditRunMode() {
        return (Boolean) getField(CAN_EDIT_RUN_MODE);
    }

    public void setCanEditRunMode(Boolean value) {
        setField(CAN_EDIT_RUN_MODE, value);
    }

    public String getChemistryVersion() {
        return (String) getField(CHEMISTRY_VERSION);
    }

    public void setChemistryVersion(String value) {
        setField(CHEMISTRY_VERSION, value);
    }

    public String getComputerName() {
        return (String) getField(COMPUTER_NAME);
    }

    public void setComputerName(String value) {
        setField(COMPUTER_NAME, value);
    }

    public String getControlLane() {
        return (String) getField(CONTROL_LANE);
    }

    public void setControlLane(String value) {
        setField(CONTROL_LANE, value);
    }

    /**
     * COPY_IMAGES is Boolean, while KEEP_INTENSITY_FILES further down is String. Each accessor's
     * type must match what the backing field holds, or the cast in the getter throws.
     */
    public Boolean getCopyImages() {
        return (Boolean) getField(COPY_IMAGES);
    }

    public void setCopyImages(Boolean value) {
        setField(COPY_IMAGES, value);
    }

    /**
     * Read-only through this class, since there is no matching setter.
     */
    public String getCreatedBy() {
        return (String) getField(CREATED_BY);
    }
    /**
     * Also read-only here. Its value comes only from whatever the backing model already holds.
     */
    public String getDataRecordName() {
        return (String) getField(DATA_RECORD_NAME);
    }
    /**
     * The creation date is read as a Long. The unit and epoch of that number are not defined in
     * this class, so check where it is written before converting it to a date.
     */
    public Long getDateCreated() {
        return (Long) getField(DATE_CREATED);
    }

    /**
     * Many size and count keys from here on (image and tile dimensions, swath counts, thread
     * counts) are typed String. A caller doing arithmetic must parse them first: "2048" gives 2048
     * through Long.parseLong, and a non-numeric or empty string throws NumberFormatException at
     * that call.
     */
    public String getDitherSize() {
        return (String) getField(DITHER_SIZE);
    }

    public void setDitherSize(String value) {
        setField(DITHER_SIZE, value);
    }

    public Boolean getEnableAnalysis() {
        return (Boolean) getField(ENABLE_ANALYSIS);
    }

    public void setEnableAnalysis(Boolean value) {
        setField(ENABLE_ANALYSIS, value);
    }

    public Boolean getEnableAutoCenter() {
        return (Boolean) getField(ENABLE_AUTO_CENTER);
    }

    public void setEnableAutoCenter(Boolean value) {
        setField(ENABLE_AUTO_CENTER, value);
    }

    public Boolean getEnableBasecalling() {
        return (Boolean) getField(ENABLE_BASECALLING);
    }

    public void setEnableBasecalling(Boolean value) {
        setField(ENABLE_BASECALLING, value);
    }

    public Boolean getEnableCameraLogging() {
        return (Boolean) getField(ENABLE_CAMERA_LOGGING);
    }

    public void setEnableCameraLogging(Boolean value) {
        setField(ENABLE_CAMERA_LOGGING, value);
    }

    public Boolean getEnableLft() {
        return (Boolean) getField(ENABLE_LFT);
    }

    public void setEnableLft(Boolean value) {
        setField(ENABLE_LFT, value);
    }

    public Boolean getEnableNotifications() {
        return (Boolean) getField(ENABLE_NOTIFICATIONS);
    }

    public void setEnableNotifications(Boolean value) {
        setField(ENABLE_NOTIFICATIONS, value);
    }

    public String getExperimentName() {
        return (String) getField(EXPERIMENT_NAME);
    }

    public void setExperimentName(String value) {
        setField(EXPERIMENT_NAME, value);
    }

    public String getFCPosition() {
        return (String) getField(FCPOSITION);
    }

    public void setFCPosition(String value) {
        setField(FCPOSITION, value);
    }

    public String getFPGAVersion() {
        return (String) getField(FPGAVERSION);
    }

    public void setFPGAVersion(String value) {
        setField(FPGAVERSION, value);
    }

    public String getFirstBaseConfirmation() {
        return (String) getField(FIRST_BASE_CONFIRMATION);
    }

    public void setFirstBaseConfirmation(String value) {
        setField(FIRST_BASE_CONFIRMATION, value);
    }

    public String getFlowcell() {
        return (String) getField(FLOWCELL);
    }

    public void setFlowcell(String value) {
        setField(FLOWCELL, value);
    }

    public String getFocusCameraFirmware() {
        return (String) getField(FOCUS_CAMERA_FIRMWARE);
    }

    public void setFocusCameraFirmware(String value) {
        setField(FOCUS_CAMERA_FIRMWARE, value);
    }

    public String getFocusMethod() {
        return (String) getField(FOCUS_METHOD);
    }

    public void setFocusMethod(String value) {
        setField(FOCUS_METHOD, value);
    }

    public String getHotPixel() {
        return (String) getField(HOT_PIXEL);
    }

    public void setHotPixel(String value) {
        setField(HOT_PIXEL, value);
    }

    public String getIGain() {
        return (String) getField(IGAIN);
    }

    public void setIGain(String value) {
        setField(IGAIN, value);
    }

    public String getIHistory() {
        return (String) getField(IHISTORY);
    }

    public void setIHistory(String value) {
        setField(IHISTORY, value);
    }

    /**
     * A String, not a number. Compare values numerically only after parsing, because as text
     * "1024" sorts before "512".
     */
    public String getImageHeight() {
        return (String) getField(IMAGE_HEIGHT);
    }

    public void setImageHeight(String value) {
        setField(IMAGE_HEIGHT, value);
    }

    public String getImageWidth() {
        return (String) getField(IMAGE_WIDTH);
    }

    public void setImageWidth(String value) {
        setField(IMAGE_WIDTH, value);
    }

    /**
     * The Double cast succeeds only for a stored Double or null. A stored Long or Integer of equal
     * value still throws ClassCastException here, since casting to a boxed type does no numeric
     * conversion.
     */
    public Double getIndexQuantity() {
        return (Double) getField(INDEX_QUANTITY);
    }

    public void setIndexQuantity(Double value) {
        setField(INDEX_QUANTITY, value);
    }

    public String getIndexRead() {
        return (String) getField(INDEX_READ);
    }

    public void setIndexRead(String value) {
        setField(INDEX_READ, value);
    }

    public String getIndexSerialNumber() {
        return (String) getField(INDEX_SERIAL_NUMBER);
    }

    public void setIndexSerialNumber(String value) {
        setField(INDEX_SERIAL_NUMBER, value);
    }

    public String getIntensityCeiling() {
        return (String) getField(INTENSITY_CEILING);
    }

    public void setIntensityCeiling(String value) {
        setField(INTENSITY_CEILING, value);
    }

    /**
     * This flag and the next are read and written independently. The class does not stop both
     * being true or both being null.
     */
    public Boolean getIsNew200Cycle() {
        return (Boolean) getField(IS_NEW_200_CYCLE);
    }

    public void setIsNew200Cycle(Boolean value) {
        setField(IS_NEW_200_CYCLE, value);
    }

    public Boolean getIsNew50Cycle() {
        return (Boolean) getField(IS_NEW_50_CYCLE);
    }

    public void setIsNew50Cycle(Boolean value) {
        setField(IS_NEW_50_CYCLE, value);
    }

    /**
     * Typed String even though the name reads like a flag, so its truth test is a string
     * comparison the caller must choose.
     */
    public String getKeepIntensityFiles() {
        return (String) getField(KEEP_INTENSITY_FILES);
    }

    public void setKeepIntensityFiles(String value) {
        setField(KEEP_INTENSITY_FILES, value);
    }

    public String getLaneLength() {
        return (String) getField(LANE_LENGTH);
    }

    public void setLaneLength(String value) {
        setField(LANE_LENGTH, value);
    }

    /**
     * The half-um units are part of the key name only. The value is an uninterpreted String, and
     * no conversion to micrometres happens here.
     */
    public String getMaxInitialZJumpHalfUm() {
        return (String) getField(MAX_INITIAL_ZJUMP_HALF_UM);
    }

    public void setMaxInitialZJumpHalfUm(String value) {
        setField(MAX_INITIAL_ZJUMP_HALF_UM, value);
    }

    public String getMaxSubsequentZJumpHalfUm() {
        return (String) getField(MAX_SUBSEQUENT_ZJUMP_HALF_UM);
    }

    public void setMaxSubsequentZJumpHalfUm(String value) {
        setField(MAX_SUBSEQUENT_ZJUMP_HALF_UM, value);
    }

    public Boolean getMockRun() {
        return (Boolean) getField(MOCK_RUN);
    }

    public void setMockRun(Boolean value) {
        setField(MOCK_RUN, value);
    }

    public String getMotorDelayFrames() {
        return (String) getField(MOTOR_DELAY_FRAMES);
    }

    public void setMotorDelayFrames(String value) {
        setField(MOTOR_DELAY_FRAMES, value);
    }

    /**
     * Stored as String. Parse it before using it as a thread count, and nothing here checks that
     * the value is positive.
     */
    public String getNumAnalysisThreads() {
        return (String) getField(NUM_ANALYSIS_THREADS);
    }

    public void setNumAnalysisThreads(String value) {
        setField(NUM_ANALYSIS_THREADS, value);
    }

    public String getNumSwaths() {
        return (String) getField(NUM_SWATHS);
    }

    public void setNumSwaths(String value) {
        setField(NUM_SWATHS, value);
    }

    public String getNumTilesPerSwath() {
        return (String) getField(NUM_TILES_PER_SWATH);
    }

    public void setNumTilesPerSwath(String value) {
        setField(NUM_TILES_PER_SWATH, value);
    }

    /**
     * Unlike the String count fields, this one is a Long. Nothing here stops a negative or null
     * value, so a caller counting down must handle both.
     */
    public Long getNumberCyclesRemaining() {
        return (Long) getField(NUMBER_CYCLES_REMAINING);
    }

    public void setNumberCyclesRemaining(Long value) {
        setField(NUMBER_CYCLES_REMAINING, value);
    }

    /**
     * Another count held as String, unlike NUMBER_CYCLES_REMAINING just above. Converting between
     * them needs an explicit parse or toString.
     */
    public String getNumberOfInitialZJumps() {
        return (String) getField(NUMBER_OF_INITIAL_ZJUMPS);
    }

    public void setNumberOfInitialZJumps(String value) {
        setField(NUMBER_OF_INITIAL_ZJUMPS, value);
    }

    public String getOffset() {
        return (String) getField(OFFSET);
    }

    public void setOffset(String value) {
        setField(OFFSET, value);
    }

    public String getOutputFolder() {
        return (String) getField(OUTPUT_FOLDER);
    }

    public void setOutputFolder(String value) {
        setField(OUTPUT_FOLDER, value);
    }

    /**
     * Double, like the index and sbs quantities. The same rule holds: a stored whole-number Long
     * is not accepted by this cast.
     */
    public Double getPeQuantity() {
        return (Double) getField(PE_QUANTITY);
    }

    public void setPeQuantity(Double value) {
        setField(PE_QUANTITY, value);
    }

    public String getPeSerialNumber() {
        return (String) getField(PE_SERIAL_NUMBER);
    }

    public void setPeSerialNumber(String value) {
        setField(PE_SERIAL_NUMBER, value);
    }

    public Boolean getPerformPreRunFluidicsCheck() {
        return (Boolean) getField(PERFORM_PRE_RUN_FLUIDICS_CHECK);
    }

    public void setPerformPreRunFluidicsCheck(Boolean value) {
        setField(PERFORM_PRE_RUN_FLUIDICS_CHECK, value);
    }

    public String getPeriodicSave() {
        return (String) getField(PERIODIC_SAVE);
    }

    public void setPeriodicSave(String value) {
        setField(PERIODIC_SAVE, value);
    }

    /**
     * Boxed Boolean. An unset value comes back as null rather than false if getField returns null,
     * so callers that branch on it should test for null.
     */
    public Boolean getPrime() {
        return (Boolean) getField(PRIME);
    }

    public void setPrime(Boolean value) {
        setField(PRIME, value);
    }

    public Boolean getPromptForPeReagents() {
        return (Boolean) getField(PROMPT_FOR_PE_REAGENTS);
    }

    public void setPromptForPeReagents(Boolean value) {
        setField(PROMPT_FOR_PE_REAGENTS, value);
    }

    public String getRTAVersion() {
        return (String) getField(RTAVERSION);
    }

    public void setRTAVersion(String value) {
        setField(RTAVERSION, value);
    }

    /**
     * Read1 and Read2 are separate String keys. Their text format is not parsed or checked here.
     */
    public String getRead1() {
        return (String) getField(READ_1);
    }

    public void setRead1(String value) {
        setField(READ_1, value);
    }

    public String getRead2() {
        return (String) getField(READ_2);
    }

    public void setRead2(String value) {
        setField(READ_2, value);
    }

    public String getRecipeFragmentVersion() {
        return (String) getField(RECIPE_FRAGMENT_VERSION);
    }

    public void setRecipeFragmentVersion(String value) {
        setField(RECIPE_FRAGMENT_VERSION, value);
    }

    public String getRehyb() {
        return (String) getField(REHYB);
    }

    public void setRehyb(String value) {
        setField(REHYB, value);
    }

    /**
     * RESUME is a Boolean while RESUME_CYCLE below is a String. The two are stored separately, and
     * setting one does not set or clear the other.
     */
    public Boolean getResume() {
        return (Boolean) getField(RESUME);
    }

    public void setResume(Boolean value) {
        setField(RESUME, value);
    }

    /**
     * The cycle to resume from is text. Parse it before comparing it with the Long from
     * getNumberCyclesRemaining.
     */
    public String getResumeCycle() {
        return (String) getField(RESUME_CYCLE);
    }

    public void setResumeCycle(String value) {
        setField(RESUME_CYCLE, value);
    }

    public String getRunID() {
        return (String) getField(RUN_ID);
    }

    public void setRunID(String value) {
        setField(RUN_ID, value);
    }

    public String getRunMode() {
        return (String) getField(RUN_MODE);
    }

    public void setRunMode(String value) {
        setField(RUN_MODE, value);
    }

    /**
     * This date has a setter, unlike DATE_CREATED. It is a Long of the same unexplained unit, so
     * keep writes in whatever unit readers expect.
     */
    public Long getRunStartDate() {
        return (Long) getField(RUN_START_DATE);
    }

    public void setRunStartDate(Long value) {
        setField(RUN_START_DATE, value);
    }

    public String getSampleSheet() {
        return (String) getField(SAMPLE_SHEET);
    }

    public void setSampleSheet(String value) {
        setField(SAMPLE_SHEET, value);
    }

    /**
     * Double cast with the same boxed-type rule as the other quantity getters.
     */
    public Double getSbsQuantity() {
        return (Double) getField(SBS_QUANTITY);
    }

    public void setSbsQuantity(Double value) {
        setField(SBS_QUANTITY, value);
    }

    public String getSbsSerialNumber() {
        return (String) getField(SBS_SERIAL_NUMBER);
    }

    public void setSbsSerialNumber(String value) {
        setField(SBS_SERIAL_NUMBER, value);
    }

    public String getScanID() {
        return (String) getField(SCAN_ID);
    }

    public void setScanID(String value) {
        setField(SCAN_ID, value);
    }

    /**
     * SCAN_NUMBER is a Long while SCAN_ID and SCANNER_ID are Strings, so these three keys need
     * different handling despite similar names.
     */
    public Long getScanNumber() {
        return (Long) getField(SCAN_NUMBER);
    }

    public void setScanNumber(Long value) {
        setField(SCAN_NUMBER, value);
    }

    public String getScannerID() {
        return (String) getField(SCANNER_ID);
    }

    public void setScannerID(String value) {
        setField(SCANNER_ID, value);
    }

    /**
     * The eight section getters and setters below differ only in the suffix digit. Code that loops
     * over them must call each method by name, because no indexed accessor exists here.
     */
    public String getSelectedSection_1() {
        return (String) getField(SELECTED_SECTION__1);
    }

    public void setSelectedSection_1(String value) {
        setField(SELECTED_SECTION__1, value);
    }

    public String getSelectedSection_2() {
        return (String) getField(SELECTED_SECTION__2);
    }

    public void setSelectedSection_2(String value) {
        setField(SELECTED_SECTION__2, value);
    }

    public String getSelectedSection_3() {
        return (String) getField(SELECTED_SECTION__3);
    }

    public void setSelectedSection_3(String value) {
        setField(SELECTED_SECTION__3, value);
    }

    public String getSelectedSection_4() {
        return (String) getField(SELECTED_SECTION__4);
    }

    public void setSelectedSection_4(String value) {
        setField(SELECTED_SECTION__4, value);
    }

    public String getSelectedSection_5() {
        return (String) getField(SELECTED_SECTION__5);
    }

    public void setSelectedSection_5(String value) {
        setField(SELECTED_SECTION__5, value);
    }

    public String getSelectedSection_6() {
        return (String) getField(SELECTED_SECTION__6);
    }

    public void setSelectedSection_6(String value) {
        setField(SELECTED_SECTION__6, value);
    }

    public String getSelectedSection_7() {
        return (String) getField(SELECTED_SECTION__7);
    }

    public void setSelectedSection_7(String value) {
        setField(SELECTED_SECTION__7, value);
    }

    public String getSelectedSection_8() {
        return (String) getField(SELECTED_SECTION__8);
    }

    public void setSelectedSection_8(String value) {
        setField(SELECTED_SECTION__8, value);
    }

    /**
     * A single String. Whether the section fields above relate to it is not enforced by this
     * class.
     */
    public String getSelectedSurface() {
        return (String) getField(SELECTED_SURFACE);
    }

    public void setSelectedSurface(String value) {
        setField(SELECTED_SURFACE, value);
    }

    public String getSlideHolder() {
        return (String) getField(SLIDE_HOLDER);
    }

    public void setSlideHolder(String value) {
        setField(SLIDE_HOLDER, value);
    }

    /**
     * Boxed Boolean with the usual null caveat when unboxing.
     */
    public Boolean getSupportMultipleSurfacesInUI() {
        return (Boolean) getField(SUPPORT_MULTIPLE_SURFACES_IN_UI);
    }

    public void setSupportMultipleSurfacesInUI(Boolean value) {
        setField(SUPPORT_MULTIPLE_SURFACES_IN_UI, value);
    }

    public String getSwathScanMode() {
        return (String) getField(SWATH_SCAN_MODE);
    }

    public void setSwathScanMode(String value) {
        setField(SWATH_SCAN_MODE, value);
    }

    public String getTempFolder() {
        return (String) getField(TEMP_FOLDER);
    }

    public void setTempFolder(String value) {
        setField(TEMP_FOLDER, value);
    }

    /**
     * A template cycle count held as String, which needs parsing before any comparison with the
     * Long cycle fields.
     */
    public String getTemplateCycleCount() {
        return (String) getField(TEMPLATE_CYCLE_COUNT);
    }

    public void setTemplateCycleCount(String value) {
        setField(TEMPLATE_CYCLE_COUNT, value);
    }

    public String getTileHeight() {
        return (String) getField(TILE_HEIGHT);
    }

    public void setTileHeight(String value) {
        setField(TILE_HEIGHT, value);
    }

    public String getTileWidth() {
        return (String) getField(TILE_WIDTH);
    }

    public void setTileWidth(String value) {
        setField(TILE_WIDTH, value);
    }

    /**
     * Boolean flag. Setting it changes only this field and does not touch any recipe-related key.
     */
    public Boolean getUseExistingRecipe() {
        return (Boolean) getField(USE_EXISTING_RECIPE);
    }

    public void setUseExistingRecipe(Boolean value) {
        setField(USE_EXISTING_RECIPE, value);
    }

    public String getUsername() {
        return (String) getField(USERNAME);
    }

    public void setUsername(String value) {
        setField(USERNAME, value);
    }

    /**
     * Read-only: no setter is defined for either last-modified key.
     */
    public String getVeloxLastModifiedBy() {
        return (String) getField(VELOX_LAST_MODIFIED_BY);
    }
    /**
     * A Long date, read-only, with the same unit caveat as the other date getters.
     */
    public Long getVeloxLastModifiedDate() {
        return (Long) getField(VELOX_LAST_MODIFIED_DATE);
    }
    /**
     * This is the last key with a getter and setter pair. Adding a new field means adding both a
     * constant with the exact key and accessors of the backing field's type.
     */
    public String getWorkFlowType() {
        return (String) getField(WORK_FLOW_TYPE);
    }

    /**
     * Writes the value through setField like every other setter, with no checking in this class.
     */
    public void setWorkFlowType(String value) {
        setField(WORK_FLOW_TYPE, value);
    }



}
