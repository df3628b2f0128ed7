/*
 * Gives typed access to a StudySubject record's own fields and to a set of fields whose names
 * carry a "Subject." prefix. All access goes through the inherited getField and setField of a
 * backing RecordModel. The prefixed names are passed whole, dot included, as the field key.
 * StudySubjectID is the only field without the prefix that has a setter. The creation and
 * last-modified fields, prefixed or not, have getters only.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Exemplar model wrapper for StudySubject.
 */
@ExemplarDataTypeModel(dataTypeName = "StudySubject")
public class StudySubjectModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "StudySubject";

    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String RECORD_ID = "RecordId";
    /**
     * The key ends in "ID", which is why the accessors are named getStudySubjectID and
     * setStudySubjectID; "StudySubjectId" would be a different string.
     */
    public static final String STUDY_SUBJECT_ID = "StudySubjectID";
    /**
     * Each Subject.-prefixed constant is the plain field name with the prefix added, so
     * Subject.CreatedBy and CreatedBy are distinct keys passed separately to getField.
     */
    public static final String SUBJECT_CREATED_BY = "Subject.CreatedBy";
    public static final String SUBJECT_DATA_RECORD_NAME = "Subject.DataRecordName";
    public static final String SUBJECT_DATE_CREATED = "Subject.DateCreated";
    public static final String SUBJECT_GENDER = "Subject.Gender";
    public static final String SUBJECT_HEIGHT = "Subject.Height";
    public static final String SUBJECT_REASON_FOR_INACTIVATION = "Subject.ReasonForInactivation";
    public static final String SUBJECT_RECORD_ID = "Subject.RecordId";
    public static final String SUBJECT_SUBJECT_ALIAS = "Subject.SubjectAlias";
    public static final String SUBJECT_SUBJECT_ID = "Subject.SubjectID";
    public static final String SUBJECT_SUBJECT_STATUS = "Subject.SubjectStatus";
    public static final String SUBJECT_VELOX_LAST_MODIFIED_BY = "Subject.VeloxLastModifiedBy";
    public static final String SUBJECT_VELOX_LAST_MODIFIED_DATE = "Subject.VeloxLastModifiedDate";
    public static final String SUBJECT_WEIGHT = "Subject.Weight";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";


    /**
     * Protected, so only subclasses and code in this package can wrap a RecordModel.
     */
    protected StudySubjectModel(RecordModel backingModel) {
        super(backingModel);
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

    /**
     * Reads the unprefixed StudySubjectID key, not Subject.SubjectID; the two are separate fields
     * with separate accessors.
     */
    public String getStudySubjectID() {
        return getField(STUDY_SUBJECT_ID);
    }

    public void setStudySubjectID(String studySubjectID) {
        setField(STUDY_SUBJECT_ID, studySubjectID);
    }

    public String getSubjectCreatedBy() {
        return getField(SUBJECT_CREATED_BY);
    }

    public String getSubjectDataRecordName() {
        return getField(SUBJECT_DATA_RECORD_NAME);
    }

    public Long getSubjectDateCreated() {
        return getField(SUBJECT_DATE_CREATED);
    }

    public String getSubjectGender() {
        return getField(SUBJECT_GENDER);
    }

    public void setSubjectGender(String subjectGender) {
        setField(SUBJECT_GENDER, subjectGender);
    }

    /**
     * Height is a Double written independently of weight.
     */
    public Double getSubjectHeight() {
        return getField(SUBJECT_HEIGHT);
    }

    public void setSubjectHeight(Double subjectHeight) {
        setField(SUBJECT_HEIGHT, subjectHeight);
    }

    public String getSubjectReasonForInactivation() {
        return getField(SUBJECT_REASON_FOR_INACTIVATION);
    }

    /**
     * The reason is a free String stored apart from Subject.SubjectStatus; setting one does not
     * set the other here.
     */
    public void setSubjectReasonForInactivation(String subjectReasonForInactivation) {
        setField(SUBJECT_REASON_FOR_INACTIVATION, subjectReasonForInactivation);
    }

    /**
     * Returns the Long held under Subject.RecordId; this class offers no setter for it.
     */
    public Long getSubjectRecordId() {
        return getField(SUBJECT_RECORD_ID);
    }

    /**
     * The name repeats "Subject" because the key is the prefix "Subject." followed by the field
     * name SubjectAlias.
     */
    public String getSubjectSubjectAlias() {
        return getField(SUBJECT_SUBJECT_ALIAS);
    }

    public void setSubjectSubjectAlias(String subjectSubjectAlias) {
        setField(SUBJECT_SUBJECT_ALIAS, subjectSubjectAlias);
    }

    public String getSubjectSubjectID() {
        return getField(SUBJECT_SUBJECT_ID);
    }

    /**
     * Writes the prefixed Subject.SubjectID key, which is a different key from the StudySubjectID
     * written by setStudySubjectID.
     */
    public void setSubjectSubjectID(String subjectSubjectID) {
        setField(SUBJECT_SUBJECT_ID, subjectSubjectID);
    }

    public String getSubjectSubjectStatus() {
        return getField(SUBJECT_SUBJECT_STATUS);
    }

    public void setSubjectSubjectStatus(String subjectSubjectStatus) {
        setField(SUBJECT_SUBJECT_STATUS, subjectSubjectStatus);
    }

    public String getSubjectVeloxLastModifiedBy() {
        return getField(SUBJECT_VELOX_LAST_MODIFIED_BY);
    }

    /**
     * Read-only here, as are the other prefixed creation and modification fields.
     */
    public Long getSubjectVeloxLastModifiedDate() {
        return getField(SUBJECT_VELOX_LAST_MODIFIED_DATE);
    }

    public Double getSubjectWeight() {
        return getField(SUBJECT_WEIGHT);
    }

    /**
     * Weight is a Double, like height, and is stored exactly as passed.
     */
    public void setSubjectWeight(Double subjectWeight) {
        setField(SUBJECT_WEIGHT, subjectWeight);
    }

    public String getVeloxLastModifiedBy() {
        return getField(VELOX_LAST_MODIFIED_BY);
    }

    /**
     * Reads the record's own last-modified date, not the prefixed Subject.VeloxLastModifiedDate.
     */
    public Long getVeloxLastModifiedDate() {
        return getField(VELOX_LAST_MODIFIED_DATE);
    }

}
