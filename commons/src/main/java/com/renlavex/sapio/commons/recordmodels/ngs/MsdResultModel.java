/*
 * Wraps a backing record model of the "MsdResult" data type in typed accessors, one pair per
 * field-name constant declared below. Each getter passes its constant to the inherited getField
 * and returns the result as a fixed Java type (String, Double or Long). Each setter passes its
 * constant and value to the inherited setField. The class keeps no state of its own beyond the
 * wrapped model, so every read and write goes through it. The creation, last-modification and
 * record-name fields have getters only.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation's dataTypeName must be a compile-time constant, which is why it names
 * DATA_TYPE_NAME; changing that string changes the data type name the annotation carries.
 */
@ExemplarDataTypeModel(dataTypeName = MsdResultModel.DATA_TYPE_NAME)
public class MsdResultModel extends AbstractRecordModelWrapper {

    /**
     * These constants are the keys that the accessors hand to getField and setField, so each
     * string must match the stored field name exactly, case included; they are public so other
     * code can name the same fields without repeating the literals.
     */
    public static final String ALGORITHM = "Algorithm";

    /**
     * The six AlgorithmParamCalc constants that follow are all read and written as Double.
     */
    public static final String ALGORITHM_PARAM_CALC_ASYM_FACTOR = "AlgorithmParamCalcAsymFactor";

    public static final String ALGORITHM_PARAM_CALC_BOTTOM = "AlgorithmParamCalcBottom";

    public static final String ALGORITHM_PARAM_CALC_HILL_SLOPE = "AlgorithmParamCalcHillSlope";

    public static final String ALGORITHM_PARAM_CALC_MID_POINT = "AlgorithmParamCalcMidPoint";

    public static final String ALGORITHM_PARAM_CALC_TOP = "AlgorithmParamCalcTop";

    public static final String ALGORITHM_PARAM_CALC_YINT = "AlgorithmParamCalcYInt";

    /**
     * Weighting is typed String, unlike the Double algorithm parameters declared just above it.
     */
    public static final String ALGORITHM_PARAMETER_WEIGHTING = "AlgorithmParameterWeighting";

    public static final String ASSAY = "Assay";

    public static final String BACK_FIT_CURVE = "BackFitCurve";

    public static final String CV = "CV";

    /**
     * CalcConcCV and CalcConcMean are their own stored fields; nothing in this class computes them
     * from CalcConcentration or any other field.
     */
    public static final String CALC_CONC_CV = "CalcConcCV";

    public static final String CALC_CONC_MEAN = "CalcConcMean";

    public static final String CALC_CONCENTRATION = "CalcConcentration";

    public static final String CONCENTRATION = "Concentration";

    /**
     * CreatedBy, DataRecordName and DateCreated get getters but no setters here, so callers can
     * read these fields through the wrapper but not assign them.
     */
    public static final String CREATED_BY = "CreatedBy";

    public static final String DATA_RECORD_NAME = "DataRecordName";

    public static final String DATE_CREATED = "DateCreated";

    public static final String DETECTION_LIMITS_BOT_OF_RANGE_PARAM = "DetectionLimitsBotOfRangeParam";

    public static final String DETECTION_LIMITS_BOT_OF_RANGE_TYPE = "DetectionLimitsBotOfRangeType";

    public static final String DETECTION_LIMITS_CALC_HIGH = "DetectionLimitsCalcHigh";

    public static final String DETECTION_LIMITS_CALC_LOW = "DetectionLimitsCalcLow";

    public static final String DETECTION_LIMITS_TOP_OF_RANGE_PARAM = "DetectionLimitsTopOfRangeParam";

    public static final String DETECTION_LIMITS_TOP_OF_RANGE_TYPE = "DetectionLimitsTopOfRangeType";

    public static final String DETECTION_RANGE = "DetectionRange";

    public static final String DILUTION = "Dilution";

    /**
     * Excluded is a String field rather than a Boolean, so callers test it by comparing text.
     */
    public static final String EXCLUDED = "Excluded";

    public static final String FIT_STATISTIC_RSQUARED = "FitStatisticRSquared";

    public static final String MEAN = "Mean";

    public static final String PERCENT_RECOVERY = "PercentRecovery";

    public static final String PERCENT_RECOVERY_MEAN = "PercentRecoveryMean";

    public static final String PLATE_NAME = "PlateName";

    /**
     * RECORD_ID has no accessor in this class; it exists only as a field name for other code to
     * use.
     */
    public static final String RECORD_ID = "RecordId";

    public static final String RELATED_PARENT_RECORD_ID = "RelatedParentRecordId";

    public static final String SAMPLE = "Sample";

    public static final String SAMPLE_DESCRIPTION = "SampleDescription";

    public static final String SAMPLE_GROUP = "SampleGroup";

    public static final String SIGNAL_VALUE = "SignalValue";

    public static final String SPOT = "Spot";

    /**
     * The two VeloxLastModified fields are also exposed read-only, with getters and no setters.
     */
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";

    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    public static final String WELL = "Well";

