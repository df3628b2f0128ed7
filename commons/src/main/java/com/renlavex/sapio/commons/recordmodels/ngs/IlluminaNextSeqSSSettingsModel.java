/*
 * Gives typed access to the fields of an IlluminaNextSeqSSSettings record by wrapping the
 * RecordModel passed to the constructor. Getters pass a field-key constant to the inherited
 * getField and cast the result. Setters pass the same key and the value to the inherited setField.
 * Numeric fields here use Integer and Short where IlluminaNextSeqRunParametersModel uses Long, so
 * copying values between the two models needs explicit conversion.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation takes DATA_TYPE_NAME, so changing that value changes the data type this class is
 * declared for.
 */
@ExemplarDataTypeModel(dataTypeName = IlluminaNextSeqSSSettingsModel.DATA_TYPE_NAME)
public class IlluminaNextSeqSSSettingsModel extends AbstractRecordModelWrapper {
    public static final String DATA_TYPE_NAME = "IlluminaNextSeqSSSettings";

    //@formatter:off
	public static final String ADAPTER = "Adapter";	
	/**
	 * Each string value is the exact key the accessors send, so editing a value redirects every
	 * getter and setter that uses it.
	 */
	public static final String ADAPTER_READ_2 = "AdapterRead2";	
	public static final String ADAPTER_TRIMMING_STRINGENCY = "AdapterTrimmingStringency";	
	public static final String ASSAY = "Assay";	
	public static final String CREATED_BY = "CreatedBy";	
	public static final String CUSTOM_INDEX_PRIMER_MIX = "CustomIndexPrimerMix";	
	public static final String CUSTOM_READ_1_PRIMER_MIX = "CustomRead1PrimerMix";	
	public static final String CUSTOM_READ_2_PRIMER_MIX = "CustomRead2PrimerMix";
	public static final String CYCLES_READ_1 = "CyclesRead1";	
	public static final String CYCLES_READ_2 = "CyclesRead2";	
	public static final String DATA_RECORD_NAME = "DataRecordName";	
	public static final String DATE_CREATED = "DateCreated";	
	public static final String DATE_UNIX = "DateUnix";	
	public static final String DESCRIPTION = "Description";	
	public static final String EXPERIMENT_NAME = "ExperimentName";
	public static final String FILTER_OUT_SINGLE_STRAND_VARIANTS = "FilterOutSingleStrandVariants";	
	public static final String INDEX_READS = "IndexReads";	
	public static final String INVESTIGATOR_NAME = "InvestigatorName";	
	public static final String PERCENT_TILES_TO_SCAN = "PercentTilesToScan";	
	public static final String QUALITY_SCORE_TRIM = "QualityScoreTrim";	
	public static final String READ_TYPE = "ReadType";	
	public static final String REAGENT_CARTRIDGE_BARCODE = "ReagentCartridgeBarcode";
	public static final String RECORD_ID = "RecordId";	
	public static final String STITCH_READS = "StitchReads";	
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";	
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";	
	public static final String WORKFLOW = "Workflow";
    //@formatter:on

    protected IlluminaNextSeqSSSettingsModel(final RecordModel backingModel) {
        // The constructor is protected, so only subclasses or classes in this package can create
        // instances. The model is passed on without a null check here.
        super(backingModel);
    }

    public String getAdapter() {
        // A stored null is returned as null. A stored value of any type other than the cast type
        // throws ClassCastException, and this holds for every getter here.
        return (String) getField(ADAPTER);
    }

    public void setAdapter(final String value) {
        setField(ADAPTER, value);
    }

    public String getAdapterRead2() {
        return (String) getField(ADAPTER_READ_2);
    }

    public void setAdapterRead2(final String value) {
        setField(ADAPTER_READ_2, value);
    }

    public String getAdapterTrimmingStringency() {
        return (String) getField(ADAPTER_TRIMMING_STRINGENCY);
    }

    public void setAdapterTrimmingStringency(final String value) {
        setField(ADAPTER_TRIMMING_STRINGENCY, value);
    }

    public String getAssay() {
        return (String) getField(ASSAY);
    }

    public void setAssay(final String value) {
        setField(ASSAY, value);
    }

    public String getCreatedBy() {
        return (String) getField(CREATED_BY);
    }

    public String getCustomIndexPrimerMix() {
        return (String) getField(CUSTOM_INDEX_PRIMER_MIX);
    }

    public void setCustomIndexPrimerMix(final String value) {
        setField(CUSTOM_INDEX_PRIMER_MIX, value);
    }

    public String getCustomRead1PrimerMix() {
        return (String) getField(CUSTOM_READ_1_PRIMER_MIX);
    }

