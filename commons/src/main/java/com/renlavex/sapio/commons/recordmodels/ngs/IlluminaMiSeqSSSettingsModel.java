/*
 * Exposes one record of the IlluminaMiSeqSSSettings data type as typed Java properties. Each
 * property is keyed by one of the string constants below. Each getter passes its key to the
 * inherited getField and each setter passes its key and value to the inherited setField, so reads
 * and writes go through the wrapped RecordModel given at construction. The class keeps no state of
 * its own. Several fields (creator, record name, creation and last-modified values) have getters
 * only, so this class can read them but not change them.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation takes its type name from DATA_TYPE_NAME rather than a second literal, so the two
 * cannot drift apart.
 */
@ExemplarDataTypeModel(dataTypeName = IlluminaMiSeqSSSettingsModel.DATA_TYPE_NAME)
public class IlluminaMiSeqSSSettingsModel extends AbstractRecordModelWrapper {

	/**
	 * Changing this string changes which data type the annotation names, not just a label.
	 */
	public static final String DATA_TYPE_NAME = "IlluminaMiSeqSSSettings";

	/**
	 * Each field constant is the exact key handed to getField/setField; editing a value silently
	 * points its accessors at a different field while the Java names stay the same.
	 */
	public static final String ADAPTER = "Adapter";

	public static final String ADAPTER_READ_2 = "AdapterRead2";

	public static final String ADAPTER_TRIMMING_STRINGENCY = "AdapterTrimmingStringency";

	public static final String ALIGNER = "Aligner";

	public static final String ASSAY = "Assay";

	public static final String BAIT_MANIFEST_FILE_NAME = "BaitManifestFileName";

	public static final String CREATED_BY = "CreatedBy";

	public static final String CUSTOM_AMPLICON_ALIGNER_MAX_INDEL = "CustomAmpliconAlignerMaxIndel";

	public static final String CUSTOM_INDEX_PRIMER_MIX = "CustomIndexPrimerMix";

	public static final String CUSTOM_READ_1_PRIMER_MIX = "CustomRead1PrimerMix";

	public static final String CUSTOM_READ_2_PRIMER_MIX = "CustomRead2PrimerMix";

	public static final String CYCLES_READ_1 = "CyclesRead1";

	public static final String CYCLES_READ_2 = "CyclesRead2";

	public static final String DATA_RECORD_NAME = "DataRecordName";

	public static final String DATE_CREATED = "DateCreated";

	public static final String DESCRIPTION = "Description";

	public static final String ENRICHMENT_MAX_REGION_STATISTICS = "EnrichmentMaxRegionStatistics";

	public static final String EXCLUDE_REGIONS_MANIFEST_A = "ExcludeRegionsManifestA";

	public static final String EXPERIMENT_NAME = "ExperimentName";

	public static final String FILTER_OUT_SINGLE_STRAND_VARIANTS = "FilterOutSingleStrandVariants";

	public static final String FLAG_PCRDUPLICATES = "FlagPCRDuplicates";

	public static final String INDEX_READS = "IndexReads";

	public static final String INVESTIGATOR_NAME = "InvestigatorName";

	public static final String KMER = "Kmer";

	public static final String MINIMUM_COVERAGE_DEPTH = "MinimumCoverageDepth";

	public static final String OUTPUT_GENOME_VCF = "OutputGenomeVCF";

	public static final String PERCENT_TILES_TO_SCAN = "PercentTilesToScan";

	public static final String PICARD_HSMETRICS = "PicardHSmetrics";

	public static final String QUALITY_SCORE_TRIM = "QualityScoreTrim";

	public static final String READ_TYPE = "ReadType";

	public static final String REAGENT_CARTRIDGE_BARCODE = "ReagentCartridgeBarcode";

	/**
	 * RECORD_ID has no accessor in this class; only the key is offered, for callers that look the
	 * field up themselves.
	 */
	public static final String RECORD_ID = "RecordId";

	public static final String REVERSE_COMPLEMENT = "ReverseComplement";

	public static final String RUN_DATE = "RunDate";

	public static final String STITCH_READS = "StitchReads";

	public static final String TAXONOMY_FILE = "TaxonomyFile";

	public static final String VARIANT_CALLER = "VariantCaller";

	public static final String VARIANT_FILTER_QUALITY_CUTOFF = "VariantFilterQualityCutoff";

	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";

	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	public static final String WORKFLOW = "Workflow";

	/**
	 * Protected, so by Java rules only subclasses and classes in this package can build one around
	 * a RecordModel.
	 */
	protected IlluminaMiSeqSSSettingsModel(RecordModel backingModel) {
		super(backingModel);
	}

	/**
	 * Every getter declares the Java type it expects, and getField is called with that type as its
	 * result, so the stored value must match it or the assignment fails at the call site.
	 */
	public String getAdapter() {
		return getField(ADAPTER);
	}

	/**
	 * Setters forward the value as given, null included, with no checks or conversion here.
	 */
	public void setAdapter(String adapter) {
		setField(ADAPTER, adapter);
	}

