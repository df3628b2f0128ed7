/*
 * Exposes the IlluminaNovaSeqSSSettings record as typed Java accessors over a RecordModel that is
 * handed in at construction. Each getter passes one of the name constants to getField and casts
 * the result to the field's Java type. Each setter passes the same constant and the boxed argument
 * to setField. No state is held here beyond the wrapped model, so reads and writes take effect in
 * whatever order the caller makes them.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation ties this wrapper to the data type by its string name. That string matches
 * DATA_TYPE_NAME below, and the two have to be edited together.
 */
@ExemplarDataTypeModel(dataTypeName = "IlluminaNovaSeqSSSettings")
public class IlluminaNovaSeqSSSettingsModel extends AbstractRecordModelWrapper {

   /**
    * Repeats the annotation's type name so that callers can refer to the type without reading the
    * annotation.
    */
   public static final String DATA_TYPE_NAME = "IlluminaNovaSeqSSSettings";
   public static final String ADAPTER = "Adapter";
   public static final String ADAPTER_READ_2 = "AdapterRead2";
   public static final String ADAPTER_TRIMMING_STRINGENCY = "AdapterTrimmingStringency";
   public static final String ASSAY = "Assay";
   /**
    * CreatedBy, DataRecordName, DateCreated, VeloxLastModifiedBy and VeloxLastModifiedDate have
    * getters but no setters in this class, so they can only be read through this wrapper.
    */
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
   /**
    * No getter or setter in this class uses RECORD_ID. It serves only callers that need the field
    * name as a string.
    */
   public static final String RECORD_ID = "RecordId";
   public static final String STITCH_READS = "StitchReads";
   public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
   public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
   public static final String WORKFLOW = "Workflow";

   /**
    * A protected constructor can only be called from a subclass or from this package. Every
    * accessor reads and writes through the backing model given here.
    */
   protected IlluminaNovaSeqSSSettingsModel(RecordModel backingModel) {
      super(backingModel);
   }

   /**
    * Every getter follows the same pattern. If getField returns null, the cast returns null. If
    * the stored object is of another type, the cast throws ClassCastException at this line.
    */
   public String getAdapter() {
      return (String)getField(ADAPTER);
   }

   public void setAdapter(String adapter) {
      setField(ADAPTER, adapter);
   }

   public String getAdapterRead2() {
      return (String)getField(ADAPTER_READ_2);
   }

   public void setAdapterRead2(String adapterRead2) {
      setField(ADAPTER_READ_2, adapterRead2);
   }

   public String getAdapterTrimmingStringency() {
      return (String)getField(ADAPTER_TRIMMING_STRINGENCY);
   }

   public void setAdapterTrimmingStringency(String adapterTrimmingStringency) {
      setField(ADAPTER_TRIMMING_STRINGENCY, adapterTrimmingStringency);
   }

   public String getAssay() {
      return (String)getField(ASSAY);
   }

   public void setAssay(String assay) {
      setField(ASSAY, assay);
   }

   public String getCreatedBy() {
      return (String)getField(CREATED_BY);
   }

   public String getCustomIndexPrimerMix() {
      return (String)getField(CUSTOM_INDEX_PRIMER_MIX);
   }

   public void setCustomIndexPrimerMix(String customIndexPrimerMix) {
      setField(CUSTOM_INDEX_PRIMER_MIX, customIndexPrimerMix);
   }

   public String getCustomRead1PrimerMix() {
      return (String)getField(CUSTOM_READ_1_PRIMER_MIX);
   }

   public void setCustomRead1PrimerMix(String customRead1PrimerMix) {
      setField(CUSTOM_READ_1_PRIMER_MIX, customRead1PrimerMix);
   }

   public String getCustomRead2PrimerMix() {
      return (String)getField(CUSTOM_READ_2_PRIMER_MIX);
   }

   public void setCustomRead2PrimerMix(String customRead2PrimerMix) {
      setField(CUSTOM_READ_2_PRIMER_MIX, customRead2PrimerMix);
   }

   /**
    * Both cycle counts are read as Integer. A stored Long would throw at the cast, not convert.
    */
   public Integer getCyclesRead1() {
      return (Integer)getField(CYCLES_READ_1);
   }

