/*
 * Wraps a backing RecordModel so that the fields of one data type can be read and written through
 * typed Java accessors instead of raw string keys. Each public constant holds the exact stored
 * field name. Each getter or setter passes its constant to the inherited getField or setField, so
 * these constants are the only link between the Java names and the stored names. The class
 * annotation reads DATA_TYPE_NAME, which ties the wrapper to its data type. No state is kept here
 * beyond what the constructor hands to the superclass, and the accessors can be called in any
 * order.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation takes the type name from DATA_TYPE_NAME instead of a second literal, so the name
 * in the annotation and the public constant cannot drift apart; changing that one constant moves
 * the whole wrapper to a different type name.
 */
@ExemplarDataTypeModel(dataTypeName = IlluminaNovaSeqRunParametersModel.DATA_TYPE_NAME)
public class IlluminaNovaSeqRunParametersModel extends AbstractRecordModelWrapper {

    /**
     * This is a static final String set from a literal, so it is a compile-time constant: other
     * classes that reference it get the value inlined when they are compiled, and they must be
     * recompiled after any change to it.
     */
    public static final String DATA_TYPE_NAME = "IlluminaNovaSeqRunParameters";

    /**
     * Each constant from here on is the literal key that its accessors pass to getField or
     * setField, so the string value, not the Java constant name, decides which field is touched.
     * Because the constants are public, other code may use the same strings directly, and a
     * changed value changes the field for every one of those callers too.
     */
    public static final String APPLICATION = "Application";

    public static final String APPLICATION_VERSION = "ApplicationVersion";

    public static final String ATTACHMENT_FILE = "AttachmentFile";

    public static final String AUTOCENTER = "Autocenter";

    public static final String BI_DIRECTIONAL_SCANNING = "BiDirectionalScanning";

    /**
     * The lowercase d in Expirationdate appears in all five expiration keys (Buffer, Cluster,
     * FlowCell, LibraryTube and Sbs), and the accessor names repeat that spelling, so restyling
     * the spelling would address a different key.
     */
    public static final String BUFFER_EXPIRATIONDATE = "BufferExpirationdate";

    public static final String BUFFER_LOT_NUMBER = "BufferLotNumber";

    public static final String BUFFER_NUMBER_OF_CYCLES_REMAINING = "BufferNumberOfCyclesRemaining";

    public static final String BUFFER_PART_NUMBER = "BufferPartNumber";

    public static final String BUFFER_RSSI = "BufferRssi";

    public static final String BUFFER_SERIAL_BARCODE = "BufferSerialBarcode";

    public static final String BUFFER_START_DATE = "BufferStartDate";

    public static final String BUFFER_SUPPORTED_MODES = "BufferSupportedModes";

    public static final String CE_LINUX_RUN_FOLDER = "CeLinuxRunFolder";

    public static final String CE_MOUNT_RUN_FOLDER = "CeMountRunFolder";

    public static final String CLUSTER_CYCLE_KIT = "ClusterCycleKit";

    public static final String CLUSTER_EXPIRATIONDATE = "ClusterExpirationdate";

    public static final String CLUSTER_LOT_NUMBER = "ClusterLotNumber";

    public static final String CLUSTER_NUMBER_OF_CYCLES_REMAINING = "ClusterNumberOfCyclesRemaining";

    public static final String CLUSTER_PART_NUMBER = "ClusterPartNumber";

    public static final String CLUSTER_RSSI = "ClusterRssi";

    public static final String CLUSTER_SERIAL_BARCODE = "ClusterSerialBarcode";

    public static final String CLUSTER_START_DATE = "ClusterStartDate";

    public static final String CLUSTER_SUPPORTED_MODES = "ClusterSupportedModes";

    /**
     * CreatedBy, DataRecordName and DateCreated have getters but no setters in this class, so this
     * wrapper exposes them as read-only.
     */
    public static final String CREATED_BY = "CreatedBy";

    public static final String DATA_RECORD_NAME = "DataRecordName";

    public static final String DATE_CREATED = "DateCreated";

    public static final String EXPERIMENT_NAME = "ExperimentName";

