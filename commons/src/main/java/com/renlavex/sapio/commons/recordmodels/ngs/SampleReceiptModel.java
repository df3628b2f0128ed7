/*
 * Maps one SampleReceipt record onto typed accessors, each passing a field-name constant to the
 * inherited getField or setField against the RecordModel handed to the constructor. The receipt
 * details are writable: who received the sample and when, the outcome, rejection and failure text,
 * discrepancy notes, and the sample, study and container identifiers. The creation and
 * last-modified fields only have getters. Each setter writes exactly one field, and none checks or
 * updates any other.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Contains methods for SampleReceipt
 *
 */
@ExemplarDataTypeModel(dataTypeName = SampleReceiptModel.DATA_TYPE_NAME)
public class SampleReceiptModel extends AbstractRecordModelWrapper {
    /**
     * The class annotation reads this constant, so its text decides which data type the wrapper is
     * bound to.
     */
    public static final String DATA_TYPE_NAME = "SampleReceipt";
    public static final String CONTAINER_ID = "ContainerId";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String DISCREPANCY = "Discrepancy";
    public static final String EXEMPLAR_SAMPLE_TYPE = "ExemplarSampleType";
    public static final String FAILURE_COMMENT = "FailureComment";
    public static final String OTHER_SAMPLE_ID = "OtherSampleId";
    public static final String RECEIVED_BY = "ReceivedBy";
    public static final String RECEIVED_DATE = "ReceivedDate";
    /**
     * RecordId is named here, but this class declares no getter or setter for it.
     */
    public static final String RECORD_ID = "RecordId";
    public static final String REJECTION_REASON = "RejectionReason";
    public static final String SAMPLE_COMMENT = "SampleComment";
    public static final String SAMPLE_ID = "SampleId";
    public static final String SAMPLE_RECEIVED_REJECTED = "SampleReceivedRejected";
    public static final String STUDY_ID = "StudyId";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
    public static final String VOLUME = "Volume";

    /**
     * Protected, so outside this package only subclasses can call it directly; every accessor
     * works on the backing model passed here.
     */
    protected SampleReceiptModel(final RecordModel backingModel) {
        super(backingModel);
    }

    public String getContainerId() {
        return getField(CONTAINER_ID);
    }

    public void setContainerId(String inpContainerId) {
        setField(CONTAINER_ID, inpContainerId);
    }

    public String getCreatedBy() {
        return getField(CREATED_BY);
    }

    public String getDataRecordName() {
        return getField(DATA_RECORD_NAME);
    }

    public Long getDateCreated() {
        return getField(DATE_CREATED);
    }

    public String getDiscrepancy() {
        return getField(DISCREPANCY);
    }

    public void setDiscrepancy(String inpDiscrepancy) {
        setField(DISCREPANCY, inpDiscrepancy);
    }

    public String getExemplarSampleType() {
        return getField(EXEMPLAR_SAMPLE_TYPE);
    }

    public void setExemplarSampleType(String inpExemplarSampleType) {
        setField(EXEMPLAR_SAMPLE_TYPE, inpExemplarSampleType);
    }

    public String getFailureComment() {
        return getField(FAILURE_COMMENT);
    }

    public void setFailureComment(String inpFailureComment) {
        setField(FAILURE_COMMENT, inpFailureComment);
    }

    public String getOtherSampleId() {
        return getField(OTHER_SAMPLE_ID);
    }

    public void setOtherSampleId(String inpOtherSampleId) {
        setField(OTHER_SAMPLE_ID, inpOtherSampleId);
    }

    public String getReceivedBy() {
        return getField(RECEIVED_BY);
    }

    public void setReceivedBy(String inpReceivedBy) {
        setField(RECEIVED_BY, inpReceivedBy);
    }

    /**
     * Unlike DateCreated, which has no setter, ReceivedDate can be written, so the two Long values
     * can differ.
     */
    public Long getReceivedDate() {
        return getField(RECEIVED_DATE);
    }

    public void setReceivedDate(Long inpReceivedDate) {
        setField(RECEIVED_DATE, inpReceivedDate);
    }

    public String getRejectionReason() {
        return getField(REJECTION_REASON);
    }

    public void setRejectionReason(String inpRejectionReason) {
        setField(REJECTION_REASON, inpRejectionReason);
    }

    public String getSampleComment() {
        return getField(SAMPLE_COMMENT);
    }

    public void setSampleComment(String inpSampleComment) {
        setField(SAMPLE_COMMENT, inpSampleComment);
    }

    /**
     * SampleId is a field of the receipt record itself; setting it here changes only this record's
     * field.
     */
    public String getSampleId() {
        return getField(SAMPLE_ID);
    }

    public void setSampleId(String inpSampleId) {
        setField(SAMPLE_ID, inpSampleId);
    }

    /**
     * SampleReceivedRejected is a String rather than a Boolean, so any text can be stored. It is
     * not tied to RejectionReason, which needs its own setter call.
     */
    public String getSampleReceivedRejected() {
        return getField(SAMPLE_RECEIVED_REJECTED);
    }

    public void setSampleReceivedRejected(String inpSampleReceivedRejected) {
        setField(SAMPLE_RECEIVED_REJECTED, inpSampleReceivedRejected);
    }

    public String getStudyId() {
        return getField(STUDY_ID);
    }

    public void setStudyId(String inpStudyId) {
        setField(STUDY_ID, inpStudyId);
    }

    public String getVeloxLastModifiedBy() {
        return getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return getField(VELOX_LAST_MODIFIED_DATE);
    }

    /**
     * Volume is a Double with no unit field in this type, unlike the Sample wrapper, which pairs
     * Volume with VolumeUnits.
     */
    public Double getVolume() {
        return getField(VOLUME);
    }

    public void setVolume(Double inpVolume) {
        setField(VOLUME, inpVolume);
    }
}
