/*
 * Gives typed read and write access to one record of the data type named by DATA_TYPE_NAME. It
 * does this by wrapping the RecordModel given to the constructor, which it passes on to
 * AbstractRecordModelWrapper. Each getter calls the inherited getField with one of the string
 * constants declared here, and each setter calls setField with that constant and the new value.
 * The class keeps no instance state of its own, so all reads and writes go through the superclass.
 * Some fields have a getter but no setter, and no method needs another to be called first.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation takes its data type name from the DATA_TYPE_NAME constant rather than a second
 * literal, so the two cannot differ; editing the constant changes both.
 */
@ExemplarDataTypeModel(dataTypeName = IlluminaMiSeqRunParametersModel.DATA_TYPE_NAME)
public class IlluminaMiSeqRunParametersModel extends AbstractRecordModelWrapper {
	/**
	 * The same value is read by the class annotation above, so changing it points this wrapper at
	 * a different data type name.
	 */
	public static final String DATA_TYPE_NAME = "IlluminaMiSeqRunParameters";
	
	/**
	 * Field keys start here. Each accessor passes its string to getField or setField verbatim,
	 * with the casing shown. Changing a value changes which field every accessor using that
	 * constant reads or writes.
	 */
	public static final String AFTER_RUN_WASH_METHOD = "AfterRunWashMethod";
	public static final String ANALYSIS_FOLDER = "AnalysisFolder";
	public static final String APPLICATION_NAME = "ApplicationName";
	public static final String APPLICATION_VERSION = "ApplicationVersion";
	public static final String CHEMISTRY = "Chemistry";
	public static final String CLOUD_RUN_ID = "CloudRunId";
	public static final String CLOUD_USERNAME = "CloudUsername";
	public static final String COPY_MANIFESTS = "CopyManifests";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String ENABLE_ANALYSIS = "EnableAnalysis";
	public static final String ENABLE_CLOUD = "EnableCloud";
	public static final String EXPERIMENT_NAME = "ExperimentName";
	/**
	 * The constant name runs the leading capitals into the next word (FPGAVERSION for
	 * "FPGAVersion"). Search by the string as well as the constant name when looking for uses.
	 */
	public static final String FPGAVERSION = "FPGAVersion";
	public static final String FLOWCELL_EXPIRATION_DATE = "FlowcellExpirationDate";
	public static final String FLOWCELL_PART_NUMBER = "FlowcellPartNumber";
	public static final String FLOWCELL_SERIAL_NUMBER = "FlowcellSerialNumber";
	public static final String FOCUS_METHOD = "FocusMethod";
	public static final String ILMNONLY_RECIPE_FOLDER = "ILMNOnlyRecipeFolder";
	public static final String MCSVERSION = "MCSVersion";
	public static final String MANIFEST_FOLDER = "ManifestFolder";
	public static final String MOST_RECENT_WASH_TYPE = "MostRecentWashType";
	public static final String NUM_LANES = "NumLanes";
	public static final String NUM_SWATHS = "NumSwaths";
	public static final String NUM_TILES_PER_SWATH = "NumTilesPerSwath";
	public static final String OUTPUT_FOLDER = "OutputFolder";
	public static final String PR_2_BOTTLE_EXPIRATION_DATE = "PR2BottleExpirationDate";
	public static final String PR_2_BOTTLE_PART_NUMBER = "PR2BottlePartNumber";
	public static final String PR_2_BOTTLE_SERIAL_NUMBER = "PR2BottleSerialNumber";
	public static final String RTAVERSION = "RTAVersion";
	public static final String REAGENT_KIT_EXPIRATION_DATE = "ReagentKitExpirationDate";
	public static final String REAGENT_KIT_PART_NUMBER = "ReagentKitPartNumber";
	public static final String REAGENT_KIT_SERIAL_NUMBER = "ReagentKitSerialNumber";
	public static final String REAGENT_KIT_VERSION = "ReagentKitVersion";
	public static final String RECIPE_FOLDER = "RecipeFolder";
	/**
	 * The class declares no getter or setter that uses this key.
	 */
	public static final String RECORD_ID = "RecordId";
	public static final String RESUMABLE = "Resumable";
	/**
	 * Casing differs between similar keys: "RunID" here, "CloudRunId" above and "ScannerID" below.
	 * Copying a literal from one of them will not match another.
	 */
	public static final String RUN_ID = "RunID";
	public static final String RUN_NUMBER = "RunNumber";
	public static final String RUN_START_DATE = "RunStartDate";
	public static final String SAMPLE_SHEET_FOLDER = "SampleSheetFolder";
	public static final String SAMPLE_SHEET_NAME = "SampleSheetName";
	public static final String SAVE_FOCUS_IMAGES = "SaveFocusImages";
	public static final String SAVE_SCAN_IMAGES = "SaveScanImages";
	public static final String SCANNER_ID = "ScannerID";
	public static final String SEND_INSTRUMENT_HEALTH_TO_ILMN = "SendInstrumentHealthToILMN";
	public static final String SUPPORT_MULTIPLE_SURFACES_IN_UI = "SupportMultipleSurfacesInUI";
	public static final String SURFACE_TO_SCAN = "SurfaceToScan";
	public static final String TEMP_FOLDER = "TempFolder";
	public static final String USERNAME = "Username";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
    