    public static final String FLOW_CELL_EXPIRATIONDATE = "FlowCellExpirationdate";

    public static final String FLOW_CELL_LOT_NUMBER = "FlowCellLotNumber";

    public static final String FLOW_CELL_MODE = "FlowCellMode";

    public static final String FLOW_CELL_NUMBER_OF_REUSE_REMAINING = "FlowCellNumberOfReuseRemaining";

    public static final String FLOW_CELL_PART_NUMBER = "FlowCellPartNumber";

    public static final String FLOW_CELL_RSSI = "FlowCellRssi";

    public static final String FLOW_CELL_SERIAL_BARCODE = "FlowCellSerialBarcode";

    public static final String FLOW_CELL_START_DATE = "FlowCellStartDate";

    public static final String FLOW_CELL_SUPPORTED_MODES = "FlowCellSupportedModes";

    public static final String INDEX_READ_1_NUMBER_OF_CYCLES = "IndexRead1NumberOfCycles";

    public static final String INDEX_READ_2_NUMBER_OF_CYCLES = "IndexRead2NumberOfCycles";

    public static final String INSTRUMENT_NAME = "InstrumentName";

    public static final String IS_REHYB = "IsRehyb";

    public static final String LIBRARY_TUBE_EXPIRATIONDATE = "LibraryTubeExpirationdate";

    public static final String LIBRARY_TUBE_LOT_NUMBER = "LibraryTubeLotNumber";

    public static final String LIBRARY_TUBE_PART_NUMBER = "LibraryTubePartNumber";

    public static final String LIBRARY_TUBE_RSSI = "LibraryTubeRssi";

    public static final String LIBRARY_TUBE_SERIAL_BARCODE = "LibraryTubeSerialBarcode";

    public static final String LIBRARY_TUBE_START_DATE = "LibraryTubeStartDate";

    public static final String LIBRARY_TUBE_SUPPORTED_MODES = "LibraryTubeSupportedModes";

    public static final String OUTPUT_RUN_FOLDER = "OutputRunFolder";

    public static final String PLANNED_INDEX_1_READ_CYCLES = "PlannedIndex1ReadCycles";

    public static final String PLANNED_INDEX_2_READ_CYCLES = "PlannedIndex2ReadCycles";

    public static final String PLANNED_READ_1_CYCLES = "PlannedRead1Cycles";

    public static final String PLANNED_READ_2_CYCLES = "PlannedRead2Cycles";

    public static final String PLATFORM_TYPE = "PlatformType";

    public static final String PRE_RUN_FOLDER = "PreRunFolder";

    public static final String READ_1_NUMBER_OF_CYCLES = "Read1NumberOfCycles";

    public static final String READ_2_NUMBER_OF_CYCLES = "Read2NumberOfCycles";

    public static final String READ_TYPE = "ReadType";

    public static final String RECIPE_FILE_PATH = "RecipeFilePath";

    public static final String RECIPE_VERSION = "RecipeVersion";

    public static final String RECORD_ID = "RecordId";

    public static final String RTA_RAW_RUN_FOLDER = "RtaRawRunFolder";

    public static final String RTA_VERSION = "RtaVersion";

    public static final String RUN_ID = "RunId";

    public static final String RUN_NUMBER = "RunNumber";

    public static final String RUN_START_DATE = "RunStartDate";

    public static final String SBC_RUN_FOLDER = "SbcRunFolder";

    public static final String SBS_CYCLE_KIT = "SbsCycleKit";

    public static final String SBS_EXPIRATIONDATE = "SbsExpirationdate";

    public static final String SBS_LOT_NUMBER = "SbsLotNumber";

    public static final String SBS_NUMBER_OF_CYCLES_REMAINING = "SbsNumberOfCyclesRemaining";

    public static final String SBS_NUMBER_OF_CYCLES_SUPPORTED = "SbsNumberOfCyclesSupported";

    public static final String SBS_PART_NUMBER = "SbsPartNumber";

    public static final String SBS_RSSI = "SbsRssi";

    public static final String SBS_SERIAL_BARCODE = "SbsSerialBarcode";

    public static final String SBS_START_DATE = "SbsStartDate";

