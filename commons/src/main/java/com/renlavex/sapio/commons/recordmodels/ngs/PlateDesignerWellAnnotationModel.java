/*
 * Wraps a PlateDesignerWellAnnotation record so that its Notes text and its RelatedParentRecordId
 * number can be read and written by key through the inherited getField and setField. The creation
 * and last-modified fields have getters only.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * This literal must stay equal to DATA_TYPE_NAME, since the two are written separately.
 */
@ExemplarDataTypeModel(dataTypeName = "PlateDesignerWellAnnotation")
public class PlateDesignerWellAnnotationModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "PlateDesignerWellAnnotation";

	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String NOTES = "Notes";
	public static final String RECORD_ID = "RecordId";
	/**
	 * Handled as a Long; this class stores the number without checking the record it points at.
	 */
	public static final String RELATED_PARENT_RECORD_ID = "RelatedParentRecordId";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * Protected, so direct construction is limited to this package and subclasses.
	 */
	protected PlateDesignerWellAnnotationModel(RecordModel backingModel) {
		super(backingModel);
	}

	public String getCreatedBy() {
		return getField(CREATED_BY);
	}

	public String getDataRecordName() {
		// The explicit cast gives the caller the same String type that the other getters get from
		// their declared return type alone.
		return (String) getField(DATA_RECORD_NAME);
	}

	public Long getDateCreated() {
		return (Long) getField(DATE_CREATED);
	}

	public String getNotes() {
		return getField(NOTES);
	}

	public void setNotes(String notes) {
		// Passes the notes through with no null or length check.
		setField(NOTES, notes);
	}

	public Long getRelatedParentRecordId() {
		return getField(RELATED_PARENT_RECORD_ID);
	}

	public void setRelatedParentRecordId(Long relatedParentRecordId) {
		setField(RELATED_PARENT_RECORD_ID, relatedParentRecordId);
	}

	public String getVeloxLastModifiedBy() {
		return getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return getField(VELOX_LAST_MODIFIED_DATE);
	}

}