    /**
     * Declared after the field constants but used by the annotation above; Java allows this
     * because it is a static constant.
     */
    public final static String DATA_TYPE_NAME = "MsdResult";

    /**
     * Protected, so only subclasses and code in this package can construct the wrapper directly;
     * the backing model goes to the superclass, and every accessor below reads and writes through
     * it.
     */
    protected MsdResultModel(RecordModel backingModel) {
        super(backingModel);
    }

    /**
     * A getter returns whatever getField yields for its name under the declared return type, with
     * no conversion, default value or check added here.
     */
    public String getAlgorithm() {
        return getField(ALGORITHM);
    }

    /**
     * A setter forwards the value, null included, unchanged to setField; nothing here checks the
     * value first.
     */
    public void setAlgorithm(String  val) {
         setField(ALGORITHM, val);
    }

    /**
     * The return type is a boxed Double, so if it returns null, assigning the result to a
     * primitive double throws NullPointerException.
     */
    public Double getAlgorithmParamCalcAsymFactor() {
        return getField(ALGORITHM_PARAM_CALC_ASYM_FACTOR);
    }

    public void setAlgorithmParamCalcAsymFactor(Double  val) {
         setField(ALGORITHM_PARAM_CALC_ASYM_FACTOR, val);
    }

    public Double getAlgorithmParamCalcBottom() {
        return getField(ALGORITHM_PARAM_CALC_BOTTOM);
    }

    public void setAlgorithmParamCalcBottom(Double  val) {
         setField(ALGORITHM_PARAM_CALC_BOTTOM, val);
    }

    public Double getAlgorithmParamCalcHillSlope() {
        return getField(ALGORITHM_PARAM_CALC_HILL_SLOPE);
    }

    public void setAlgorithmParamCalcHillSlope(Double  val) {
         setField(ALGORITHM_PARAM_CALC_HILL_SLOPE, val);
    }

    public Double getAlgorithmParamCalcMidPoint() {
        return getField(ALGORITHM_PARAM_CALC_MID_POINT);
    }

    public void setAlgorithmParamCalcMidPoint(Double  val) {
         setField(ALGORITHM_PARAM_CALC_MID_POINT, val);
    }

    public Double getAlgorithmParamCalcTop() {
        return getField(ALGORITHM_PARAM_CALC_TOP);
    }

    public void setAlgorithmParamCalcTop(Double  val) {
         setField(ALGORITHM_PARAM_CALC_TOP, val);
    }

    public Double getAlgorithmParamCalcYInt() {
        return getField(ALGORITHM_PARAM_CALC_YINT);
    }

    public void setAlgorithmParamCalcYInt(Double  val) {
         setField(ALGORITHM_PARAM_CALC_YINT, val);
    }

    public String getAlgorithmParameterWeighting() {
        return getField(ALGORITHM_PARAMETER_WEIGHTING);
    }

    public void setAlgorithmParameterWeighting(String  val) {
         setField(ALGORITHM_PARAMETER_WEIGHTING, val);
    }

    public String getAssay() {
        return getField(ASSAY);
    }

    public void setAssay(String  val) {
         setField(ASSAY, val);
    }

    public String getBackFitCurve() {
        return getField(BACK_FIT_CURVE);
    }

    public void setBackFitCurve(String  val) {
         setField(BACK_FIT_CURVE, val);
    }

    /**
     * Named getCV after the constant CV, kept in capitals instead of following the camel case of
     * the other accessors.
     */
    public Double getCV() {
        return getField(CV);
    }

    public void setCV(Double  val) {
         setField(CV, val);
    }

    public Double getCalcConcCV() {
        return getField(CALC_CONC_CV);
    }

    public void setCalcConcCV(Double  val) {
         setField(CALC_CONC_CV, val);
    }

    public Double getCalcConcMean() {
        return getField(CALC_CONC_MEAN);
    }

    public void setCalcConcMean(Double  val) {
         setField(CALC_CONC_MEAN, val);
    }

    /**
     * CalcConcentration and Concentration are separate fields; setting one through this class
     * leaves the other unchanged.
     */
    public Double getCalcConcentration() {
        return getField(CALC_CONCENTRATION);
    }

    public void setCalcConcentration(Double  val) {
         setField(CALC_CONCENTRATION, val);
    }

    public Double getConcentration() {
        return getField(CONCENTRATION);
    }

    public void setConcentration(Double  val) {
         setField(CONCENTRATION, val);
    }

    public String getCreatedBy() {
        return getField(CREATED_BY);
    }

    public String getDataRecordName() {
        return getField(DATA_RECORD_NAME);
    }

    /**
     * Returned as a Long, not as a date object, so any conversion to a date is up to the caller.
     */
    public Long getDateCreated() {
        return getField(DATE_CREATED);
    }

    public Double getDetectionLimitsBotOfRangeParam() {
        return getField(DETECTION_LIMITS_BOT_OF_RANGE_PARAM);
    }

    public void setDetectionLimitsBotOfRangeParam(Double  val) {
         setField(DETECTION_LIMITS_BOT_OF_RANGE_PARAM, val);
    }