    public static final String SBS_SUPPORTED_MODES = "SbsSupportedModes";

    public static final String SEND_ILLUMINA_HEALTH_DATA = "SendIlluminaHealthData";

    public static final String SIDE = "Side";

    public static final String SURFACE = "Surface";

    public static final String UCS_RUN_ID = "UcsRunId";

    public static final String UCS_VERSION = "UcsVersion";

    public static final String USE_CUSTOM_INDEX_READ_1_PRIMER = "UseCustomIndexRead1Primer";

    public static final String USE_CUSTOM_READ_1_PRIMER = "UseCustomRead1Primer";

    public static final String USE_CUSTOM_READ_2_PRIMER = "UseCustomRead2Primer";

    /**
     * The two last-modified keys are also read-only here: each has a getter and no setter.
     */
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";

    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    /**
     * The constructor is protected, so outside this package only subclasses can call it. The
     * backing model goes straight to the superclass, and every accessor below reaches the data
     * through it.
     */
    protected IlluminaNovaSeqRunParametersModel(RecordModel backingModel) {
        super(backingModel);
    }

    /**
     * The same getField call returns String here and Boolean, Long or Integer elsewhere, so its
     * result type is inferred from each getter's declared return type. That declared type is the
     * contract callers rely on. For example, getApplication() calls getField("Application") and
     * types the result as String.
     */
    public String getApplication() {
        return getField(APPLICATION);
    }

    /**
     * Setters pass the value through with no check, default or conversion. A null argument is
     * forwarded as it is, and what happens to it is up to setField.
     */
    public void setApplication(String value) {
        setField(APPLICATION, value);
    }

    public String getApplicationVersion() {
        return getField(APPLICATION_VERSION);
    }

    public void setApplicationVersion(String value) {
        setField(APPLICATION_VERSION, value);
    }

    public String getAttachmentFile() {
        return getField(ATTACHMENT_FILE);
    }

    public void setAttachmentFile(String value) {
        setField(ATTACHMENT_FILE, value);
    }

    /**
     * The getter returns Boolean rather than boolean, so a null result can be represented. A
     * caller that writes if (model.getAutocenter()) unboxes the result and would throw
     * NullPointerException if the getter returns null. The same holds for every Boolean, Integer
     * and Long getter in this class.
     */
    public Boolean getAutocenter() {
        return getField(AUTOCENTER);
    }

    public void setAutocenter(Boolean value) {
        setField(AUTOCENTER, value);
    }

    public Boolean getBiDirectionalScanning() {
        return getField(BI_DIRECTIONAL_SCANNING);
    }

    public void setBiDirectionalScanning(Boolean value) {
        setField(BI_DIRECTIONAL_SCANNING, value);
    }

    /**
     * All five component expiration dates and start dates are typed Long. The getter applies no
     * unit or time-zone conversion of its own, so callers must interpret the number themselves.
     */
    public Long getBufferExpirationdate() {
        return getField(BUFFER_EXPIRATIONDATE);
    }

    public void setBufferExpirationdate(Long value) {
        setField(BUFFER_EXPIRATIONDATE, value);
    }

    /**
     * Lot numbers are Integer for all five components. Compare them with equals rather than ==,
     * because == on Integer compares object references, and that only happens to work for values
     * in the small boxed cache.
     */
    public Integer getBufferLotNumber() {
        return getField(BUFFER_LOT_NUMBER);
    }

    public void setBufferLotNumber(Integer value) {
        setField(BUFFER_LOT_NUMBER, value);
    }

    public Integer getBufferNumberOfCyclesRemaining() {
        return getField(BUFFER_NUMBER_OF_CYCLES_REMAINING);
    }

    public void setBufferNumberOfCyclesRemaining(Integer value) {
        setField(BUFFER_NUMBER_OF_CYCLES_REMAINING, value);
    }

    /**
     * Part-number types differ by component: Buffer and LibraryTube use Integer, while Cluster,
     * FlowCell and Sbs use String. Code that handles part numbers for every component must
     * therefore branch on the type rather than share one path.
     */
    public Integer getBufferPartNumber() {
        return getField(BUFFER_PART_NUMBER);
    }