	public String getAdapterRead2() {
		return getField(ADAPTER_READ_2);
	}

	public void setAdapterRead2(String adapterRead2) {
		setField(ADAPTER_READ_2, adapterRead2);
	}

	public String getAdapterTrimmingStringency() {
		return getField(ADAPTER_TRIMMING_STRINGENCY);
	}

	public void setAdapterTrimmingStringency(String adapterTrimmingStringency) {
		setField(ADAPTER_TRIMMING_STRINGENCY, adapterTrimmingStringency);
	}

	public String getAligner() {
		return getField(ALIGNER);
	}

	public void setAligner(String aligner) {
		setField(ALIGNER, aligner);
	}

	public String getAssay() {
		return getField(ASSAY);
	}

	public void setAssay(String assay) {
		setField(ASSAY, assay);
	}

	public String getBaitManifestFileName() {
		return getField(BAIT_MANIFEST_FILE_NAME);
	}

	public void setBaitManifestFileName(String baitManifestFileName) {
		setField(BAIT_MANIFEST_FILE_NAME, baitManifestFileName);
	}

	/**
	 * CreatedBy has a getter but no setter in this class, so it cannot be changed through this
	 * wrapper.
	 */
	public String getCreatedBy() {
		return getField(CREATED_BY);
	}

	public String getCustomAmpliconAlignerMaxIndel() {
		return getField(CUSTOM_AMPLICON_ALIGNER_MAX_INDEL);
	}

	public void setCustomAmpliconAlignerMaxIndel(String customAmpliconAlignerMaxIndel) {
		setField(CUSTOM_AMPLICON_ALIGNER_MAX_INDEL, customAmpliconAlignerMaxIndel);
	}

	public String getCustomIndexPrimerMix() {
		return getField(CUSTOM_INDEX_PRIMER_MIX);
	}

	public void setCustomIndexPrimerMix(String customIndexPrimerMix) {
		setField(CUSTOM_INDEX_PRIMER_MIX, customIndexPrimerMix);
	}

	public String getCustomRead1PrimerMix() {
		return getField(CUSTOM_READ_1_PRIMER_MIX);
	}

	public void setCustomRead1PrimerMix(String customRead1PrimerMix) {
		setField(CUSTOM_READ_1_PRIMER_MIX, customRead1PrimerMix);
	}

	public String getCustomRead2PrimerMix() {
		return getField(CUSTOM_READ_2_PRIMER_MIX);
	}

	public void setCustomRead2PrimerMix(String customRead2PrimerMix) {
		setField(CUSTOM_READ_2_PRIMER_MIX, customRead2PrimerMix);
	}

	/**
	 * Cycle counts are Integer, a boxed type, so a caller that unboxes to int gets a
	 * NullPointerException if the field holds null.
	 */
	public Integer getCyclesRead1() {
		return getField(CYCLES_READ_1);
	}

	public void setCyclesRead1(Integer cyclesRead1) {
		setField(CYCLES_READ_1, cyclesRead1);
	}

	public Integer getCyclesRead2() {
		return getField(CYCLES_READ_2);
	}

	public void setCyclesRead2(Integer cyclesRead2) {
		setField(CYCLES_READ_2, cyclesRead2);
	}

	/**
	 * DataRecordName and DateCreated below are also read-only here; DateCreated comes back as a
	 * Long.
	 */
	public String getDataRecordName() {
		return getField(DATA_RECORD_NAME);
	}

	public Long getDateCreated() {
		return getField(DATE_CREATED);
	}

	public String getDescription() {
		return getField(DESCRIPTION);
	}

	public void setDescription(String description) {
		setField(DESCRIPTION, description);
	}

	public String getEnrichmentMaxRegionStatistics() {
		return getField(ENRICHMENT_MAX_REGION_STATISTICS);
	}

	public void setEnrichmentMaxRegionStatistics(String enrichmentMaxRegionStatistics) {
		setField(ENRICHMENT_MAX_REGION_STATISTICS, enrichmentMaxRegionStatistics);
	}

	public String getExcludeRegionsManifestA() {
		return getField(EXCLUDE_REGIONS_MANIFEST_A);
	}

	public void setExcludeRegionsManifestA(String excludeRegionsManifestA) {
		setField(EXCLUDE_REGIONS_MANIFEST_A, excludeRegionsManifestA);
	}

	public String getExperimentName() {
		return getField(EXPERIMENT_NAME);
	}

	public void setExperimentName(String experimentName) {
		setField(EXPERIMENT_NAME, experimentName);
	}

	/**
	 * This option is typed String, unlike the Boolean flags such as FlagPCRDuplicates, so any
	 * yes/no reading of it is up to the caller.
	 */
	public String getFilterOutSingleStrandVariants() {
		return getField(FILTER_OUT_SINGLE_STRAND_VARIANTS);
	}

	public void setFilterOutSingleStrandVariants(String filterOutSingleStrandVariants) {
		setField(FILTER_OUT_SINGLE_STRAND_VARIANTS, filterOutSingleStrandVariants);
	}

