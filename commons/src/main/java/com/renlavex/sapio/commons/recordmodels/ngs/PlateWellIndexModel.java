/*
 * Gives typed access to the fields of one PlateWellIndex record. Each getter passes a field-name
 * constant to the inherited getField and casts the result to the field's Java type, and each
 * setter passes the constant and the value to setField. The class keeps no state of its own beyond
 * the RecordModel handed to its constructor. CreatedBy, DataRecordName, DateCreated and the two
 * VeloxLastModified fields have getters only, and RecordId has a name constant but no accessor in
 * this class.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation reads DATA_TYPE_NAME, so changing that constant's value changes which data type
 * this wrapper is bound to.
 */
@ExemplarDataTypeModel(dataTypeName = PlateWellIndexModel.DATA_TYPE_NAME)
public class PlateWellIndexModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "PlateWellIndex";

    /**
     * Each constant below is the exact field name passed to getField or setField; if a value
     * differs from the data type's real field name, the matching accessor reads or writes a
     * different field.
     */
    public static final String COL_POSITION = "ColPosition";
    public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
    public static final String INDEX_ID = "IndexId";
    public static final String INDEX_TAG = "IndexTag";
    public static final String INPUT_ASSIGNMENT_MULTI_RECORD_ID = "InputAssignmentMultiRecordId";
    public static final String INPUT_ASSIGNMENT_RECORD_ID = "InputAssignmentRecordId";
    public static final String MULTIPLEX_INSTRUCTIONS = "MultiplexInstructions";
    public static final String OTHER_SAMPLE_ID = "OtherSampleId";
	public static final String RECORD_ID = "RecordId";
    public static final String RELATED_PARENT_RECORD_ID = "RelatedParentRecordId";
    public static final String ROW_POSITION = "RowPosition";
    public static final String SAMPLE_ID = "SampleId";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * The constructor is protected, so code outside this package and its subclasses cannot build
	 * the wrapper directly; the given RecordModel backs every accessor below.
	 */
	protected PlateWellIndexModel(RecordModel backingModel) {
		super(backingModel);
	}
    /**
     * The cast throws ClassCastException if the stored value is not a String, while a null field
     * passes through the cast and comes back as null.
     */
    public String getColPosition() {
        return (String) getField(COL_POSITION);
    }

    public void setColPosition(final String value) {
        setField(COL_POSITION, value);
    }


	public String getCreatedBy() {
		return (String) getField(CREATED_BY);
	}


	public String getDataRecordName() {
		return (String) getField(DATA_RECORD_NAME);
	}


	/**
	 * The value is returned as a boxed Long, so an unset field gives null, and unboxing that null
	 * to a long throws NullPointerException.
	 */
	public Long getDateCreated() {
		return (Long) getField(DATE_CREATED);
	}

    public String getIndexId() {
        return (String) getField(INDEX_ID);
    }

    public void setIndexId(final String value) {
        setField(INDEX_ID, value);
    }

    public String getIndexTag() {
        return (String) getField(INDEX_TAG);
    }

    public void setIndexTag(final String value) {
        setField(INDEX_TAG, value);
    }

    /**
     * This multi-record id is typed String, while the single InputAssignmentRecordId below is
     * typed Long, so each setter needs its own type and the two values cannot be compared
     * directly.
     */
    public String getInputAssignmentMultiRecordId() {
        return (String) getField(INPUT_ASSIGNMENT_MULTI_RECORD_ID);
    }

    public void setInputAssignmentMultiRecordId(final String value) {
        setField(INPUT_ASSIGNMENT_MULTI_RECORD_ID, value);
    }

    public Long getInputAssignmentRecordId() {
        return (Long) getField(INPUT_ASSIGNMENT_RECORD_ID);
    }

    public void setInputAssignmentRecordId(final Long value) {
        setField(INPUT_ASSIGNMENT_RECORD_ID, value);
    }

    public String getMultiplexInstructions() {
        return (String) getField(MULTIPLEX_INSTRUCTIONS);
    }

    public void setMultiplexInstructions(final String value) {
        setField(MULTIPLEX_INSTRUCTIONS, value);
    }

    public String getOtherSampleId() {
        return (String) getField(OTHER_SAMPLE_ID);
    }

    public void setOtherSampleId(final String value) {
        setField(OTHER_SAMPLE_ID, value);
    }

    /**
     * The parent link is a boxed Long; null means the field is unset, and any numeric comparison
     * must check for null first.
     */
    public Long getRelatedParentRecordId() {
        return (Long) getField(RELATED_PARENT_RECORD_ID);
    }

    public void setRelatedParentRecordId(final Long value) {
        setField(RELATED_PARENT_RECORD_ID, value);
    }

    /**
     * Row and column positions are separate Strings, and no format or range check is made here
     * before setField.
     */
    public String getRowPosition() {
        return (String) getField(ROW_POSITION);
    }

    public void setRowPosition(final String value) {
        setField(ROW_POSITION, value);
    }

    public String getSampleId() {
        return (String) getField(SAMPLE_ID);
    }

    public void setSampleId(final String value) {
        setField(SAMPLE_ID, value);
    }

    /**
     * The last-modified fields have getters only, so this wrapper cannot write them.
     */
    public String getVeloxLastModifiedBy() {
        return (String) getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return (Long) getField(VELOX_LAST_MODIFIED_DATE);
    }

}