    /**
     * Protected, so code in other packages can reach it only through a subclass. The backingModel
     * given here is the record that every getField and setField call below works on.
     */
    protected IlluminaMiSeqRunParametersModel(RecordModel backingModel) {
        super(backingModel);
    }

    /**
     * Returns whatever getField yields for the key, with no default or trimming added here.
     * Because the return type is an object type, a null result can reach the caller.
     */
    public String getAfterRunWashMethod() {
        return getField(AFTER_RUN_WASH_METHOD);
    }

    /**
     * Does no checking of its own. The value, null or an empty string included, goes to setField
     * exactly as given.
     */
    public void setAfterRunWashMethod(String value) {
        setField(AFTER_RUN_WASH_METHOD, value);
    }

    public String getAnalysisFolder() {
        return getField(ANALYSIS_FOLDER);
    }

    public void setAnalysisFolder(String value) {
        setField(ANALYSIS_FOLDER, value);
    }

    public String getApplicationName() {
        return getField(APPLICATION_NAME);
    }

    public void setApplicationName(String value) {
        setField(APPLICATION_NAME, value);
    }

    public String getApplicationVersion() {
        return getField(APPLICATION_VERSION);
    }

    public void setApplicationVersion(String value) {
        setField(APPLICATION_VERSION, value);
    }

    public String getChemistry() {
        return getField(CHEMISTRY);
    }

    public void setChemistry(String value) {
        setField(CHEMISTRY, value);
    }

    public String getCloudRunId() {
        return getField(CLOUD_RUN_ID);
    }

    public void setCloudRunId(String value) {
        setField(CLOUD_RUN_ID, value);
    }

    public String getCloudUsername() {
        return getField(CLOUD_USERNAME);
    }

    public void setCloudUsername(String value) {
        setField(CLOUD_USERNAME, value);
    }

    /**
     * Returns Boolean rather than boolean. If getField returns null, a plain test such as if
     * (getCopyManifests()) throws NullPointerException when the result is unboxed, so compare with
     * Boolean.TRUE.equals(...) where null is possible.
     */
    public Boolean getCopyManifests() {
        return getField(COPY_MANIFESTS);
    }

    public void setCopyManifests(Boolean value) {
        setField(COPY_MANIFESTS, value);
    }

    /**
     * This class declares no setter for CreatedBy, DataRecordName, DateCreated,
     * VeloxLastModifiedBy or VeloxLastModifiedDate; it offers only these getters.
     */
    public String getCreatedBy() {
        return getField(CREATED_BY);
    }
    
    public String getDataRecordName() {
        return getField(DATA_RECORD_NAME);
    }
    
    /**
     * Date fields are not uniform. DateCreated, RunStartDate and VeloxLastModifiedDate are Long,
     * while the flowcell, PR2 bottle and reagent kit expiration dates are String. Comparing or
     * sorting across the two groups needs a conversion that this class does not provide.
     */
    public Long getDateCreated() {
        return getField(DATE_CREATED);
    }

    public Boolean getEnableAnalysis() {
        return getField(ENABLE_ANALYSIS);
    }

    public void setEnableAnalysis(Boolean value) {
        setField(ENABLE_ANALYSIS, value);
    }

    public Boolean getEnableCloud() {
        return getField(ENABLE_CLOUD);
    }

    public void setEnableCloud(Boolean value) {
        setField(ENABLE_CLOUD, value);
    }

    public String getExperimentName() {
        return getField(EXPERIMENT_NAME);
    }

    public void setExperimentName(String value) {
        setField(EXPERIMENT_NAME, value);
    }

    public String getFPGAVersion() {
        return getField(FPGAVERSION);
    }

    public void setFPGAVersion(String value) {
        setField(FPGAVERSION, value);
    }

