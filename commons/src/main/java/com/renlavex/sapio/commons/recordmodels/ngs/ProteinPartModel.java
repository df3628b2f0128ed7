/*
 * Gives typed access to the fields of a "ProteinPart" record through a wrapped RecordModel,
 * following the same pattern as the Protein wrapper. Each getter casts the value that getField
 * returns for a key constant, and each setter forwards the key and value to setField. Several keys
 * are spelled the same as in the Protein wrapper, such as QuantityOnHand, QuantityPerItem and
 * StructureName, but nothing here links a part to a protein record. Values come back as String,
 * Double, Integer, Boolean or Long, and a stored value of another type makes the cast throw
 * ClassCastException.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * This name must be changed together with DATA_TYPE_NAME, because the code does not derive one
 * from the other.
 */
@ExemplarDataTypeModel(dataTypeName = "ProteinPart")
public class ProteinPartModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "ProteinPart";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String DESCRIPTOR = "Descriptor";
	public static final String FILE_PATH = "FilePath";
	public static final String IS_STRUCTURE_ESTIMATED = "IsStructureEstimated";
	public static final String KEYWORDS = "Keywords";
	public static final String MOLECULAR_WEIGHT = "MolecularWeight";
	public static final String NUM_CHAINS = "NumChains";
	/**
	 * The constant is named PDBID, but the key it carries is "PDBId". Getters and setters pass the
	 * string value verbatim, so the key's exact casing is what reaches getField.
	 */
	public static final String PDBID = "PDBId";
	public static final String PROTEIN_SEQUENCE = "ProteinSequence";
	public static final String QUANTITY_ON_HAND = "QuantityOnHand";
	public static final String QUANTITY_PER_ITEM = "QuantityPerItem";
	/**
	 * RECORD_ID has a constant but no accessor in this class.
	 */
	public static final String RECORD_ID = "RecordId";
	public static final String REORDER_LEVEL_QUANTITY = "ReorderLevelQuantity";
	public static final String STRUCTURE_NAME = "StructureName";
	public static final String UNITS = "Units";
	public static final String VELOX_CHECK_OUT_USER = "VeloxCheckOutUser";
	public static final String VELOX_CURRENT_VERSION = "VeloxCurrentVersion";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * Because the constructor is protected, instances come only from subclasses or code in this
	 * package. The backing model is handed straight to the superclass.
	 */
	protected ProteinPartModel(RecordModel backingModel) {
		super(backingModel); 
	}

	/**
	 * CreatedBy, DataRecordName and DateCreated are read-only through this wrapper: they have
	 * getters and no setters.
	 */
	public String getCreatedBy() {
		return (String) getField(CREATED_BY); 
	}

	public String getDataRecordName() {
		return (String) getField(DATA_RECORD_NAME); 
	}

	public Long getDateCreated() {
		return (Long) getField(DATE_CREATED); 
	}

	public String getDescriptor() {
		return (String) getField(DESCRIPTOR); 
	}

	public void setDescriptor(String value) {
		setField(DESCRIPTOR, value);
	}

	public String getFilePath() {
		return (String) getField(FILE_PATH); 
	}

	public void setFilePath(String value) {
		setField(FILE_PATH, value);
	}

	/**
	 * The flag is a Boolean wrapper, so it can be null as well as TRUE or FALSE. Using it directly
	 * in a condition when it is null throws NullPointerException on unboxing.
	 */
	public Boolean getIsStructureEstimated() {
		return (Boolean) getField(IS_STRUCTURE_ESTIMATED); 
	}

	public void setIsStructureEstimated(Boolean value) {
		setField(IS_STRUCTURE_ESTIMATED, value);
	}

	public String getKeywords() {
		return (String) getField(KEYWORDS); 
	}

	public void setKeywords(String value) {
		setField(KEYWORDS, value);
	}

	public Double getMolecularWeight() {
		return (Double) getField(MOLECULAR_WEIGHT); 
	}

	public void setMolecularWeight(Double value) {
		setField(MOLECULAR_WEIGHT, value);
	}

	/**
	 * The cast is to Integer, so a stored Long or Double is not converted; it throws
	 * ClassCastException. The setter makes no check that the chain count is positive.
	 */
	public Integer getNumChains() {
		return (Integer) getField(NUM_CHAINS); 
	}

	public void setNumChains(Integer value) {
		setField(NUM_CHAINS, value);
	}

	public String getPDBId() {
		return (String) getField(PDBID); 
	}

	public void setPDBId(String value) {
		setField(PDBID, value);
	}

	public String getProteinSequence() {
		return (String) getField(PROTEIN_SEQUENCE); 
	}

	public void setProteinSequence(String value) {
		setField(PROTEIN_SEQUENCE, value);
	}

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

	/**
	 * The reorder level is a Double like QuantityOnHand, but no comparison between the two is made
	 * here. A caller that compares them must handle either one being null.
	 */
	public Double getReorderLevelQuantity() {
		return (Double) getField(REORDER_LEVEL_QUANTITY); 
	}

	public void setReorderLevelQuantity(Double value) {
		setField(REORDER_LEVEL_QUANTITY, value);
	}

	public String getStructureName() {
		return (String) getField(STRUCTURE_NAME); 
	}

	public void setStructureName(String value) {
		setField(STRUCTURE_NAME, value);
	}

	public String getUnits() {
		return (String) getField(UNITS); 
	}

	public void setUnits(String value) {
		setField(UNITS, value);
	}

	/**
	 * VeloxCheckOutUser and VeloxCurrentVersion have setters in this class, unlike
	 * VeloxLastModifiedBy and VeloxLastModifiedDate below, which are only read.
	 */
	public String getVeloxCheckOutUser() {
		return (String) getField(VELOX_CHECK_OUT_USER); 
	}

	public void setVeloxCheckOutUser(String value) {
		setField(VELOX_CHECK_OUT_USER, value);
	}

	/**
	 * The version is read with an Integer cast, so a value stored as another numeric type fails
	 * the cast instead of being widened.
	 */
	public Integer getVeloxCurrentVersion() {
		return (Integer) getField(VELOX_CURRENT_VERSION); 
	}

	public void setVeloxCurrentVersion(Integer value) {
		setField(VELOX_CURRENT_VERSION, value);
	}

	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY); 
	}

	/**
	 * The Long cast passes a null from getField through unchanged, so check for null before
	 * unboxing.
	 */
	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE); 
	}



}