    public void setCustomRead1PrimerMix(final String value) {
        setField(CUSTOM_READ_1_PRIMER_MIX, value);
    }

    public String getCustomRead2PrimerMix() {
        return (String) getField(CUSTOM_READ_2_PRIMER_MIX);
    }

    public void setCustomRead2PrimerMix(final String value) {
        setField(CUSTOM_READ_2_PRIMER_MIX, value);
    }

    /**
     * The cast is to Integer, so a backing value held as Long throws ClassCastException here, even
     * though the Read1 field in IlluminaNextSeqRunParametersModel is a Long.
     */
    public Integer getCyclesRead1() {
        return (Integer) getField(CYCLES_READ_1);
    }

    public void setCyclesRead1(final Integer value) {
        setField(CYCLES_READ_1, value);
    }

    public Integer getCyclesRead2() {
        return (Integer) getField(CYCLES_READ_2);
    }

    public void setCyclesRead2(final Integer value) {
        setField(CYCLES_READ_2, value);
    }

    public String getDataRecordName() {
        return (String) getField(DATA_RECORD_NAME);
    }

    public Long getDateCreated() {
        return (Long) getField(DATE_CREATED);
    }

    /**
     * Unlike DateCreated, DateUnix has a setter and is stored as a Long with no conversion.
     */
    public Long getDateUnix() {
        return (Long) getField(DATE_UNIX);
    }

    public void setDateUnix(final Long value) {
        setField(DATE_UNIX, value);
    }

    public String getDescription() {
        return (String) getField(DESCRIPTION);
    }

    public void setDescription(final String value) {
        setField(DESCRIPTION, value);
    }

    public String getExperimentName() {
        return (String) getField(EXPERIMENT_NAME);
    }

    public void setExperimentName(final String value) {
        setField(EXPERIMENT_NAME, value);
    }

    /**
     * This field is typed as String rather than Boolean, so callers compare text and the value is
     * not a flag.
     */
    public String getFilterOutSingleStrandVariants() {
        return (String) getField(FILTER_OUT_SINGLE_STRAND_VARIANTS);
    }

    public void setFilterOutSingleStrandVariants(final String value) {
        setField(FILTER_OUT_SINGLE_STRAND_VARIANTS, value);
    }

    /**
     * The setter accepts only Short, so an int literal needs a cast, for example
     * setIndexReads((short) 2). A null from the getter must be checked before unboxing.
     */
    public Short getIndexReads() {
        return (Short) getField(INDEX_READS);
    }

    public void setIndexReads(final Short value) {
        setField(INDEX_READS, value);
    }

    public String getInvestigatorName() {
        return (String) getField(INVESTIGATOR_NAME);
    }

    public void setInvestigatorName(final String value) {
        setField(INVESTIGATOR_NAME, value);
    }

    /**
     * The percentage is held as a String. Parsing it is left to the caller, and Integer.parseInt
     * throws NumberFormatException on text that is not a number.
     */
    public String getPercentTilesToScan() {
        return (String) getField(PERCENT_TILES_TO_SCAN);
    }

    public void setPercentTilesToScan(final String value) {
        setField(PERCENT_TILES_TO_SCAN, value);
    }

    public String getQualityScoreTrim() {
        return (String) getField(QUALITY_SCORE_TRIM);
    }

    public void setQualityScoreTrim(final String value) {
        setField(QUALITY_SCORE_TRIM, value);
    }

    public String getReadType() {
        return (String) getField(READ_TYPE);
    }

    public void setReadType(final String value) {
        setField(READ_TYPE, value);
    }

    public String getReagentCartridgeBarcode() {
        return (String) getField(REAGENT_CARTRIDGE_BARCODE);
    }

    public void setReagentCartridgeBarcode(final String value) {
        setField(REAGENT_CARTRIDGE_BARCODE, value);
    }

    /**
     * The getter may return null as well as true or false, so test for null before using it in a
     * condition.
     */
    public Boolean getStitchReads() {
        return (Boolean) getField(STITCH_READS);
    }

    public void setStitchReads(final Boolean value) {
        setField(STITCH_READS, value);
    }

    public String getVeloxLastModifiedBy() {
        return (String) getField(VELOX_LAST_MODIFIED_BY);
    }

    /**
     * This field has no setter here, like CreatedBy and DateCreated.
     */
    public Long getVeloxLastModifiedDate() {
        return (Long) getField(VELOX_LAST_MODIFIED_DATE);
    }

    public String getWorkflow() {
        return (String) getField(WORKFLOW);
    }

    /**
     * The value is forwarded unchanged, including null. No check against known workflow names is
     * made in this class.
     */
    public void setWorkflow(final String value) {
        setField(WORKFLOW, value);
    }
}
