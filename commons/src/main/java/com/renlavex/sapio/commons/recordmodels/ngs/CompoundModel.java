/*
 * Gives typed access to a record of the "Compound" data type by wrapping the RecordModel passed to
 * the constructor and reading and writing its fields by string key through the inherited getField
 * and setField. Each getter casts the stored Object to the declared boxed type, so an empty field
 * comes back as null and a value of another class fails with ClassCastException at the cast. The
 * constants name the field keys, but the accessors pass the same text as string literals, so
 * renaming a field means changing both the constant and the literal.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation repeats DATA_TYPE_NAME as a literal, so both strings must name the same data type
 * if either is changed.
 */
@ExemplarDataTypeModel(dataTypeName = "Compound")
public class CompoundModel extends AbstractRecordModelWrapper {
    public final static String DATA_TYPE_NAME = "Compound";
    public final static String CHARGE = "Charge";
    public final static String CHEM_BLID = "ChemBLId";
    public final static String CONSUMABLE_TYPE = "ConsumableType";
    public final static String CREATED_BY = "CreatedBy";
    public final static String DATA_RECORD_NAME = "DataRecordName";
    public final static String DATE_CREATED = "DateCreated";
    public final static String DENSITY = "Density";
    public final static String EXACT_MASS = "ExactMass";
    public final static String EXPIRATION_DATE = "ExpirationDate";
    public final static String FORMULA = "Formula";
    public final static String LOT_NUMBER = "LotNumber";
    public final static String MOLECULAR_WEIGHT = "MolecularWeight";
    public final static String PART_NUMBER = "PartNumber";
    public final static String POLAR_SURFACE_AREA = "PolarSurfaceArea";
    /**
     * RECORD_ID is listed as a key, but this class has no getter or setter for it.
     */
    public final static String RECORD_ID = "RecordId";
    public final static String SMILES = "SMILES";
    public final static String SUBSTANCE_CLASS = "SubstanceClass";
    public final static String TOTAL_HBOND_COUNT = "TotalHBondCount";
    public final static String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public final static String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
    public final static String C_LOG_P = "cLogP";



    /**
     * Protected, so only subclasses and classes in this package can call it directly; the
     * RecordModel goes to the base class, which every getter and setter below then reads and
     * writes.
     */
    protected CompoundModel(RecordModel backingModel){
        super(backingModel);
    }

    
    /**
     * Returns null when no charge is stored, and assigning that result to an int would throw
     * NullPointerException on unboxing.
     */
    public Integer getCharge(){
        return (Integer) getField("Charge" );
    }
    public void setCharge(Integer value){
        setField("Charge", value);
    }
    
    public String getChemBLId(){
        return (String) getField("ChemBLId" );
    }
    public void setChemBLId(String value){
        setField("ChemBLId", value);
    }
    
    public String getConsumableType(){
        return (String) getField("ConsumableType" );
    }
    public void setConsumableType(String value){
        setField("ConsumableType", value);
    }
    
    /**
     * Read-only here: this class has no setter for CreatedBy, DataRecordName, DateCreated,
     * VeloxLastModifiedBy or VeloxLastModifiedDate.
     */
    public String getCreatedBy(){
        return (String) getField("CreatedBy" );
    }
    
    public String getDataRecordName(){
        return (String) getField("DataRecordName" );
    }
    
    /**
     * The date comes back as a raw Long with no conversion, so callers must interpret the number
     * themselves.
     */
    public Long getDateCreated(){
        return (Long) getField("DateCreated" );
    }
    
    /**
     * Density is stored as text, unlike the Double mass fields, so callers must parse it before
     * doing arithmetic with it.
     */
    public String getDensity(){
        return (String) getField("Density" );
    }
    public void setDensity(String value){
        setField("Density", value);
    }
    
    /**
     * The cast accepts only a Double, so a number stored as Float or Integer would throw here
     * instead of being widened.
     */
    public Double getExactMass(){
        return (Double) getField("ExactMass" );
    }
    public void setExactMass(Double value){
        setField("ExactMass", value);
    }
    
    /**
     * ExpirationDate and LotNumber exist on this type but not on CompoundPartModel.
     */
    public Long getExpirationDate(){
        return (Long) getField("ExpirationDate" );
    }
    public void setExpirationDate(Long value){
        setField("ExpirationDate", value);
    }
    
    public String getFormula(){
        return (String) getField("Formula" );
    }
    public void setFormula(String value){
        setField("Formula", value);
    }
    
    public String getLotNumber(){
        return (String) getField("LotNumber" );
    }
    public void setLotNumber(String value){
        setField("LotNumber", value);
    }
    
    public Double getMolecularWeight(){
        return (Double) getField("MolecularWeight" );
    }
    public void setMolecularWeight(Double value){
        setField("MolecularWeight", value);
    }
    
    public String getPartNumber(){
        return (String) getField("PartNumber" );
    }
    public void setPartNumber(String value){
        setField("PartNumber", value);
    }
    
    public Double getPolarSurfaceArea(){
        return (Double) getField("PolarSurfaceArea" );
    }
    public void setPolarSurfaceArea(Double value){
        setField("PolarSurfaceArea", value);
    }
    
    public String getSMILES(){
        return (String) getField("SMILES" );
    }
    public void setSMILES(String value){
        setField("SMILES", value);
    }
    
    public String getSubstanceClass(){
        return (String) getField("SubstanceClass" );
    }
    public void setSubstanceClass(String value){
        setField("SubstanceClass", value);
    }
    
    public Integer getTotalHBondCount(){
        return (Integer) getField("TotalHBondCount" );
    }
    public void setTotalHBondCount(Integer value){
        setField("TotalHBondCount", value);
    }
    
    public String getVeloxLastModifiedBy(){
        return (String) getField("VeloxLastModifiedBy" );
    }
    
    public Long getVeloxLastModifiedDate(){
        return (Long) getField("VeloxLastModifiedDate" );
    }
    
    /**
     * The lower-case c in the getter and setter names follows the key "cLogP", which must keep
     * that exact case when passed to getField.
     */
    public Double getcLogP(){
        return (Double) getField("cLogP" );
    }
    public void setcLogP(Double value){
        setField("cLogP", value);
    }
    

}
