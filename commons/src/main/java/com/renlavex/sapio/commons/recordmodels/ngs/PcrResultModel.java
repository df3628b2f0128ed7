/*
 * Gives typed access to the fields of a PcrResult record by wrapping a RecordModel and passing
 * fixed field-name strings to the inherited getField and setField. Each getter returns getField
 * under one of the constants below. Each setter hands its argument to setField under the same
 * constant, so a getter and setter pair reads and writes one key. The constants cover channels 1
 * through 5 with the same five fields apiece, plus run, sample, outcome and rejection details.
 * CreatedBy, DataRecordName, DateCreated and the two VeloxLastModified fields have getters but no
 * setters, so this class offers no way to write them.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation's dataTypeName and DATA_TYPE_NAME are two separate literals with the same text,
 * so renaming the data type means changing both or they will disagree.
 */
@ExemplarDataTypeModel(dataTypeName = "PcrResult")
public class PcrResultModel extends AbstractRecordModelWrapper{

	/**
	 * Lets callers name the data type without holding an instance of this class.
	 */
	public static final String DATA_TYPE_NAME = "PcrResult";

	/**
	 * Each constant is the exact key that its accessors pass to getField and setField. Changing a
	 * string value changes which record field every matching accessor touches. Renaming only the
	 * Java constant changes nothing at run time.
	 */
	public static final String ACCEPT_OR_REJECT = "AcceptOrReject";
	public static final String AP_VERSION = "ApVersion";
	public static final String ASSAY = "Assay";
	/**
	 * The 25 constants from here through CHANNEL_5_TARGET repeat one pattern for channels 1 to 5:
	 * Cq, EndFluoBc and EndFluoRaw are handled as Double by their accessors, and Result and Target
	 * as String. Adding a channel means adding the same five constants and ten accessors.
	 */
	public static final String CHANNEL_1_CQ = "Channel1Cq";
	public static final String CHANNEL_1_END_FLUO_BC = "Channel1EndFluoBc";
	public static final String CHANNEL_1_END_FLUO_RAW = "Channel1EndFluoRaw";
	public static final String CHANNEL_1_RESULT = "Channel1Result";
	public static final String CHANNEL_1_TARGET = "Channel1Target";
	public static final String CHANNEL_2_CQ = "Channel2Cq";
	public static final String CHANNEL_2_END_FLUO_BC = "Channel2EndFluoBc";
	public static final String CHANNEL_2_END_FLUO_RAW = "Channel2EndFluoRaw";
	public static final String CHANNEL_2_RESULT = "Channel2Result";
	public static final String CHANNEL_2_TARGET = "Channel2Target";
	public static final String CHANNEL_3_CQ = "Channel3Cq";
	public static final String CHANNEL_3_END_FLUO_BC = "Channel3EndFluoBc";
	public static final String CHANNEL_3_END_FLUO_RAW = "Channel3EndFluoRaw";
	public static final String CHANNEL_3_RESULT = "Channel3Result";
	public static final String CHANNEL_3_TARGET = "Channel3Target";
	public static final String CHANNEL_4_CQ = "Channel4Cq";
	public static final String CHANNEL_4_END_FLUO_BC = "Channel4EndFluoBc";
	public static final String CHANNEL_4_END_FLUO_RAW = "Channel4EndFluoRaw";
	public static final String CHANNEL_4_RESULT = "Channel4Result";
	public static final String CHANNEL_4_TARGET = "Channel4Target";
	public static final String CHANNEL_5_CQ = "Channel5Cq";
	public static final String CHANNEL_5_END_FLUO_BC = "Channel5EndFluoBc";
	public static final String CHANNEL_5_END_FLUO_RAW = "Channel5EndFluoRaw";
	public static final String CHANNEL_5_RESULT = "Channel5Result";
	public static final String CHANNEL_5_TARGET = "Channel5Target";
	/**
	 * CreatedBy, DataRecordName and DateCreated get only getters below, so code that needs to
	 * write them cannot do it through this class.
	 */
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String FF_SOFTWARE_VERSION = "FfSoftwareVersion";
	public static final String FILE_NAME = "FileName";
	public static final String INSTRUMENT_ID = "InstrumentId";
	/**
	 * IsRejected is handled as a String here, not a Boolean, so callers must compare text.
	 * AcceptOrReject, IsRejected and RejectionReason are three independent fields, and nothing in
	 * this class keeps them consistent with one another.
	 */
	public static final String IS_REJECTED = "IsRejected";
	public static final String LOT = "Lot";
	public static final String OUTCOME = "Outcome";
	/**
	 * RECORD_ID has no getter or setter in this class, so this constant is the only handle the
	 * class gives for that field.
	 */
	public static final String RECORD_ID = "RecordId";
	public static final String REJECTION_REASON = "RejectionReason";
	/**
	 * Handled as a Long; this class only stores the number and does not look up or check the
	 * record it refers to.
	 */
	public static final String RELATED_PARENT_RECORD_ID = "RelatedParentRecordId";
	public static final String RESULT_INFO = "ResultInfo";
	public static final String SAMPLE_ID = "SampleId";
	public static final String SAMPLE_TYPE = "SampleType";
	public static final String SAMPLE_TYPE_NAME = "SampleTypeName";
	public static final String TEST_RESULT = "TestResult";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
	public static final String WELL = "Well";