    public void setBufferPartNumber(Integer value) {
        setField(BUFFER_PART_NUMBER, value);
    }

    /**
     * Buffer, Cluster, FlowCell, LibraryTube and Sbs each get the same group of keys built from a
     * component prefix: Rssi as Integer, SerialBarcode and SupportedModes as String, and StartDate
     * and Expirationdate as Long. Adding a component means adding a constant and an accessor pair
     * for each attribute.
     */
    public Integer getBufferRssi() {
        return getField(BUFFER_RSSI);
    }

    public void setBufferRssi(Integer value) {
        setField(BUFFER_RSSI, value);
    }

    public String getBufferSerialBarcode() {
        return getField(BUFFER_SERIAL_BARCODE);
    }

    public void setBufferSerialBarcode(String value) {
        setField(BUFFER_SERIAL_BARCODE, value);
    }

    public Long getBufferStartDate() {
        return getField(BUFFER_START_DATE);
    }

    public void setBufferStartDate(Long value) {
        setField(BUFFER_START_DATE, value);
    }

    /**
     * SupportedModes is one String. The getter does not split or parse it, so callers receive the
     * whole stored text and must do any splitting themselves.
     */
    public String getBufferSupportedModes() {
        return getField(BUFFER_SUPPORTED_MODES);
    }

    public void setBufferSupportedModes(String value) {
        setField(BUFFER_SUPPORTED_MODES, value);
    }

    /**
     * All six run-folder keys (CeLinux, CeMount, Output, PreRun, RtaRaw and SbcRun) are plain
     * Strings. None of their accessors normalises, joins or validates a path.
     */
    public String getCeLinuxRunFolder() {
        return getField(CE_LINUX_RUN_FOLDER);
    }

    public void setCeLinuxRunFolder(String value) {
        setField(CE_LINUX_RUN_FOLDER, value);
    }

    public String getCeMountRunFolder() {
        return getField(CE_MOUNT_RUN_FOLDER);
    }

    public void setCeMountRunFolder(String value) {
        setField(CE_MOUNT_RUN_FOLDER, value);
    }

    /**
     * Only Cluster and Sbs have a CycleKit key, and it is an Integer in both cases.
     */
    public Integer getClusterCycleKit() {
        return getField(CLUSTER_CYCLE_KIT);
    }

    public void setClusterCycleKit(Integer value) {
        setField(CLUSTER_CYCLE_KIT, value);
    }

    public Long getClusterExpirationdate() {
        return getField(CLUSTER_EXPIRATIONDATE);
    }

    public void setClusterExpirationdate(Long value) {
        setField(CLUSTER_EXPIRATIONDATE, value);
    }

    public Integer getClusterLotNumber() {
        return getField(CLUSTER_LOT_NUMBER);
    }

    public void setClusterLotNumber(Integer value) {
        setField(CLUSTER_LOT_NUMBER, value);
    }

    /**
     * Buffer, Cluster and Sbs track NumberOfCyclesRemaining. FlowCell tracks
     * NumberOfReuseRemaining instead, and LibraryTube has neither, so a loop over components
     * cannot assume one remaining-count key.
     */
    public Integer getClusterNumberOfCyclesRemaining() {
        return getField(CLUSTER_NUMBER_OF_CYCLES_REMAINING);
    }

    public void setClusterNumberOfCyclesRemaining(Integer value) {
        setField(CLUSTER_NUMBER_OF_CYCLES_REMAINING, value);
    }

    public String getClusterPartNumber() {
        return getField(CLUSTER_PART_NUMBER);
    }

    public void setClusterPartNumber(String value) {
        setField(CLUSTER_PART_NUMBER, value);
    }

    public Integer getClusterRssi() {
        return getField(CLUSTER_RSSI);
    }

    public void setClusterRssi(Integer value) {
        setField(CLUSTER_RSSI, value);
    }

    public String getClusterSerialBarcode() {
        return getField(CLUSTER_SERIAL_BARCODE);
    }

    public void setClusterSerialBarcode(String value) {
        setField(CLUSTER_SERIAL_BARCODE, value);
    }

    public Long getClusterStartDate() {
        return getField(CLUSTER_START_DATE);
    }