   public void setCyclesRead1(Integer cyclesRead1) {
      setField(CYCLES_READ_1, cyclesRead1);
   }

   public Integer getCyclesRead2() {
      return (Integer)getField(CYCLES_READ_2);
   }

   public void setCyclesRead2(Integer cyclesRead2) {
      setField(CYCLES_READ_2, cyclesRead2);
   }

   public String getDataRecordName() {
      return (String)getField(DATA_RECORD_NAME);
   }

   public Long getDateCreated() {
      return (Long)getField(DATE_CREATED);
   }

   public Long getDateUnix() {
      return (Long)getField(DATE_UNIX);
   }

   public void setDateUnix(Long dateUnix) {
      setField(DATE_UNIX, dateUnix);
   }

   public String getDescription() {
      return (String)getField(DESCRIPTION);
   }

   public void setDescription(String description) {
      setField(DESCRIPTION, description);
   }

   public String getExperimentName() {
      return (String)getField(EXPERIMENT_NAME);
   }

   public void setExperimentName(String experimentName) {
      setField(EXPERIMENT_NAME, experimentName);
   }

   /**
    * The value is typed as a String, not a Boolean, so callers have to compare its text rather
    * than test it as a flag.
    */
   public String getFilterOutSingleStrandVariants() {
      return (String)getField(FILTER_OUT_SINGLE_STRAND_VARIANTS);
   }

   public void setFilterOutSingleStrandVariants(String filterOutSingleStrandVariants) {
      setField(FILTER_OUT_SINGLE_STRAND_VARIANTS, filterOutSingleStrandVariants);
   }

   /**
    * Index reads are the only Short in this class. A stored Integer or Long value fails the cast.
    */
   public Short getIndexReads() {
      return (Short)getField(INDEX_READS);
   }

   public void setIndexReads(Short indexReads) {
      setField(INDEX_READS, indexReads);
   }

   public String getInvestigatorName() {
      return (String)getField(INVESTIGATOR_NAME);
   }

   public void setInvestigatorName(String investigatorName) {
      setField(INVESTIGATOR_NAME, investigatorName);
   }

   /**
    * The percentage is held as a String. Callers that need a number must parse it and handle text
    * that does not parse.
    */
   public String getPercentTilesToScan() {
      return (String)getField(PERCENT_TILES_TO_SCAN);
   }

   public void setPercentTilesToScan(String percentTilesToScan) {
      setField(PERCENT_TILES_TO_SCAN, percentTilesToScan);
   }

   public String getQualityScoreTrim() {
      return (String)getField(QUALITY_SCORE_TRIM);
   }

   public void setQualityScoreTrim(String qualityScoreTrim) {
      setField(QUALITY_SCORE_TRIM, qualityScoreTrim);
   }

   public String getReadType() {
      return (String)getField(READ_TYPE);
   }

   public void setReadType(String readType) {
      setField(READ_TYPE, readType);
   }

   public String getReagentCartridgeBarcode() {
      return (String)getField(REAGENT_CARTRIDGE_BARCODE);
   }

   public void setReagentCartridgeBarcode(String reagentCartridgeBarcode) {
      setField(REAGENT_CARTRIDGE_BARCODE, reagentCartridgeBarcode);
   }

   /**
    * Returns a boxed Boolean that may be null, so unboxing it directly into a boolean throws
    * NullPointerException when the field is unset.
    */
   public Boolean getStitchReads() {
      return (Boolean)getField(STITCH_READS);
   }

   public void setStitchReads(Boolean stitchReads) {
      setField(STITCH_READS, stitchReads);
   }

   public String getVeloxLastModifiedBy() {
      return (String)getField(VELOX_LAST_MODIFIED_BY);
   }

   public Long getVeloxLastModifiedDate() {
      return (Long)getField(VELOX_LAST_MODIFIED_DATE);
   }

   public String getWorkflow() {
      return (String)getField(WORKFLOW);
   }

   public void setWorkflow(String workflow) {
      setField(WORKFLOW, workflow);
   }
}