	/**
	 * Protected, so only code in this package or a subclass can call it directly. Every accessor
	 * goes through the backing model given here.
	 */
	protected PcrResultModel(RecordModel backingModel) {
		super(backingModel);
	}

	/**
	 * Does no parsing or checking; the value comes back as the superclass yields it, typed to
	 * String by the declared return type.
	 */
	public String getAcceptOrReject() {
		return getField(ACCEPT_OR_REJECT);
	}

	/**
	 * Passes the argument straight through with no null or format check; what happens to the
	 * stored record is left to setField.
	 */
	public void setAcceptOrReject(String acceptOrReject) {
		setField(ACCEPT_OR_REJECT, acceptOrReject);
	}

	public String getApVersion() {
		return getField(AP_VERSION);
	}

	public void setApVersion(String apVersion) {
		setField(AP_VERSION, apVersion);
	}

	public String getAssay() {
		return getField(ASSAY);
	}

	public void setAssay(String assay) {
		setField(ASSAY, assay);
	}

	/**
	 * Returned as Double rather than double, so this method never unboxes. A caller that assigns
	 * the result to a primitive double will throw NullPointerException when the value is null.
	 */
	public Double getChannel1Cq() {
		return getField(CHANNEL_1_CQ);
	}

	public void setChannel1Cq(Double channel1Cq) {
		setField(CHANNEL_1_CQ, channel1Cq);
	}

	/**
	 * The baseline-corrected and raw end fluorescence are two separate stored fields; neither
	 * accessor computes one from the other.
	 */
	public Double getChannel1EndFluoBc() {
		return getField(CHANNEL_1_END_FLUO_BC);
	}

	public void setChannel1EndFluoBc(Double channel1EndFluoBc) {
		setField(CHANNEL_1_END_FLUO_BC, channel1EndFluoBc);
	}

	public Double getChannel1EndFluoRaw() {
		return getField(CHANNEL_1_END_FLUO_RAW);
	}

	public void setChannel1EndFluoRaw(Double channel1EndFluoRaw) {
		setField(CHANNEL_1_END_FLUO_RAW, channel1EndFluoRaw);
	}

	/**
	 * Result and Target for each channel are free Strings; no fixed set of values is enforced
	 * here.
	 */
	public String getChannel1Result() {
		return getField(CHANNEL_1_RESULT);
	}

	public void setChannel1Result(String channel1Result) {
		setField(CHANNEL_1_RESULT, channel1Result);
	}

	public String getChannel1Target() {
		return getField(CHANNEL_1_TARGET);
	}

	public void setChannel1Target(String channel1Target) {
		setField(CHANNEL_1_TARGET, channel1Target);
	}

	/**
	 * Channels 2 to 5 copy channel 1 with only the key changed. When editing, check that each
	 * accessor uses its own channel's constant, because a wrong constant still compiles and
	 * silently reads or writes another channel.
	 */
	public Double getChannel2Cq() {
		return getField(CHANNEL_2_CQ);
	}

	public void setChannel2Cq(Double channel2Cq) {
		setField(CHANNEL_2_CQ, channel2Cq);
	}

