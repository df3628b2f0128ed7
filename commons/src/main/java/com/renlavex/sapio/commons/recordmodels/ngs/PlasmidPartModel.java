/*
 * Wraps a PlasmidPart record so callers can read and write its fields through typed methods that
 * forward one of the constants below to the inherited getField or setField. ExpirationDate is
 * handled as Long, Expired as Boolean, QuantityRemaining as Double, and the rest as String. The
 * creation and last-modified fields have getters only.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * This literal and DATA_TYPE_NAME are written separately, so a rename has to update both.
 */
@ExemplarDataTypeModel(dataTypeName = "PlasmidPart")
public class PlasmidPartModel extends AbstractRecordModelWrapper{

	public static final String DATA_TYPE_NAME = "PlasmidPart";

	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String EXPIRATION_DATE = "ExpirationDate";
	public static final String EXPIRED = "Expired";
	public static final String KIT_LOT_NUMBERS = "KitLotNumbers";
	public static final String LOT_NUMBER = "LotNumber";
	public static final String NAME = "Name";
	public static final String PLASMID_BARCODE = "PlasmidBarcode";
	public static final String PLASMID_TYPE = "PlasmidType";
	public static final String QUANTITY_REMAINING = "QuantityRemaining";
	public static final String RECORD_ID = "RecordId";
	public static final String SEQUENCE = "Sequence";
	public static final String UNITS = "Units";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * Protected, so direct construction is limited to this package and subclasses.
	 */
	protected PlasmidPartModel(RecordModel backingModel) {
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
	 * Returns the raw Long with no conversion to a date type.
	 */
	public Long getExpirationDate() {
		return getField(EXPIRATION_DATE);
	}

	public void setExpirationDate(Long expirationDate) {
		setField(EXPIRATION_DATE, expirationDate);
	}

	/**
	 * Expired is stored separately from ExpirationDate. Nothing here derives one from the other,
	 * so setting the date does not update this flag. Unboxing a null result into a boolean throws
	 * NullPointerException.
	 */
	public Boolean getExpired() {
		return getField(EXPIRED);
	}

	public void setExpired(Boolean expired) {
		setField(EXPIRED, expired);
	}

	/**
	 * KitLotNumbers is a single String alongside the separate LotNumber; this class does not split
	 * it or check that LotNumber appears in it.
	 */
	public String getKitLotNumbers() {
		return getField(KIT_LOT_NUMBERS);
	}

	public void setKitLotNumbers(String kitLotNumbers) {
		setField(KIT_LOT_NUMBERS, kitLotNumbers);
	}

	public String getLotNumber() {
		return getField(LOT_NUMBER);
	}

	public void setLotNumber(String lotNumber) {
		setField(LOT_NUMBER, lotNumber);
	}

	public String getName() {
		return getField(NAME);
	}

	public void setName(String name) {
		setField(NAME, name);
	}

	public String getPlasmidBarcode() {
		return getField(PLASMID_BARCODE);
	}

	public void setPlasmidBarcode(String plasmidBarcode) {
		setField(PLASMID_BARCODE, plasmidBarcode);
	}

	public String getPlasmidType() {
		return getField(PLASMID_TYPE);
	}

	public void setPlasmidType(String plasmidType) {
		setField(PLASMID_TYPE, plasmidType);
	}

	/**
	 * Only read and written here; this class never decreases it when the part is used.
	 */
	public Double getQuantityRemaining() {
		return getField(QUANTITY_REMAINING);
	}

	public void setQuantityRemaining(Double quantityRemaining) {
		setField(QUANTITY_REMAINING, quantityRemaining);
	}

	public String getSequence() {
		return getField(SEQUENCE);
	}

	/**
	 * Stores the sequence text as given, with no validation.
	 */
	public void setSequence(String sequence) {
		setField(SEQUENCE, sequence);
	}

	public String getUnits() {
		return getField(UNITS);
	}

	public void setUnits(String units) {
		setField(UNITS, units);
	}

	/**
	 * Read-only here, like getVeloxLastModifiedDate below.
	 */
	public String getVeloxLastModifiedBy() {
		return getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return getField(VELOX_LAST_MODIFIED_DATE);
	}

}