    public void setClusterStartDate(Long value) {
        setField(CLUSTER_START_DATE, value);
    }

    public String getClusterSupportedModes() {
        return getField(CLUSTER_SUPPORTED_MODES);
    }

    public void setClusterSupportedModes(String value) {
        setField(CLUSTER_SUPPORTED_MODES, value);
    }

    /**
     * There is no setCreatedBy in this class, so the creator can only be read through this
     * wrapper.
     */
    public String getCreatedBy() {
        return getField(CREATED_BY);
    }

    public String getDataRecordName() {
        return getField(DATA_RECORD_NAME);
    }

    /**
     * DateCreated is a Long, as is VeloxLastModifiedDate, unlike the String run start date.
     */
    public Long getDateCreated() {
        return getField(DATE_CREATED);
    }

    public String getExperimentName() {
        return getField(EXPERIMENT_NAME);
    }

    public void setExperimentName(String value) {
        setField(EXPERIMENT_NAME, value);
    }

    public Long getFlowCellExpirationdate() {
        return getField(FLOW_CELL_EXPIRATIONDATE);
    }

    public void setFlowCellExpirationdate(Long value) {
        setField(FLOW_CELL_EXPIRATIONDATE, value);
    }

    public Integer getFlowCellLotNumber() {
        return getField(FLOW_CELL_LOT_NUMBER);
    }

    public void setFlowCellLotNumber(Integer value) {
        setField(FLOW_CELL_LOT_NUMBER, value);
    }

    /**
     * FlowCell is the only component with a separate Mode key alongside its SupportedModes. The
     * two are independent Strings, and neither accessor checks the mode against the supported
     * list.
     */
    public String getFlowCellMode() {
        return getField(FLOW_CELL_MODE);
    }

    public void setFlowCellMode(String value) {
        setField(FLOW_CELL_MODE, value);
    }

    /**
     * A count of remaining reuses, stored as Integer. Like every Integer getter, it can yield
     * null, which must be checked before arithmetic such as decrementing it.
     */
    public Integer getFlowCellNumberOfReuseRemaining() {
        return getField(FLOW_CELL_NUMBER_OF_REUSE_REMAINING);
    }

    public void setFlowCellNumberOfReuseRemaining(Integer value) {
        setField(FLOW_CELL_NUMBER_OF_REUSE_REMAINING, value);
    }

    public String getFlowCellPartNumber() {
        return getField(FLOW_CELL_PART_NUMBER);
    }

    public void setFlowCellPartNumber(String value) {
        setField(FLOW_CELL_PART_NUMBER, value);
    }

    public Integer getFlowCellRssi() {
        return getField(FLOW_CELL_RSSI);
    }

    public void setFlowCellRssi(Integer value) {
        setField(FLOW_CELL_RSSI, value);
    }

    public String getFlowCellSerialBarcode() {
        return getField(FLOW_CELL_SERIAL_BARCODE);
    }

    public void setFlowCellSerialBarcode(String value) {
        setField(FLOW_CELL_SERIAL_BARCODE, value);
    }

    public Long getFlowCellStartDate() {
        return getField(FLOW_CELL_START_DATE);
    }

    public void setFlowCellStartDate(Long value) {
        setField(FLOW_CELL_START_DATE, value);
    }

    public String getFlowCellSupportedModes() {
        return getField(FLOW_CELL_SUPPORTED_MODES);
    }

    public void setFlowCellSupportedModes(String value) {
        setField(FLOW_CELL_SUPPORTED_MODES, value);
    }

    /**
     * Actual cycle counts and planned cycle counts are separate keys, and their words come in a
     * different order: IndexRead1NumberOfCycles pairs with PlannedIndex1ReadCycles. For example,
     * setIndexRead1NumberOfCycles(8) writes under "IndexRead1NumberOfCycles", while
     * getPlannedIndex1ReadCycles() reads "PlannedIndex1ReadCycles". This class derives neither
     * value from the other.
     */
    public Integer getIndexRead1NumberOfCycles() {
        return getField(INDEX_READ_1_NUMBER_OF_CYCLES);
    }