	public Double getChannel2EndFluoBc() {
		return getField(CHANNEL_2_END_FLUO_BC);
	}

	public void setChannel2EndFluoBc(Double channel2EndFluoBc) {
		setField(CHANNEL_2_END_FLUO_BC, channel2EndFluoBc);
	}

	public Double getChannel2EndFluoRaw() {
		return getField(CHANNEL_2_END_FLUO_RAW);
	}

	public void setChannel2EndFluoRaw(Double channel2EndFluoRaw) {
		setField(CHANNEL_2_END_FLUO_RAW, channel2EndFluoRaw);
	}

	public String getChannel2Result() {
		return getField(CHANNEL_2_RESULT);
	}

	public void setChannel2Result(String channel2Result) {
		setField(CHANNEL_2_RESULT, channel2Result);
	}

	public String getChannel2Target() {
		return getField(CHANNEL_2_TARGET);
	}

	public void setChannel2Target(String channel2Target) {
		setField(CHANNEL_2_TARGET, channel2Target);
	}

	public Double getChannel3Cq() {
		return getField(CHANNEL_3_CQ);
	}

	public void setChannel3Cq(Double channel3Cq) {
		setField(CHANNEL_3_CQ, channel3Cq);
	}

	public Double getChannel3EndFluoBc() {
		return getField(CHANNEL_3_END_FLUO_BC);
	}

	public void setChannel3EndFluoBc(Double channel3EndFluoBc) {
		setField(CHANNEL_3_END_FLUO_BC, channel3EndFluoBc);
	}

	public Double getChannel3EndFluoRaw() {
		return getField(CHANNEL_3_END_FLUO_RAW);
	}

	public void setChannel3EndFluoRaw(Double channel3EndFluoRaw) {
		setField(CHANNEL_3_END_FLUO_RAW, channel3EndFluoRaw);
	}

	public String getChannel3Result() {
		return getField(CHANNEL_3_RESULT);
	}

	public void setChannel3Result(String channel3Result) {
		setField(CHANNEL_3_RESULT, channel3Result);
	}

	public String getChannel3Target() {
		return getField(CHANNEL_3_TARGET);
	}

	public void setChannel3Target(String channel3Target) {
		setField(CHANNEL_3_TARGET, channel3Target);
	}

	public Double getChannel4Cq() {
		return getField(CHANNEL_4_CQ);
	}

	public void setChannel4Cq(Double channel4Cq) {
		setField(CHANNEL_4_CQ, channel4Cq);
	}

	public Double getChannel4EndFluoBc() {
		return getField(CHANNEL_4_END_FLUO_BC);
	}

	public void setChannel4EndFluoBc(Double channel4EndFluoBc) {
		setField(CHANNEL_4_END_FLUO_BC, channel4EndFluoBc);
	}

	public Double getChannel4EndFluoRaw() {
		return getField(CHANNEL_4_END_FLUO_RAW);
	}

	public void setChannel4EndFluoRaw(Double channel4EndFluoRaw) {
		setField(CHANNEL_4_END_FLUO_RAW, channel4EndFluoRaw);
	}

	public String getChannel4Result() {
		return getField(CHANNEL_4_RESULT);
	}

	public void setChannel4Result(String channel4Result) {
		setField(CHANNEL_4_RESULT, channel4Result);
	}

	public String getChannel4Target() {
		return getField(CHANNEL_4_TARGET);
	}

	public void setChannel4Target(String channel4Target) {
		setField(CHANNEL_4_TARGET, channel4Target);
	}

	public Double getChannel5Cq() {
		return getField(CHANNEL_5_CQ);
	}

	public void setChannel5Cq(Double channel5Cq) {
		setField(CHANNEL_5_CQ, channel5Cq);
	}

	public Double getChannel5EndFluoBc() {
		return getField(CHANNEL_5_END_FLUO_BC);
	}

	public void setChannel5EndFluoBc(Double channel5EndFluoBc) {
		setField(CHANNEL_5_END_FLUO_BC, channel5EndFluoBc);
	}

	public Double getChannel5EndFluoRaw() {
		return getField(CHANNEL_5_END_FLUO_RAW);
	}

