/*
 * Gives typed access to one Plate record through named fields read with the inherited getField and
 * written with setField. Every getter casts to a fixed type, so a stored value of another type
 * throws ClassCastException. Rows, columns and well count are kept as separate fields with no
 * check between them. Creator, creation date, record name and modification fields have getters
 * only.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation's type name is the DATA_TYPE_NAME constant, so the two stay in step.
 */
@ExemplarDataTypeModel(dataTypeName = PlateModel.DATA_TYPE_NAME)
public class PlateModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "Plate";

	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATE_CREATED = "DateCreated";
	public static final String RECORD_ID = "RecordId";

	/**
	 * These strings are the field keys. The constant QCSTATUS maps to "QCStatus", and the getter
	 * and setter use the capitalised form getQCStatus.
	 */
	public static final String COL_POSITION = "ColPosition";
	public static final String EXEMPLAR_PLATE_STATUS = "ExemplarPlateStatus";
	public static final String IS_CIRCULAR = "IsCircular";
	public static final String IS_HIGH_THROUGHPUT = "IsHighThroughput";
	public static final String PLATE_BARCODE = "PlateBarcode";
	public static final String PLATE_COLUMNS = "PlateColumns";
	public static final String PLATE_ID = "PlateId";
	public static final String PLATE_NOTE = "PlateNote";
	public static final String PLATE_ROWS = "PlateRows";
	public static final String PLATE_SAMPLE_TYPE = "PlateSampleType";
	public static final String PLATE_TYPE = "PlateType";
	public static final String PLATE_WELL_CNT = "PlateWellCnt";
	public static final String QCSTATUS = "QCStatus";
	public static final String RELATED_RNA_SAMPLES = "RelatedRnaSamples";
	public static final String ROW_POSITION = "RowPosition";
	public static final String STORAGE_LOCATION_BARCODE = "StorageLocationBarcode";
	public static final String STORAGE_UNIT_PATH = "StorageUnitPath";
		
	/**
	 * The constructor is protected and forwards the backing model to the superclass, which holds
	 * all field values.
	 */
	protected PlateModel(RecordModel backingModel) {
		super(backingModel);
	}

	/**
	 * A plate also carries its own row and column position as Strings, separate from its size
	 * fields.
	 */
	public String getColPosition() {
		return (String)getField(PlateModel.COL_POSITION);
	}

	public void setColPosition(String aColPosition) {
		setField(PlateModel.COL_POSITION, aColPosition);
	} 

	public String getCreatedBy() {
		return (String)getField(PlateModel.CREATED_BY);
	} 

	public String getDataRecordName() {
		return (String)getField(PlateModel.DATA_RECORD_NAME);
	} 

	public Long getDateCreated() {
		return (Long)getField(PlateModel.DATE_CREATED);
	} 

	public String getExemplarPlateStatus() {
		return (String)getField(PlateModel.EXEMPLAR_PLATE_STATUS);
	}

	public void setExemplarPlateStatus(String aExemplarPlateStatus) {
		setField(PlateModel.EXEMPLAR_PLATE_STATUS, aExemplarPlateStatus);
	} 

	/**
	 * The getter returns a Boolean that may be null. Unboxing it in a condition throws
	 * NullPointerException when the field is empty.
	 */
	public Boolean getIsCircular() {
		return (Boolean)getField(PlateModel.IS_CIRCULAR);
	}

	public void setIsCircular(Boolean aIsCircular) {
		setField(PlateModel.IS_CIRCULAR, aIsCircular);
	} 

	public Boolean getIsHighThroughput() {
		return (Boolean)getField(PlateModel.IS_HIGH_THROUGHPUT);
	}

	public void setIsHighThroughput(Boolean aIsHighThroughput) {
		setField(PlateModel.IS_HIGH_THROUGHPUT, aIsHighThroughput);
	} 

	/**
	 * The barcode and the plate id are separate Strings. Nothing here checks that either is
	 * present or unique.
	 */
	public String getPlateBarcode() {
		return (String)getField(PlateModel.PLATE_BARCODE);
	}

	public void setPlateBarcode(String aPlateBarcode) {
		setField(PlateModel.PLATE_BARCODE, aPlateBarcode);
	} 

	/**
	 * Columns and rows are Integers, while the well count is a Short. Setting rows and columns
	 * does not update the count.
	 */
	public Integer getPlateColumns() {
		return (Integer)getField(PlateModel.PLATE_COLUMNS);
	}

	public void setPlateColumns(Integer aPlateColumns) {
		setField(PlateModel.PLATE_COLUMNS, aPlateColumns);
	} 

	public String getPlateId() {
		return (String)getField(PlateModel.PLATE_ID);
	}

	public void setPlateId(String aPlateId) {
		setField(PlateModel.PLATE_ID, aPlateId);
	} 

	public String getPlateNote() {
		return (String)getField(PlateModel.PLATE_NOTE);
	}

	public void setPlateNote(String aPlateNote) {
		setField(PlateModel.PLATE_NOTE, aPlateNote);
	} 

	public Integer getPlateRows() {
		return (Integer)getField(PlateModel.PLATE_ROWS);
	}

	public void setPlateRows(Integer aPlateRows) {
		setField(PlateModel.PLATE_ROWS, aPlateRows);
	} 

	public String getPlateSampleType() {
		return (String)getField(PlateModel.PLATE_SAMPLE_TYPE);
	}

	public void setPlateSampleType(String aPlateSampleType) {
		setField(PlateModel.PLATE_SAMPLE_TYPE, aPlateSampleType);
	} 

	public String getPlateType() {
		return (String)getField(PlateModel.PLATE_TYPE);
	}

	public void setPlateType(String aPlateType) {
		setField(PlateModel.PLATE_TYPE, aPlateType);
	} 

	/**
	 * The well count must be stored as a Short. An Integer 96 makes this cast throw
	 * ClassCastException. A Short caps the count at 32767, which is well above 8 times 12 equals
	 * 96.
	 */
	public Short getPlateWellCnt() {
		return (Short)getField(PlateModel.PLATE_WELL_CNT);
	}

	public void setPlateWellCnt(Short aPlateWellCnt) {
		setField(PlateModel.PLATE_WELL_CNT, aPlateWellCnt);
	} 

	public String getQCStatus() {
		return (String)getField(PlateModel.QCSTATUS);
	}

	public void setQCStatus(String aQCStatus) {
		setField(PlateModel.QCSTATUS, aQCStatus);
	} 

	/**
	 * The related RNA samples are held in one String, not a list, so any splitting is left to the
	 * caller.
	 */
	public String getRelatedRnaSamples() {
		return (String)getField(PlateModel.RELATED_RNA_SAMPLES);
	}

	public void setRelatedRnaSamples(String aRelatedRnaSamples) {
		setField(PlateModel.RELATED_RNA_SAMPLES, aRelatedRnaSamples);
	} 

	public String getRowPosition() {
		return (String)getField(PlateModel.ROW_POSITION);
	}

	public void setRowPosition(String aRowPosition) {
		setField(PlateModel.ROW_POSITION, aRowPosition);
	} 

	/**
	 * The storage barcode and storage unit path are independent Strings. Updating one leaves the
	 * other as it was.
	 */
	public String getStorageLocationBarcode() {
		return (String)getField(PlateModel.STORAGE_LOCATION_BARCODE);
	}

	public void setStorageLocationBarcode(String aStorageLocationBarcode) {
		setField(PlateModel.STORAGE_LOCATION_BARCODE, aStorageLocationBarcode);
	} 

	public String getStorageUnitPath() {
		return (String)getField(PlateModel.STORAGE_UNIT_PATH);
	}

	public void setStorageUnitPath(String aStorageUnitPath) {
		setField(PlateModel.STORAGE_UNIT_PATH, aStorageUnitPath);
	} 

	public String getVeloxLastModifiedBy() {
		return (String)getField(PlateModel.VELOX_LAST_MODIFIED_BY);
	} 

	public Long getVeloxLastModifiedDate() {
		return (Long)getField(PlateModel.VELOX_LAST_MODIFIED_DATE);
	} 

}