    public void setIndexRead1NumberOfCycles(Integer value) {
        setField(INDEX_READ_1_NUMBER_OF_CYCLES, value);
    }

    public Integer getIndexRead2NumberOfCycles() {
        return getField(INDEX_READ_2_NUMBER_OF_CYCLES);
    }

    public void setIndexRead2NumberOfCycles(Integer value) {
        setField(INDEX_READ_2_NUMBER_OF_CYCLES, value);
    }

    public String getInstrumentName() {
        return getField(INSTRUMENT_NAME);
    }

    public void setInstrumentName(String value) {
        setField(INSTRUMENT_NAME, value);
    }

    /**
     * Despite the Is prefix in the key, this is a Boolean read through a get-prefixed method, so a
     * caller receives null, TRUE or FALSE.
     */
    public Boolean getIsRehyb() {
        return getField(IS_REHYB);
    }

    public void setIsRehyb(Boolean value) {
        setField(IS_REHYB, value);
    }

    public Long getLibraryTubeExpirationdate() {
        return getField(LIBRARY_TUBE_EXPIRATIONDATE);
    }

    public void setLibraryTubeExpirationdate(Long value) {
        setField(LIBRARY_TUBE_EXPIRATIONDATE, value);
    }

    public Integer getLibraryTubeLotNumber() {
        return getField(LIBRARY_TUBE_LOT_NUMBER);
    }

    public void setLibraryTubeLotNumber(Integer value) {
        setField(LIBRARY_TUBE_LOT_NUMBER, value);
    }

    public Integer getLibraryTubePartNumber() {
        return getField(LIBRARY_TUBE_PART_NUMBER);
    }

    public void setLibraryTubePartNumber(Integer value) {
        setField(LIBRARY_TUBE_PART_NUMBER, value);
    }

    public Integer getLibraryTubeRssi() {
        return getField(LIBRARY_TUBE_RSSI);
    }

    public void setLibraryTubeRssi(Integer value) {
        setField(LIBRARY_TUBE_RSSI, value);
    }

    public String getLibraryTubeSerialBarcode() {
        return getField(LIBRARY_TUBE_SERIAL_BARCODE);
    }

    public void setLibraryTubeSerialBarcode(String value) {
        setField(LIBRARY_TUBE_SERIAL_BARCODE, value);
    }

    public Long getLibraryTubeStartDate() {
        return getField(LIBRARY_TUBE_START_DATE);
    }

    public void setLibraryTubeStartDate(Long value) {
        setField(LIBRARY_TUBE_START_DATE, value);
    }

    public String getLibraryTubeSupportedModes() {
        return getField(LIBRARY_TUBE_SUPPORTED_MODES);
    }

    public void setLibraryTubeSupportedModes(String value) {
        setField(LIBRARY_TUBE_SUPPORTED_MODES, value);
    }

    public String getOutputRunFolder() {
        return getField(OUTPUT_RUN_FOLDER);
    }

    public void setOutputRunFolder(String value) {
        setField(OUTPUT_RUN_FOLDER, value);
    }

    /**
     * Index 1, index 2, read 1 and read 2 each have one planned key. A caller that totals them,
     * for example 151 + 10 + 10 + 151 = 322, must null-check all four, since unboxing any null
     * Integer in that sum throws.
     */
    public Integer getPlannedIndex1ReadCycles() {
        return getField(PLANNED_INDEX_1_READ_CYCLES);
    }

    public void setPlannedIndex1ReadCycles(Integer value) {
        setField(PLANNED_INDEX_1_READ_CYCLES, value);
    }

    public Integer getPlannedIndex2ReadCycles() {
        return getField(PLANNED_INDEX_2_READ_CYCLES);
    }

    public void setPlannedIndex2ReadCycles(Integer value) {
        setField(PLANNED_INDEX_2_READ_CYCLES, value);
    }

    public Integer getPlannedRead1Cycles() {
        return getField(PLANNED_READ_1_CYCLES);
    }

    public void setPlannedRead1Cycles(Integer value) {
        setField(PLANNED_READ_1_CYCLES, value);
    }

    public Integer getPlannedRead2Cycles() {
        return getField(PLANNED_READ_2_CYCLES);
    }

