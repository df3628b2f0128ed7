/*
 * Gives typed read and write access to the fields of a "Protein" record held in a wrapped
 * RecordModel. Each getter passes one of the key constants below to the inherited getField and
 * casts the result to the declared type. Each setter passes the key and the value to setField. The
 * class keeps no fields of its own, so every read and write goes through the backing model held by
 * the superclass. A stored value of another type makes the getter's cast throw ClassCastException.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation repeats the string held in DATA_TYPE_NAME, and nothing in the code ties the two
 * together, so a rename has to change both.
 */
@ExemplarDataTypeModel(dataTypeName = "Protein")
public class ProteinModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "Protein";
	public static final String BARCODE = "Barcode";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String EXPIRATION_DATE = "ExpirationDate";
	public static final String LOT_NUMBER = "LotNumber";
	public static final String PART_NUMBER = "PartNumber";
	public static final String QUANTITY_ON_HAND = "QuantityOnHand";
	public static final String QUANTITY_PER_ITEM = "QuantityPerItem";
	/**
	 * RECORD_ID is exposed only as a constant; this class has no getter or setter for it.
	 */
	public static final String RECORD_ID = "RecordId";
	public static final String STORAGE_UNIT_PATH = "StorageUnitPath";
	public static final String STRUCTURE_NAME = "StructureName";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * Because the constructor is protected, only subclasses or code in this package can wrap a
	 * RecordModel. The backing model goes straight to the superclass with no check here.
	 */
	protected ProteinModel(RecordModel backingModel) {
		super(backingModel); 
	}

	public String getBarcode() {
		return (String) getField(BARCODE); 
	}

	public void setBarcode(String value) {
		setField(BARCODE, value);
	}

	/**
	 * CreatedBy, DataRecordName and DateCreated have getters but no setters in this class, so this
	 * wrapper cannot change them.
	 */
	public String getCreatedBy() {
		return (String) getField(CREATED_BY); 
	}

	public String getDataRecordName() {
		return (String) getField(DATA_RECORD_NAME); 
	}

	/**
	 * If getField yields null, the Long cast passes it through. Check the result before unboxing
	 * it to long, or it throws NullPointerException.
	 */
	public Long getDateCreated() {
		return (Long) getField(DATE_CREATED); 
	}

	public Long getExpirationDate() {
		return (Long) getField(EXPIRATION_DATE); 
	}

	public void setExpirationDate(Long value) {
		setField(EXPIRATION_DATE, value);
	}

	public String getLotNumber() {
		return (String) getField(LOT_NUMBER); 
	}

	public void setLotNumber(String value) {
		setField(LOT_NUMBER, value);
	}

	public String getPartNumber() {
		return (String) getField(PART_NUMBER); 
	}

	public void setPartNumber(String value) {
		setField(PART_NUMBER, value);
	}

	/**
	 * Quantities are Double, and the setter forwards any value, including null or a negative
	 * number, with no range check.
	 */
	public Double getQuantityOnHand() {
		return (Double) getField(QUANTITY_ON_HAND); 
	}

	public void setQuantityOnHand(Double value) {
		setField(QUANTITY_ON_HAND, value);
	}

	public Double getQuantityPerItem() {
		return (Double) getField(QUANTITY_PER_ITEM); 
	}

	public void setQuantityPerItem(Double value) {
		setField(QUANTITY_PER_ITEM, value);
	}

	public String getStorageUnitPath() {
		return (String) getField(STORAGE_UNIT_PATH); 
	}

	public void setStorageUnitPath(String value) {
		setField(STORAGE_UNIT_PATH, value);
	}

	public String getStructureName() {
		return (String) getField(STRUCTURE_NAME); 
	}

	public void setStructureName(String value) {
		setField(STRUCTURE_NAME, value);
	}

	/**
	 * VeloxLastModifiedBy and VeloxLastModifiedDate are read-only here, like the other audit
	 * fields above.
	 */
	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY); 
	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE); 
	}



}