	public void setChannel5EndFluoRaw(Double channel5EndFluoRaw) {
		setField(CHANNEL_5_END_FLUO_RAW, channel5EndFluoRaw);
	}

	public String getChannel5Result() {
		return getField(CHANNEL_5_RESULT);
	}

	public void setChannel5Result(String channel5Result) {
		setField(CHANNEL_5_RESULT, channel5Result);
	}

	public String getChannel5Target() {
		return getField(CHANNEL_5_TARGET);
	}

	public void setChannel5Target(String channel5Target) {
		setField(CHANNEL_5_TARGET, channel5Target);
	}

	/**
	 * Read-only here, with no matching setter.
	 */
	public String getCreatedBy() {
		return getField(CREATED_BY);
	}

	public String getDataRecordName() {
		return getField(DATA_RECORD_NAME);
	}

	/**
	 * Returns the raw Long with no conversion to a date type, and likewise for
	 * getVeloxLastModifiedDate below.
	 */
	public Long getDateCreated() {
		return getField(DATE_CREATED);
	}

	public String getFfSoftwareVersion() {
		return getField(FF_SOFTWARE_VERSION);
	}

	/**
	 * Stores the version text exactly as given, with no format check.
	 */
	public void setFfSoftwareVersion(String ffSoftwareVersion) {
		setField(FF_SOFTWARE_VERSION, ffSoftwareVersion);
	}

	public String getFileName() {
		return getField(FILE_NAME);
	}

	public void setFileName(String fileName) {
		setField(FILE_NAME, fileName);
	}

	public String getInstrumentId() {
		return getField(INSTRUMENT_ID);
	}

	public void setInstrumentId(String instrumentId) {
		setField(INSTRUMENT_ID, instrumentId);
	}

	/**
	 * Returns text, so a test for rejection must compare strings rather than test a Boolean.
	 */
	public String getIsRejected() {
		return getField(IS_REJECTED);
	}

	public void setIsRejected(String isRejected) {
		setField(IS_REJECTED, isRejected);
	}

	public String getLot() {
		return getField(LOT);
	}

	public void setLot(String lot) {
		setField(LOT, lot);
	}

	public String getOutcome() {
		return getField(OUTCOME);
	}

	public void setOutcome(String outcome) {
		setField(OUTCOME, outcome);
	}

	public String getRejectionReason() {
		return getField(REJECTION_REASON);
	}

	public void setRejectionReason(String rejectionReason) {
		setField(REJECTION_REASON, rejectionReason);
	}

	/**
	 * Like every getter here, returns whatever getField yields for the key and adds no default
	 * when the field is empty.
	 */
	public Long getRelatedParentRecordId() {
		return getField(RELATED_PARENT_RECORD_ID);
	}

	public void setRelatedParentRecordId(Long relatedParentRecordId) {
		setField(RELATED_PARENT_RECORD_ID, relatedParentRecordId);
	}

	public String getResultInfo() {
		return getField(RESULT_INFO);
	}

	public void setResultInfo(String resultInfo) {
		setField(RESULT_INFO, resultInfo);
	}

	public String getSampleId() {
		return getField(SAMPLE_ID);
	}

	public void setSampleId(String sampleId) {
		setField(SAMPLE_ID, sampleId);
	}

	public String getSampleType() {
		return getField(SAMPLE_TYPE);
	}

	public void setSampleType(String sampleType) {
		setField(SAMPLE_TYPE, sampleType);
	}

	public String getSampleTypeName() {
		return getField(SAMPLE_TYPE_NAME);
	}

	public void setSampleTypeName(String sampleTypeName) {
		setField(SAMPLE_TYPE_NAME, sampleTypeName);
	}

	public String getTestResult() {
		return getField(TEST_RESULT);
	}

	public void setTestResult(String testResult) {
		setField(TEST_RESULT, testResult);
	}

	/**
	 * VeloxLastModifiedBy and VeloxLastModifiedDate have getters but no setters.
	 */
	public String getVeloxLastModifiedBy() {
		return getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return getField(VELOX_LAST_MODIFIED_DATE);
	}

	public String getWell() {
		return getField(WELL);
	}

	/**
	 * Takes the well position as free text; no row and column format is checked here.
	 */
	public void setWell(String well) {
		setField(WELL, well);
	}

}
