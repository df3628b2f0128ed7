/*
 * Gives typed access to one PlateMappingSrcItem record by reading and writing named fields through
 * the inherited getField and setField. No state is held here beyond what the superclass keeps. The
 * creator, creation date, record name and modification fields can only be read.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The type name in the annotation comes from the constant below, so both always hold the same
 * string.
 */
@ExemplarDataTypeModel(dataTypeName = PlateMappingSrcItemModel.DATA_TYPE_NAME)
public class PlateMappingSrcItemModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "PlateMappingSrcItem";

	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATE_CREATED = "DateCreated";
	public static final String RECORD_ID = "RecordId";

	public static final String COL_POSITION = "ColPosition";
	public static final String DESCRIPTION = "Description";
	public static final String IS_CONTROL = "IsControl";
	public static final String ROW_POSITION = "RowPosition";
	/**
	 * SourceItemId is a String, unlike the Long record ids in the other models of this package.
	 */
	public static final String SOURCE_ITEM_ID = "SourceItemId";
		
	/**
	 * The constructor is protected and passes the backing model straight to the superclass.
	 */
	protected PlateMappingSrcItemModel(RecordModel backingModel) {
		super(backingModel);
	}

	/**
	 * The position is stored as text. Nothing here checks it against any plate size.
	 */
	public String getColPosition() {
		return (String)getField(PlateMappingSrcItemModel.COL_POSITION);
	}

	public void setColPosition(String aColPosition) {
		setField(PlateMappingSrcItemModel.COL_POSITION, aColPosition);
	} 

	public String getCreatedBy() {
		return (String)getField(PlateMappingSrcItemModel.CREATED_BY);
	} 

	public String getDataRecordName() {
		return (String)getField(PlateMappingSrcItemModel.DATA_RECORD_NAME);
	} 

	public Long getDateCreated() {
		return (Long)getField(PlateMappingSrcItemModel.DATE_CREATED);
	} 

	public String getDescription() {
		return (String)getField(PlateMappingSrcItemModel.DESCRIPTION);
	}

	public void setDescription(String aDescription) {
		setField(PlateMappingSrcItemModel.DESCRIPTION, aDescription);
	} 

	/**
	 * The getter returns a Boolean that may be null. Unboxing it directly in a condition throws
	 * NullPointerException when the field is empty.
	 */
	public Boolean getIsControl() {
		return (Boolean)getField(PlateMappingSrcItemModel.IS_CONTROL);
	}

	public void setIsControl(Boolean aIsControl) {
		setField(PlateMappingSrcItemModel.IS_CONTROL, aIsControl);
	} 

	public String getRowPosition() {
		return (String)getField(PlateMappingSrcItemModel.ROW_POSITION);
	}

	public void setRowPosition(String aRowPosition) {
		setField(PlateMappingSrcItemModel.ROW_POSITION, aRowPosition);
	} 

	/**
	 * The getter returns whatever String is stored, or null. A value of any other type fails the
	 * cast.
	 */
	public String getSourceItemId() {
		return (String)getField(PlateMappingSrcItemModel.SOURCE_ITEM_ID);
	}

	public void setSourceItemId(String aSourceItemId) {
		setField(PlateMappingSrcItemModel.SOURCE_ITEM_ID, aSourceItemId);
	} 

	public String getVeloxLastModifiedBy() {
		return (String)getField(PlateMappingSrcItemModel.VELOX_LAST_MODIFIED_BY);
	} 

	public Long getVeloxLastModifiedDate() {
		return (Long)getField(PlateMappingSrcItemModel.VELOX_LAST_MODIFIED_DATE);
	} 

}