    /**
     * Stored and returned as a String, unlike the Long date fields, so no date parsing or
     * validation happens on the way in or out.
     */
    public String getFlowcellExpirationDate() {
        return getField(FLOWCELL_EXPIRATION_DATE);
    }

    public void setFlowcellExpirationDate(String value) {
        setField(FLOWCELL_EXPIRATION_DATE, value);
    }

    public String getFlowcellPartNumber() {
        return getField(FLOWCELL_PART_NUMBER);
    }

    public void setFlowcellPartNumber(String value) {
        setField(FLOWCELL_PART_NUMBER, value);
    }

    public String getFlowcellSerialNumber() {
        return getField(FLOWCELL_SERIAL_NUMBER);
    }

    public void setFlowcellSerialNumber(String value) {
        setField(FLOWCELL_SERIAL_NUMBER, value);
    }

    public String getFocusMethod() {
        return getField(FOCUS_METHOD);
    }

    public void setFocusMethod(String value) {
        setField(FOCUS_METHOD, value);
    }

    public String getILMNOnlyRecipeFolder() {
        return getField(ILMNONLY_RECIPE_FOLDER);
    }

    public void setILMNOnlyRecipeFolder(String value) {
        setField(ILMNONLY_RECIPE_FOLDER, value);
    }

    public String getMCSVersion() {
        return getField(MCSVERSION);
    }

    public void setMCSVersion(String value) {
        setField(MCSVERSION, value);
    }

    public String getManifestFolder() {
        return getField(MANIFEST_FOLDER);
    }

    public void setManifestFolder(String value) {
        setField(MANIFEST_FOLDER, value);
    }

    public String getMostRecentWashType() {
        return getField(MOST_RECENT_WASH_TYPE);
    }

    public void setMostRecentWashType(String value) {
        setField(MOST_RECENT_WASH_TYPE, value);
    }

    /**
     * Counts are Long, not long, so arithmetic on them unboxes and throws NullPointerException if
     * getField returned null.
     */
    public Long getNumLanes() {
        return getField(NUM_LANES);
    }

    public void setNumLanes(Long value) {
        setField(NUM_LANES, value);
    }

    public Long getNumSwaths() {
        return getField(NUM_SWATHS);
    }

    public void setNumSwaths(Long value) {
        setField(NUM_SWATHS, value);
    }

    /**
     * For example, getNumSwaths() * getNumTilesPerSwath() gives 28 for 2 swaths of 14 tiles each,
     * but only when both fields are set. Check each result for null first.
     */
    public Long getNumTilesPerSwath() {
        return getField(NUM_TILES_PER_SWATH);
    }

    public void setNumTilesPerSwath(Long value) {
        setField(NUM_TILES_PER_SWATH, value);
    }

    public String getOutputFolder() {
        return getField(OUTPUT_FOLDER);
    }

    public void setOutputFolder(String value) {
        setField(OUTPUT_FOLDER, value);
    }

    public String getPR2BottleExpirationDate() {
        return getField(PR_2_BOTTLE_EXPIRATION_DATE);
    }

    public void setPR2BottleExpirationDate(String value) {
        setField(PR_2_BOTTLE_EXPIRATION_DATE, value);
    }

    public String getPR2BottlePartNumber() {
        return getField(PR_2_BOTTLE_PART_NUMBER);
    }

    public void setPR2BottlePartNumber(String value) {
        setField(PR_2_BOTTLE_PART_NUMBER, value);
    }

    public String getPR2BottleSerialNumber() {
        return getField(PR_2_BOTTLE_SERIAL_NUMBER);
    }

    public void setPR2BottleSerialNumber(String value) {
        setField(PR_2_BOTTLE_SERIAL_NUMBER, value);
    }

    public String getRTAVersion() {
        return getField(RTAVERSION);
    }

    public void setRTAVersion(String value) {
        setField(RTAVERSION, value);
    }

    public String getReagentKitExpirationDate() {
        return getField(REAGENT_KIT_EXPIRATION_DATE);
    }

    public void setReagentKitExpirationDate(String value) {
        setField(REAGENT_KIT_EXPIRATION_DATE, value);
    }

    public String getReagentKitPartNumber() {
        return getField(REAGENT_KIT_PART_NUMBER);
    }

    public void setReagentKitPartNumber(String value) {
        setField(REAGENT_KIT_PART_NUMBER, value);
    }

    public String getReagentKitSerialNumber() {
        return getField(REAGENT_KIT_SERIAL_NUMBER);
    }

    public void setReagentKitSerialNumber(String value) {
        setField(REAGENT_KIT_SERIAL_NUMBER, value);
    }