    public void setPlannedRead2Cycles(Integer value) {
        setField(PLANNED_READ_2_CYCLES, value);
    }

    /**
     * PlatformType is free text. Nothing here restricts it to a fixed set of values.
     */
    public String getPlatformType() {
        return getField(PLATFORM_TYPE);
    }

    public void setPlatformType(String value) {
        setField(PLATFORM_TYPE, value);
    }

    public String getPreRunFolder() {
        return getField(PRE_RUN_FOLDER);
    }

    public void setPreRunFolder(String value) {
        setField(PRE_RUN_FOLDER, value);
    }

    public Integer getRead1NumberOfCycles() {
        return getField(READ_1_NUMBER_OF_CYCLES);
    }

    public void setRead1NumberOfCycles(Integer value) {
        setField(READ_1_NUMBER_OF_CYCLES, value);
    }

    public Integer getRead2NumberOfCycles() {
        return getField(READ_2_NUMBER_OF_CYCLES);
    }

    public void setRead2NumberOfCycles(Integer value) {
        setField(READ_2_NUMBER_OF_CYCLES, value);
    }

    /**
     * ReadType is a String that is stored independently of the cycle counts; setting it does not
     * check or change the Read2 keys.
     */
    public String getReadType() {
        return getField(READ_TYPE);
    }

    public void setReadType(String value) {
        setField(READ_TYPE, value);
    }

    /**
     * The recipe path and the recipe version are separate Strings, and neither accessor reads the
     * file at that path.
     */
    public String getRecipeFilePath() {
        return getField(RECIPE_FILE_PATH);
    }

    public void setRecipeFilePath(String value) {
        setField(RECIPE_FILE_PATH, value);
    }

    public String getRecipeVersion() {
        return getField(RECIPE_VERSION);
    }

    public void setRecipeVersion(String value) {
        setField(RECIPE_VERSION, value);
    }

    public String getRtaRawRunFolder() {
        return getField(RTA_RAW_RUN_FOLDER);
    }

    public void setRtaRawRunFolder(String value) {
        setField(RTA_RAW_RUN_FOLDER, value);
    }

    public String getRtaVersion() {
        return getField(RTA_VERSION);
    }

    public void setRtaVersion(String value) {
        setField(RTA_VERSION, value);
    }

    /**
     * RunId is a String while RunNumber is an Integer, so the two cannot be compared directly
     * without converting one of them.
     */
    public String getRunId() {
        return getField(RUN_ID);
    }

    public void setRunId(String value) {
        setField(RUN_ID, value);
    }

    public Integer getRunNumber() {
        return getField(RUN_NUMBER);
    }

    public void setRunNumber(Integer value) {
        setField(RUN_NUMBER, value);
    }

    /**
     * RunStartDate is a String, unlike the Long start dates of the five components. Sorting or
     * comparing it against them needs parsing first, and a Long component date cannot be passed to
     * setRunStartDate without conversion.
     */
    public String getRunStartDate() {
        return getField(RUN_START_DATE);
    }

    public void setRunStartDate(String value) {
        setField(RUN_START_DATE, value);
    }

    public String getSbcRunFolder() {
        return getField(SBC_RUN_FOLDER);
    }

    public void setSbcRunFolder(String value) {
        setField(SBC_RUN_FOLDER, value);
    }

    public Integer getSbsCycleKit() {
        return getField(SBS_CYCLE_KIT);
    }

    public void setSbsCycleKit(Integer value) {
        setField(SBS_CYCLE_KIT, value);
    }

    public Long getSbsExpirationdate() {
        return getField(SBS_EXPIRATIONDATE);
    }

    public void setSbsExpirationdate(Long value) {
        setField(SBS_EXPIRATIONDATE, value);
    }

    public Integer getSbsLotNumber() {
        return getField(SBS_LOT_NUMBER);
    }

    public void setSbsLotNumber(Integer value) {
        setField(SBS_LOT_NUMBER, value);
    }

    public Integer getSbsNumberOfCyclesRemaining() {
        return getField(SBS_NUMBER_OF_CYCLES_REMAINING);
    }

