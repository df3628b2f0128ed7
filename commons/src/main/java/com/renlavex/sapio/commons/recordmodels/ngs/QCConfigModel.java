/*
 * Gives typed access to a "QCConfig" record through a wrapped RecordModel. Most of its fields are
 * paired lower and upper bounds, stored as Double under keys ending in MIN and MAX. Each getter
 * passes a key constant to the inherited getField and casts the result. Each setter passes the key
 * and value to setField. The class keeps no state of its own, and it never relates one field to
 * another: bounds are stored and returned independently, and no measured value is compared against
 * them here.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation carries the same string as DATA_TYPE_NAME, and the two are not linked in code, so
 * rename them together.
 */
@ExemplarDataTypeModel(dataTypeName = "QCConfig")
public class QCConfigModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "QCConfig";
	/**
	 * The record key is the constant's string value, not its name. A_260230_MAX addresses
	 * "A260230MAX", which has no underscores and keeps MAX in capitals.
	 */
	public static final String A_260230_MAX = "A260230MAX";
	public static final String A_260230_MIN = "A260230MIN";
	public static final String A_260280_MAX = "A260280MAX";
	public static final String A_260280_MIN = "A260280MIN";
	public static final String A_260_MAX = "A260MAX";
	public static final String A_260_MIN = "A260MIN";
	public static final String A_280_MAX = "A280MAX";
	public static final String A_280_MIN = "A280MIN";
	/**
	 * From here on the stem is mixed case while the MIN and MAX suffixes stay upper case; for
	 * example, AREA_MAX is "AreaMAX". Keys are passed verbatim, so this casing has to be kept.
	 */
	public static final String AREA_MAX = "AreaMAX";
	public static final String AREA_MIN = "AreaMIN";
	public static final String AVG_SIZE_MAX = "AvgSizeMAX";
	public static final String AVG_SIZE_MIN = "AvgSizeMIN";
	public static final String CALCULATED_CONCENTRATION_MAX = "CalculatedConcentrationMAX";
	public static final String CALCULATED_CONCENTRATION_MIN = "CalculatedConcentrationMIN";
	public static final String CALCULATED_MOLARITY_MAX = "CalculatedMolarityMAX";
	public static final String CALCULATED_MOLARITY_MIN = "CalculatedMolarityMIN";
	public static final String CONCENTRATION_MAX = "ConcentrationMAX";
	public static final String CONCENTRATION_MIN = "ConcentrationMIN";
	public static final String CREATED_BY = "CreatedBy";
	public static final String CT_MAX = "CtMAX";
	public static final String CT_MIN = "CtMIN";
	public static final String CT_MEAN_MAX = "CtMeanMAX";
	public static final String CT_MEAN_MIN = "CtMeanMIN";
	/**
	 * CT_SDMAX and CT_SDMIN have no underscore before the suffix in either the name or the key,
	 * which is "CtSDMAX".
	 */
	public static final String CT_SDMAX = "CtSDMAX";
	public static final String CT_SDMIN = "CtSDMIN";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	/**
	 * DatumType is a plain String, not a bound, and it sits among the pairs only because the
	 * constants are in alphabetical order.
	 */
	public static final String DATUM_TYPE = "DatumType";
	public static final String DILUTION_FACTOR_MAX = "DilutionFactorMAX";
	public static final String DILUTION_FACTOR_MIN = "DilutionFactorMIN";
	/**
	 * FailedReprocess is one of three Boolean flags in this class, along with PreferredExperiment
	 * and the two Requires flags.
	 */
	public static final String FAILED_REPROCESS = "FailedReprocess";
	public static final String MAP_TO_CONCENTRATION = "MapToConcentration";
	public static final String MAP_TO_CONCENTRATION_UNITS = "MapToConcentrationUnits";
	public static final String MOLARITY_MAX = "MolarityMAX";
	public static final String MOLARITY_MIN = "MolarityMIN";
	public static final String PEAK_VALUE_MAX = "PeakValueMAX";
	public static final String PEAK_VALUE_MIN = "PeakValueMIN";
	public static final String PREFERRED_EXPERIMENT = "PreferredExperiment";
	/**
	 * The constant QCCONFIG_ID carries the mixed-case key "QCConfigId".
	 */
	public static final String QCCONFIG_ID = "QCConfigId";
	public static final String QUANTITY_MAX = "QuantityMAX";
	public static final String QUANTITY_MIN = "QuantityMIN";
	public static final String QUANTITY_MEAN_MAX = "QuantityMeanMAX";
	public static final String QUANTITY_MEAN_MIN = "QuantityMeanMIN";
	public static final String QUANTITY_SDMAX = "QuantitySDMAX";
	public static final String QUANTITY_SDMIN = "QuantitySDMIN";
	/**
	 * RINMAX and RINMIN are the only pair whose constant names match their key strings exactly.
	 */
	public static final String RINMAX = "RINMAX";
	public static final String RINMIN = "RINMIN";
	/**
	 * RECORD_ID is exposed only as a constant; there is no accessor for it below.
	 */
	public static final String RECORD_ID = "RecordId";
	/**
	 * RequiredResultsPerSample is the only field read with an Integer cast.
	 */
	public static final String REQUIRED_RESULTS_PER_SAMPLE = "RequiredResultsPerSample";
	public static final String REQUIRES_CONCENTRATION = "RequiresConcentration";
	public static final String REQUIRES_QC = "RequiresQC";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
	/**
	 * VolumeDeductedOnRun is a single Double value, not a MIN/MAX pair.
	 */
	public static final String VOLUME_DEDUCTED_ON_RUN = "VolumeDeductedOnRun";

	/**
	 * Because the constructor is protected, instances come only from subclasses or code in this
	 * package. The backing model goes to the superclass unchecked.
	 */
	protected QCConfigModel(RecordModel backingModel) {
		super(backingModel); 
	}

	/**
	 * A null from getField passes through the Double cast. A missing bound therefore reads as null
	 * rather than 0.0, and unboxing it without a check throws NullPointerException.
	 */
	public Double getA260230MAX() {
		return (Double) getField(A_260230_MAX); 
	}

	/**
	 * Setters do not compare a bound with its partner. For example, setA260230MAX(1.5) after
	 * setA260230MIN(2.0) stores both values, leaving the maximum below the minimum.
	 */
	public void setA260230MAX(Double value) {
		setField(A_260230_MAX, value);
	}

	public Double getA260230MIN() {
		return (Double) getField(A_260230_MIN); 
	}

	public void setA260230MIN(Double value) {
		setField(A_260230_MIN, value);
	}

	public Double getA260280MAX() {
		return (Double) getField(A_260280_MAX); 
	}

	public void setA260280MAX(Double value) {
		setField(A_260280_MAX, value);
	}

	public Double getA260280MIN() {
		return (Double) getField(A_260280_MIN); 
	}

	public void setA260280MIN(Double value) {
		setField(A_260280_MIN, value);
	}

	/**
	 * The single-wavelength pairs use keys separate from the ratio pairs above, so setting A260MIN
	 * leaves A260230MIN and A260280MIN unchanged.
	 */
	public Double getA260MAX() {
		return (Double) getField(A_260_MAX); 
	}

	public void setA260MAX(Double value) {
		setField(A_260_MAX, value);
	}

	public Double getA260MIN() {
		return (Double) getField(A_260_MIN); 
	}

	public void setA260MIN(Double value) {
		setField(A_260_MIN, value);
	}

	public Double getA280MAX() {
		return (Double) getField(A_280_MAX); 
	}

	public void setA280MAX(Double value) {
		setField(A_280_MAX, value);
	}

	public Double getA280MIN() {
		return (Double) getField(A_280_MIN); 
	}

	public void setA280MIN(Double value) {
		setField(A_280_MIN, value);
	}

	public Double getAreaMAX() {
		return (Double) getField(AREA_MAX); 
	}

	public void setAreaMAX(Double value) {
		setField(AREA_MAX, value);
	}

	public Double getAreaMIN() {
		return (Double) getField(AREA_MIN); 
	}

	public void setAreaMIN(Double value) {
		setField(AREA_MIN, value);
	}

	public Double getAvgSizeMAX() {
		return (Double) getField(AVG_SIZE_MAX); 
	}

	public void setAvgSizeMAX(Double value) {
		setField(AVG_SIZE_MAX, value);
	}

	public Double getAvgSizeMIN() {
		return (Double) getField(AVG_SIZE_MIN); 
	}

	public void setAvgSizeMIN(Double value) {
		setField(AVG_SIZE_MIN, value);
	}

	/**
	 * The Calculated* bounds have their own keys, separate from ConcentrationMIN/MAX and
	 * MolarityMIN/MAX. Setting one pair does not touch the other in this class.
	 */
	public Double getCalculatedConcentrationMAX() {
		return (Double) getField(CALCULATED_CONCENTRATION_MAX); 
	}

	public void setCalculatedConcentrationMAX(Double value) {
		setField(CALCULATED_CONCENTRATION_MAX, value);
	}

	public Double getCalculatedConcentrationMIN() {
		return (Double) getField(CALCULATED_CONCENTRATION_MIN); 
	}

	public void setCalculatedConcentrationMIN(Double value) {
		setField(CALCULATED_CONCENTRATION_MIN, value);
	}

	public Double getCalculatedMolarityMAX() {
		return (Double) getField(CALCULATED_MOLARITY_MAX); 
	}

	public void setCalculatedMolarityMAX(Double value) {
		setField(CALCULATED_MOLARITY_MAX, value);
	}

	public Double getCalculatedMolarityMIN() {
		return (Double) getField(CALCULATED_MOLARITY_MIN); 
	}

	public void setCalculatedMolarityMIN(Double value) {
		setField(CALCULATED_MOLARITY_MIN, value);
	}

	public Double getConcentrationMAX() {
		return (Double) getField(CONCENTRATION_MAX); 
	}

	public void setConcentrationMAX(Double value) {
		setField(CONCENTRATION_MAX, value);
	}

	public Double getConcentrationMIN() {
		return (Double) getField(CONCENTRATION_MIN); 
	}

	public void setConcentrationMIN(Double value) {
		setField(CONCENTRATION_MIN, value);
	}

	/**
	 * CreatedBy, DataRecordName and DateCreated have getters only, so this wrapper cannot change
	 * them.
	 */
	public String getCreatedBy() {
		return (String) getField(CREATED_BY); 
	}

	public Double getCtMAX() {
		return (Double) getField(CT_MAX); 
	}

	public void setCtMAX(Double value) {
		setField(CT_MAX, value);
	}

	public Double getCtMIN() {
		return (Double) getField(CT_MIN); 
	}

	public void setCtMIN(Double value) {
		setField(CT_MIN, value);
	}

	/**
	 * The mean and SD bounds for Ct are stored apart from CtMIN and CtMAX. Each pair is read and
	 * written on its own.
	 */
	public Double getCtMeanMAX() {
		return (Double) getField(CT_MEAN_MAX); 
	}

	public void setCtMeanMAX(Double value) {
		setField(CT_MEAN_MAX, value);
	}

	public Double getCtMeanMIN() {
		return (Double) getField(CT_MEAN_MIN); 
	}

	public void setCtMeanMIN(Double value) {
		setField(CT_MEAN_MIN, value);
	}

	public Double getCtSDMAX() {
		return (Double) getField(CT_SDMAX); 
	}

	public void setCtSDMAX(Double value) {
		setField(CT_SDMAX, value);
	}

	public Double getCtSDMIN() {
		return (Double) getField(CT_SDMIN); 
	}

	public void setCtSDMIN(Double value) {
		setField(CT_SDMIN, value);
	}

	public String getDataRecordName() {
		return (String) getField(DATA_RECORD_NAME); 
	}

	public Long getDateCreated() {
		return (Long) getField(DATE_CREATED); 
	}

	/**
	 * The setter stores any String, including null, with no check against a fixed list of values.
	 */
	public String getDatumType() {
		return (String) getField(DATUM_TYPE); 
	}

	public void setDatumType(String value) {
		setField(DATUM_TYPE, value);
	}

	/**
	 * Dilution factor bounds follow the same pattern as the other pairs: a Double cast on read,
	 * and no check on write for order or sign.
	 */
	public Double getDilutionFactorMAX() {
		return (Double) getField(DILUTION_FACTOR_MAX); 
	}

	public void setDilutionFactorMAX(Double value) {
		setField(DILUTION_FACTOR_MAX, value);
	}

	public Double getDilutionFactorMIN() {
		return (Double) getField(DILUTION_FACTOR_MIN); 
	}

	public void setDilutionFactorMIN(Double value) {
		setField(DILUTION_FACTOR_MIN, value);
	}

	/**
	 * Boolean flags can hold null as well as TRUE or FALSE, so test them with Boolean.TRUE.equals
	 * rather than unboxing.
	 */
	public Boolean getFailedReprocess() {
		return (Boolean) getField(FAILED_REPROCESS); 
	}

	public void setFailedReprocess(Boolean value) {
		setField(FAILED_REPROCESS, value);
	}

	/**
	 * MapToConcentration and MapToConcentrationUnits are separate String fields, and setting one
	 * leaves the other as it was.
	 */
	public String getMapToConcentration() {
		return (String) getField(MAP_TO_CONCENTRATION); 
	}

	public void setMapToConcentration(String value) {
		setField(MAP_TO_CONCENTRATION, value);
	}

	public String getMapToConcentrationUnits() {
		return (String) getField(MAP_TO_CONCENTRATION_UNITS); 
	}

	public void setMapToConcentrationUnits(String value) {
		setField(MAP_TO_CONCENTRATION_UNITS, value);
	}

	public Double getMolarityMAX() {
		return (Double) getField(MOLARITY_MAX); 
	}

	public void setMolarityMAX(Double value) {
		setField(MOLARITY_MAX, value);
	}

	public Double getMolarityMIN() {
		return (Double) getField(MOLARITY_MIN); 
	}

	public void setMolarityMIN(Double value) {
		setField(MOLARITY_MIN, value);
	}

	public Double getPeakValueMAX() {
		return (Double) getField(PEAK_VALUE_MAX); 
	}

	public void setPeakValueMAX(Double value) {
		setField(PEAK_VALUE_MAX, value);
	}

	public Double getPeakValueMIN() {
		return (Double) getField(PEAK_VALUE_MIN); 
	}

	public void setPeakValueMIN(Double value) {
		setField(PEAK_VALUE_MIN, value);
	}

	/**
	 * PreferredExperiment is read with a Boolean cast, so a value stored as another type fails
	 * with ClassCastException.
	 */
	public Boolean getPreferredExperiment() {
		return (Boolean) getField(PREFERRED_EXPERIMENT); 
	}

	public void setPreferredExperiment(Boolean value) {
		setField(PREFERRED_EXPERIMENT, value);
	}

	/**
	 * The setter stores the id as given, and no uniqueness or format check is made here.
	 */
	public String getQCConfigId() {
		return (String) getField(QCCONFIG_ID); 
	}

	public void setQCConfigId(String value) {
		setField(QCCONFIG_ID, value);
	}

	public Double getQuantityMAX() {
		return (Double) getField(QUANTITY_MAX); 
	}

	public void setQuantityMAX(Double value) {
		setField(QUANTITY_MAX, value);
	}

	public Double getQuantityMIN() {
		return (Double) getField(QUANTITY_MIN); 
	}

	public void setQuantityMIN(Double value) {
		setField(QUANTITY_MIN, value);
	}

	/**
	 * The quantity mean and SD pairs sit beside QuantityMIN/MAX under distinct keys, and none of
	 * them is derived from another.
	 */
	public Double getQuantityMeanMAX() {
		return (Double) getField(QUANTITY_MEAN_MAX); 
	}

	public void setQuantityMeanMAX(Double value) {
		setField(QUANTITY_MEAN_MAX, value);
	}

	public Double getQuantityMeanMIN() {
		return (Double) getField(QUANTITY_MEAN_MIN); 
	}

	public void setQuantityMeanMIN(Double value) {
		setField(QUANTITY_MEAN_MIN, value);
	}

	public Double getQuantitySDMAX() {
		return (Double) getField(QUANTITY_SDMAX); 
	}

	public void setQuantitySDMAX(Double value) {
		setField(QUANTITY_SDMAX, value);
	}

	public Double getQuantitySDMIN() {
		return (Double) getField(QUANTITY_SDMIN); 
	}

	public void setQuantitySDMIN(Double value) {
		setField(QUANTITY_SDMIN, value);
	}

	public Double getRINMAX() {
		return (Double) getField(RINMAX); 
	}

	public void setRINMAX(Double value) {
		setField(RINMAX, value);
	}

	public Double getRINMIN() {
		return (Double) getField(RINMIN); 
	}

	public void setRINMIN(Double value) {
		setField(RINMIN, value);
	}

	/**
	 * The Integer cast does not convert a stored Long or Double; it throws ClassCastException. The
	 * setter also accepts zero, negative numbers or null.
	 */
	public Integer getRequiredResultsPerSample() {
		return (Integer) getField(REQUIRED_RESULTS_PER_SAMPLE); 
	}

	public void setRequiredResultsPerSample(Integer value) {
		setField(REQUIRED_RESULTS_PER_SAMPLE, value);
	}

	/**
	 * RequiresConcentration and RequiresQC are independent flags, and setting one does not change
	 * the other or any bound.
	 */
	public Boolean getRequiresConcentration() {
		return (Boolean) getField(REQUIRES_CONCENTRATION); 
	}

	public void setRequiresConcentration(Boolean value) {
		setField(REQUIRES_CONCENTRATION, value);
	}

	public Boolean getRequiresQC() {
		return (Boolean) getField(REQUIRES_QC); 
	}

	public void setRequiresQC(Boolean value) {
		setField(REQUIRES_QC, value);
	}

	/**
	 * VeloxLastModifiedBy and VeloxLastModifiedDate have getters only. The date arrives as a Long,
	 * which may be null.
	 */
	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY); 
	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE); 
	}

	public Double getVolumeDeductedOnRun() {
		return (Double) getField(VOLUME_DEDUCTED_ON_RUN); 
	}

	/**
	 * The volume is stored exactly as passed, with no check on its sign or range.
	 */
	public void setVolumeDeductedOnRun(Double value) {
		setField(VOLUME_DEDUCTED_ON_RUN, value);
	}



}