    public String getReagentKitVersion() {
        return getField(REAGENT_KIT_VERSION);
    }

    public void setReagentKitVersion(String value) {
        setField(REAGENT_KIT_VERSION, value);
    }

    public String getRecipeFolder() {
        return getField(RECIPE_FOLDER);
    }

    public void setRecipeFolder(String value) {
        setField(RECIPE_FOLDER, value);
    }

    /**
     * Resumable is Boolean, so it has three states as seen by callers: TRUE, FALSE and null. Treat
     * null as its own case, not as false.
     */
    public Boolean getResumable() {
        return getField(RESUMABLE);
    }

    public void setResumable(Boolean value) {
        setField(RESUMABLE, value);
    }

    /**
     * RunID is a String while RunNumber below is a Long. They are separate fields, and setting one
     * leaves the other unchanged.
     */
    public String getRunID() {
        return getField(RUN_ID);
    }

    public void setRunID(String value) {
        setField(RUN_ID, value);
    }

    public Long getRunNumber() {
        return getField(RUN_NUMBER);
    }

    public void setRunNumber(Long value) {
        setField(RUN_NUMBER, value);
    }

    /**
     * The setter takes a Long to match the other Long date fields. Passing a String form of a date
     * would not compile here, unlike the expiration date setters.
     */
    public Long getRunStartDate() {
        return getField(RUN_START_DATE);
    }

    public void setRunStartDate(Long value) {
        setField(RUN_START_DATE, value);
    }

    public String getSampleSheetFolder() {
        return getField(SAMPLE_SHEET_FOLDER);
    }

    public void setSampleSheetFolder(String value) {
        setField(SAMPLE_SHEET_FOLDER, value);
    }

    public String getSampleSheetName() {
        return getField(SAMPLE_SHEET_NAME);
    }

    public void setSampleSheetName(String value) {
        setField(SAMPLE_SHEET_NAME, value);
    }

    public Boolean getSaveFocusImages() {
        return getField(SAVE_FOCUS_IMAGES);
    }

    public void setSaveFocusImages(Boolean value) {
        setField(SAVE_FOCUS_IMAGES, value);
    }

    /**
     * Like the other Boolean getters, this one can return null, and the same unboxing caution
     * applies before using it in a condition.
     */
    public Boolean getSaveScanImages() {
        return getField(SAVE_SCAN_IMAGES);
    }

    public void setSaveScanImages(Boolean value) {
        setField(SAVE_SCAN_IMAGES, value);
    }

    public String getScannerID() {
        return getField(SCANNER_ID);
    }

    public void setScannerID(String value) {
        setField(SCANNER_ID, value);
    }

    public Boolean getSendInstrumentHealthToILMN() {
        return getField(SEND_INSTRUMENT_HEALTH_TO_ILMN);
    }

    public void setSendInstrumentHealthToILMN(Boolean value) {
        setField(SEND_INSTRUMENT_HEALTH_TO_ILMN, value);
    }

    /**
     * The value is stored as a Boolean flag, separate from SurfaceToScan below, which is a free
     * String. Setting one does not update or check the other.
     */
    public Boolean getSupportMultipleSurfacesInUI() {
        return getField(SUPPORT_MULTIPLE_SURFACES_IN_UI);
    }

    public void setSupportMultipleSurfacesInUI(Boolean value) {
        setField(SUPPORT_MULTIPLE_SURFACES_IN_UI, value);
    }

    public String getSurfaceToScan() {
        return getField(SURFACE_TO_SCAN);
    }

    public void setSurfaceToScan(String value) {
        setField(SURFACE_TO_SCAN, value);
    }

    /**
     * Folder fields, this one included, are plain Strings with no path checking here. A relative,
     * absolute or empty value is stored and returned unchanged by this class.
     */
    public String getTempFolder() {
        return getField(TEMP_FOLDER);
    }

    public void setTempFolder(String value) {
        setField(TEMP_FOLDER, value);
    }

    public String getUsername() {
        return getField(USERNAME);
    }

    public void setUsername(String value) {
        setField(USERNAME, value);
    }

    /**
     * Read-only here like CreatedBy. The class offers no way to set it through a typed method.
     */
    public String getVeloxLastModifiedBy() {
        return getField(VELOX_LAST_MODIFIED_BY);
    }

    /**
     * Returns Long like DateCreated, so it can be compared with that field directly once both are
     * checked for null.
     */
    public Long getVeloxLastModifiedDate() {
        return getField(VELOX_LAST_MODIFIED_DATE);
    }
}
