/*
 * Gives typed access to a Subject record held in a backing RecordModel: its identifier, alias,
 * status, reason for inactivation, gender, height and weight. Every accessor forwards one
 * field-name constant to the inherited getField or setField, so each constant must match the data
 * type's field name exactly or the read or write lands on the wrong field. The creator, record
 * name, creation date, last modifier and last-modified date have getters only. Nothing here ties
 * status to the inactivation reason; callers set each one separately.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Registers this wrapper for the data type named by DATA_TYPE_NAME.
 */
@ExemplarDataTypeModel(dataTypeName = SubjectModel.DATA_TYPE_NAME)
public class SubjectModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "Subject";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String GENDER = "Gender";
    public static final String HEIGHT = "Height";
    public static final String REASON_FOR_INACTIVATION = "ReasonForInactivation";
    public static final String RECORD_ID = "RecordId";
    public static final String SUBJECT_ALIAS = "SubjectAlias";
    /**
     * The stored name ends in an upper-case ID, so any lookup by string must use this exact
     * spelling.
     */
    public static final String SUBJECT_ID = "SubjectID";
    public static final String SUBJECT_STATUS = "SubjectStatus";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
    public static final String WEIGHT = "Weight";

    /**
     * The backing model is passed up to the superclass, which every accessor below reads from and
     * writes to.
     */
    protected SubjectModel(RecordModel backingModel) {
        super(backingModel);
    }

    public String getCreatedBy() {
        return (String) getField(CREATED_BY);
    }

    public String getDataRecordName() {
        return (String) getField(DATA_RECORD_NAME);
    }

    public Long getDateCreated() {
        return (Long) getField(DATE_CREATED);
    }

    public String getGender() {
        return (String) getField(GENDER);
    }

    public void setGender(String value) {
        setField(GENDER, value);
    }

    public Double getHeight() {
        // Height is read as Double, so a stored value of another numeric type, such as Integer,
        // makes this cast throw ClassCastException; null stays null.
        return (Double) getField(HEIGHT);
    }

    public void setHeight(Double value) {
        setField(HEIGHT, value);
    }

    public String getReasonForInactivation() {
        return (String) getField(REASON_FOR_INACTIVATION);
    }

    public void setReasonForInactivation(String value) {
        // Setters store the value unchanged, null included, with no check in this class.
        setField(REASON_FOR_INACTIVATION, value);
    }

    public String getSubjectAlias() {
        return (String) getField(SUBJECT_ALIAS);
    }

    public void setSubjectAlias(String value) {
        setField(SUBJECT_ALIAS, value);
    }

    public String getSubjectID() {
        return (String) getField(SUBJECT_ID);
    }

    public void setSubjectID(String value) {
        setField(SUBJECT_ID, value);
    }

    public String getSubjectStatus() {
        // Status is a plain String; this class enforces no set of allowed values.
        return (String) getField(SUBJECT_STATUS);
    }

    public void setSubjectStatus(String value) {
        setField(SUBJECT_STATUS, value);
    }

    public String getVeloxLastModifiedBy() {
        return (String) getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return (Long) getField(VELOX_LAST_MODIFIED_DATE);
    }

    public Double getWeight() {
        // Same cast rule as height: the value must be stored as a Double or null.
        return (Double) getField(WEIGHT);
    }

    public void setWeight(Double value) {
        setField(WEIGHT, value);
    }

}