    public void setSbsNumberOfCyclesRemaining(Integer value) {
        setField(SBS_NUMBER_OF_CYCLES_REMAINING, value);
    }

    /**
     * Sbs is the only component with a NumberOfCyclesSupported key, alongside its
     * NumberOfCyclesRemaining. This class keeps the two as separate Integers and does not check
     * one against the other.
     */
    public Integer getSbsNumberOfCyclesSupported() {
        return getField(SBS_NUMBER_OF_CYCLES_SUPPORTED);
    }

    public void setSbsNumberOfCyclesSupported(Integer value) {
        setField(SBS_NUMBER_OF_CYCLES_SUPPORTED, value);
    }

    public String getSbsPartNumber() {
        return getField(SBS_PART_NUMBER);
    }

    public void setSbsPartNumber(String value) {
        setField(SBS_PART_NUMBER, value);
    }

    public Integer getSbsRssi() {
        return getField(SBS_RSSI);
    }

    public void setSbsRssi(Integer value) {
        setField(SBS_RSSI, value);
    }

    public String getSbsSerialBarcode() {
        return getField(SBS_SERIAL_BARCODE);
    }

    public void setSbsSerialBarcode(String value) {
        setField(SBS_SERIAL_BARCODE, value);
    }

    public Long getSbsStartDate() {
        return getField(SBS_START_DATE);
    }

    public void setSbsStartDate(Long value) {
        setField(SBS_START_DATE, value);
    }

    public String getSbsSupportedModes() {
        return getField(SBS_SUPPORTED_MODES);
    }

    public void setSbsSupportedModes(String value) {
        setField(SBS_SUPPORTED_MODES, value);
    }

    /**
     * The health-data flag is a Boolean stored as it is given; these accessors do not act on its
     * value.
     */
    public Boolean getSendIlluminaHealthData() {
        return getField(SEND_ILLUMINA_HEALTH_DATA);
    }

    public void setSendIlluminaHealthData(Boolean value) {
        setField(SEND_ILLUMINA_HEALTH_DATA, value);
    }

    /**
     * Side and Surface are independent free-text Strings, and neither accessor validates its
     * value.
     */
    public String getSide() {
        return getField(SIDE);
    }

    public void setSide(String value) {
        setField(SIDE, value);
    }

    public String getSurface() {
        return getField(SURFACE);
    }

    public void setSurface(String value) {
        setField(SURFACE, value);
    }

    /**
     * UcsRunId is its own key, separate from RunId; setting one does not fill in the other.
     */
    public String getUcsRunId() {
        return getField(UCS_RUN_ID);
    }

    public void setUcsRunId(String value) {
        setField(UCS_RUN_ID, value);
    }

    public String getUcsVersion() {
        return getField(UCS_VERSION);
    }

    public void setUcsVersion(String value) {
        setField(UCS_VERSION, value);
    }

    /**
     * The three custom-primer flags (index read 1, read 1 and read 2) are independent Booleans,
     * each under its own key.
     */
    public Boolean getUseCustomIndexRead1Primer() {
        return getField(USE_CUSTOM_INDEX_READ_1_PRIMER);
    }

    public void setUseCustomIndexRead1Primer(Boolean value) {
        setField(USE_CUSTOM_INDEX_READ_1_PRIMER, value);
    }

    public Boolean getUseCustomRead1Primer() {
        return getField(USE_CUSTOM_READ_1_PRIMER);
    }

    public void setUseCustomRead1Primer(Boolean value) {
        setField(USE_CUSTOM_READ_1_PRIMER, value);
    }

    public Boolean getUseCustomRead2Primer() {
        return getField(USE_CUSTOM_READ_2_PRIMER);
    }

    public void setUseCustomRead2Primer(Boolean value) {
        setField(USE_CUSTOM_READ_2_PRIMER, value);
    }

    public String getVeloxLastModifiedBy() {
        return getField(VELOX_LAST_MODIFIED_BY);
    }

    /**
     * Last-modified date is read-only here and typed Long, like DateCreated; the getter does no
     * unit conversion.
     */
    public Long getVeloxLastModifiedDate() {
        return getField(VELOX_LAST_MODIFIED_DATE);
    }

}