	/**
	 * Boolean rather than boolean, so a null value survives the read; unboxing it to boolean
	 * throws NullPointerException.
	 */
	public Boolean getFlagPCRDuplicates() {
		return getField(FLAG_PCRDUPLICATES);
	}

	public void setFlagPCRDuplicates(Boolean flagPCRDuplicates) {
		setField(FLAG_PCRDUPLICATES, flagPCRDuplicates);
	}

	/**
	 * IndexReads is the only Short-typed field, so callers must pass a Short, not an int literal,
	 * to the setter.
	 */
	public Short getIndexReads() {
		return getField(INDEX_READS);
	}

	public void setIndexReads(Short indexReads) {
		setField(INDEX_READS, indexReads);
	}

	public String getInvestigatorName() {
		return getField(INVESTIGATOR_NAME);
	}

	public void setInvestigatorName(String investigatorName) {
		setField(INVESTIGATOR_NAME, investigatorName);
	}

	public String getKmer() {
		return getField(KMER);
	}

	public void setKmer(String kmer) {
		setField(KMER, kmer);
	}

	/**
	 * Typed String even though the name suggests a number, so any numeric parsing and range check
	 * is left to callers.
	 */
	public String getMinimumCoverageDepth() {
		return getField(MINIMUM_COVERAGE_DEPTH);
	}

	public void setMinimumCoverageDepth(String minimumCoverageDepth) {
		setField(MINIMUM_COVERAGE_DEPTH, minimumCoverageDepth);
	}

	public Boolean getOutputGenomeVCF() {
		return getField(OUTPUT_GENOME_VCF);
	}

	public void setOutputGenomeVCF(Boolean outputGenomeVCF) {
		setField(OUTPUT_GENOME_VCF, outputGenomeVCF);
	}

	/**
	 * Stored as a String as well; this class does not parse or bound it as a percentage.
	 */
	public String getPercentTilesToScan() {
		return getField(PERCENT_TILES_TO_SCAN);
	}

	public void setPercentTilesToScan(String percentTilesToScan) {
		setField(PERCENT_TILES_TO_SCAN, percentTilesToScan);
	}

	public Boolean getPicardHSmetrics() {
		return getField(PICARD_HSMETRICS);
	}

	public void setPicardHSmetrics(Boolean picardHSmetrics) {
		setField(PICARD_HSMETRICS, picardHSmetrics);
	}

	public String getQualityScoreTrim() {
		return getField(QUALITY_SCORE_TRIM);
	}

	public void setQualityScoreTrim(String qualityScoreTrim) {
		setField(QUALITY_SCORE_TRIM, qualityScoreTrim);
	}

	public String getReadType() {
		return getField(READ_TYPE);
	}

	public void setReadType(String readType) {
		setField(READ_TYPE, readType);
	}

	public String getReagentCartridgeBarcode() {
		return getField(REAGENT_CARTRIDGE_BARCODE);
	}

	public void setReagentCartridgeBarcode(String reagentCartridgeBarcode) {
		setField(REAGENT_CARTRIDGE_BARCODE, reagentCartridgeBarcode);
	}

	public Boolean getReverseComplement() {
		return getField(REVERSE_COMPLEMENT);
	}

	public void setReverseComplement(Boolean reverseComplement) {
		setField(REVERSE_COMPLEMENT, reverseComplement);
	}

	/**
	 * RunDate is a Long like DateCreated but, unlike it, can be written through setRunDate.
	 */
	public Long getRunDate() {
		return getField(RUN_DATE);
	}

	public void setRunDate(Long runDate) {
		setField(RUN_DATE, runDate);
	}

	public Boolean getStitchReads() {
		return getField(STITCH_READS);
	}

	public void setStitchReads(Boolean stitchReads) {
		setField(STITCH_READS, stitchReads);
	}

	public String getTaxonomyFile() {
		return getField(TAXONOMY_FILE);
	}

	public void setTaxonomyFile(String taxonomyFile) {
		setField(TAXONOMY_FILE, taxonomyFile);
	}

	public String getVariantCaller() {
		return getField(VARIANT_CALLER);
	}

	public void setVariantCaller(String variantCaller) {
		setField(VARIANT_CALLER, variantCaller);
	}

	public String getVariantFilterQualityCutoff() {
		return getField(VARIANT_FILTER_QUALITY_CUTOFF);
	}

	public void setVariantFilterQualityCutoff(String variantFilterQualityCutoff) {
		setField(VARIANT_FILTER_QUALITY_CUTOFF, variantFilterQualityCutoff);
	}

	/**
	 * Both last-modified accessors are getters only, so this wrapper can read but not set them.
	 */
	public String getVeloxLastModifiedBy() {
		return getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return getField(VELOX_LAST_MODIFIED_DATE);
	}

	/**
	 * Workflow is the last accessor pair; like the others it reads and writes the backing record
	 * directly through the WORKFLOW key.
	 */
	public String getWorkflow() {
		return getField(WORKFLOW);
	}

	public void setWorkflow(String workflow) {
		setField(WORKFLOW, workflow);
	}

}
