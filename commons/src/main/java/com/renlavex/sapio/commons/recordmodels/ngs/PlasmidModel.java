/*
 * Wraps a Plasmid record so callers can read and write its fields through typed getters and
 * setters. Each method forwards one of the constants below as the key to the inherited getField or
 * setField. The three quantity fields are handled as Double and the descriptive fields as String.
 * CreatedBy, DataRecordName, DateCreated and the VeloxLastModified pair can be read but not
 * written through this class.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation literal and DATA_TYPE_NAME are separate copies of the same name and must change
 * together.
 */
@ExemplarDataTypeModel(dataTypeName = "Plasmid")
public class PlasmidModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "Plasmid";

	/**
	 * Changing a constant's string value changes which record field its accessors use; RECORD_ID
	 * has no accessor here.
	 */
	public static final String CONCENTRATION_UNITS = "ConcentrationUnits";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String GENEBANK_ATTACHMENT = "GenebankAttachment";
	public static final String NAME = "Name";
	public static final String PLASMID_CLASSIFICATION = "PlasmidClassification";
	public static final String PLASMID_TYPE = "PlasmidType";
	public static final String QUANTITY_ON_HAND = "QuantityOnHand";
	public static final String QUANTITY_PER_ITEM = "QuantityPerItem";
	public static final String RECORD_ID = "RecordId";
	public static final String REORDER_LEVEL_QUANTITY = "ReorderLevelQuantity";
	public static final String SEQUENCE = "Sequence";
	public static final String UNITS = "Units";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * Protected, so only this package and subclasses can construct it directly; all reads and
	 * writes go through the given backing model.
	 */
	protected PlasmidModel(RecordModel backingModel) {
		super(backingModel);
	}

	public String getConcentrationUnits() {
		return getField(CONCENTRATION_UNITS);
	}

	/**
	 * ConcentrationUnits and Units are two separate fields; setting one leaves the other
	 * unchanged.
	 */
	public void setConcentrationUnits(String concentrationUnits) {
		setField(CONCENTRATION_UNITS, concentrationUnits);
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
	 * Returned as a plain String; this class does not open or parse whatever the field refers to.
	 */
	public String getGenebankAttachment() {
		return getField(GENEBANK_ATTACHMENT);
	}

	public void setGenebankAttachment(String genebankAttachment) {
		setField(GENEBANK_ATTACHMENT, genebankAttachment);
	}

	public String getName() {
		return getField(NAME);
	}

	public void setName(String name) {
		setField(NAME, name);
	}

	public String getPlasmidClassification() {
		return getField(PLASMID_CLASSIFICATION);
	}

	public void setPlasmidClassification(String plasmidClassification) {
		setField(PLASMID_CLASSIFICATION, plasmidClassification);
	}

	public String getPlasmidType() {
		return getField(PLASMID_TYPE);
	}

	public void setPlasmidType(String plasmidType) {
		setField(PLASMID_TYPE, plasmidType);
	}

	/**
	 * Returned as Double, so callers that unbox must check for null. No arithmetic against
	 * QuantityPerItem or ReorderLevelQuantity happens here; any comparison is left to callers.
	 */
	public Double getQuantityOnHand() {
		return getField(QUANTITY_ON_HAND);
	}

	public void setQuantityOnHand(Double quantityOnHand) {
		setField(QUANTITY_ON_HAND, quantityOnHand);
	}

	public Double getQuantityPerItem() {
		return getField(QUANTITY_PER_ITEM);
	}

	public void setQuantityPerItem(Double quantityPerItem) {
		setField(QUANTITY_PER_ITEM, quantityPerItem);
	}

	/**
	 * The reorder level is only stored here; nothing in this class compares it with QuantityOnHand
	 * or acts when stock falls below it.
	 */
	public Double getReorderLevelQuantity() {
		return getField(REORDER_LEVEL_QUANTITY);
	}

	public void setReorderLevelQuantity(Double reorderLevelQuantity) {
		setField(REORDER_LEVEL_QUANTITY, reorderLevelQuantity);
	}

	public String getSequence() {
		return getField(SEQUENCE);
	}

	/**
	 * Stores the sequence text as given, with no check on its characters or length.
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