    public String getDetectionLimitsBotOfRangeType() {
        return getField(DETECTION_LIMITS_BOT_OF_RANGE_TYPE);
    }

    public void setDetectionLimitsBotOfRangeType(String  val) {
         setField(DETECTION_LIMITS_BOT_OF_RANGE_TYPE, val);
    }

    public Double getDetectionLimitsCalcHigh() {
        return getField(DETECTION_LIMITS_CALC_HIGH);
    }

    public void setDetectionLimitsCalcHigh(Double  val) {
         setField(DETECTION_LIMITS_CALC_HIGH, val);
    }

    public Double getDetectionLimitsCalcLow() {
        return getField(DETECTION_LIMITS_CALC_LOW);
    }

    public void setDetectionLimitsCalcLow(Double  val) {
         setField(DETECTION_LIMITS_CALC_LOW, val);
    }

    public Double getDetectionLimitsTopOfRangeParam() {
        return getField(DETECTION_LIMITS_TOP_OF_RANGE_PARAM);
    }

    public void setDetectionLimitsTopOfRangeParam(Double  val) {
         setField(DETECTION_LIMITS_TOP_OF_RANGE_PARAM, val);
    }

    public String getDetectionLimitsTopOfRangeType() {
        return getField(DETECTION_LIMITS_TOP_OF_RANGE_TYPE);
    }

    public void setDetectionLimitsTopOfRangeType(String  val) {
         setField(DETECTION_LIMITS_TOP_OF_RANGE_TYPE, val);
    }

    public String getDetectionRange() {
        return getField(DETECTION_RANGE);
    }

    public void setDetectionRange(String  val) {
         setField(DETECTION_RANGE, val);
    }

    /**
     * Dilution is stored as a Double; the wrapper does not apply it to any concentration field.
     */
    public Double getDilution() {
        return getField(DILUTION);
    }

    public void setDilution(Double  val) {
         setField(DILUTION, val);
    }

    /**
     * Returns the Excluded text as stored; this wrapper gives no value any special meaning.
     */
    public String getExcluded() {
        return getField(EXCLUDED);
    }

    public void setExcluded(String  val) {
         setField(EXCLUDED, val);
    }

    public Double getFitStatisticRSquared() {
        return getField(FIT_STATISTIC_RSQUARED);
    }

    public void setFitStatisticRSquared(Double  val) {
         setField(FIT_STATISTIC_RSQUARED, val);
    }

    /**
     * Mean is stored as set; this class does not derive it, or CV, from other rows or fields.
     */
    public Double getMean() {
        return getField(MEAN);
    }

    public void setMean(Double  val) {
         setField(MEAN, val);
    }

    public Double getPercentRecovery() {
        return getField(PERCENT_RECOVERY);
    }

    public void setPercentRecovery(Double  val) {
         setField(PERCENT_RECOVERY, val);
    }

    public Double getPercentRecoveryMean() {
        return getField(PERCENT_RECOVERY_MEAN);
    }

    public void setPercentRecoveryMean(Double  val) {
         setField(PERCENT_RECOVERY_MEAN, val);
    }

    public String getPlateName() {
        return getField(PLATE_NAME);
    }

    public void setPlateName(String  val) {
         setField(PLATE_NAME, val);
    }

    /**
     * Held as a Long and settable, unlike RecordId, which has no accessor here.
     */
    public Long getRelatedParentRecordId() {
        return getField(RELATED_PARENT_RECORD_ID);
    }

    /**
     * Any Long is passed through, null included; nothing here checks that a parent record with
     * that id exists.
     */
    public void setRelatedParentRecordId(Long  val) {
         setField(RELATED_PARENT_RECORD_ID, val);
    }

    public String getSample() {
        return getField(SAMPLE);
    }

    public void setSample(String  val) {
         setField(SAMPLE, val);
    }

    public String getSampleDescription() {
        return getField(SAMPLE_DESCRIPTION);
    }

    public void setSampleDescription(String  val) {
         setField(SAMPLE_DESCRIPTION, val);
    }

    public String getSampleGroup() {
        return getField(SAMPLE_GROUP);
    }

    public void setSampleGroup(String  val) {
         setField(SAMPLE_GROUP, val);
    }

    /**
     * SignalValue is a plain Double field; it is not tied to Concentration by any calculation in
     * this class.
     */
    public Double getSignalValue() {
        return getField(SIGNAL_VALUE);
    }

    public void setSignalValue(Double  val) {
         setField(SIGNAL_VALUE, val);
    }

    public String getSpot() {
        return getField(SPOT);
    }

    public void setSpot(String  val) {
         setField(SPOT, val);
    }

    public String getVeloxLastModifiedBy() {
        return getField(VELOX_LAST_MODIFIED_BY);
    }

    /**
     * Returned as a Long like DateCreated; this class has no setter for it.
     */
    public Long getVeloxLastModifiedDate() {
        return getField(VELOX_LAST_MODIFIED_DATE);
    }

    public String getWell() {
        return getField(WELL);
    }

    /**
     * Well is written as given; this class does not check its format against PlateName or Spot.
     */
    public void setWell(String  val) {
         setField(WELL, val);
    }


}
