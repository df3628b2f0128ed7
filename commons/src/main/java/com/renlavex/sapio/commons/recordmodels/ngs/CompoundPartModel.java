/*
 * Wraps a RecordModel of the "CompoundPart" data type and exposes its fields as typed getters and
 * setters that forward string keys to the inherited getField and setField. Its keys match
 * CompoundModel's, with MOL, QuantityOnHand and molregno added and ExpirationDate and LotNumber
 * absent. Each getter casts the stored value to a boxed type, giving null for an empty field and
 * ClassCastException for a value of another class.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The dataTypeName literal and DATA_TYPE_NAME must stay equal, since each states the data type on
 * its own.
 */
@ExemplarDataTypeModel(dataTypeName = "CompoundPart")
public class CompoundPartModel extends AbstractRecordModelWrapper {
    /**
     * These constants hold the same strings the accessors pass as literals, so editing a constant
     * alone leaves the accessors using the old key.
     */
    public final static String DATA_TYPE_NAME = "CompoundPart";
    public final static String CHARGE = "Charge";
    public final static String CHEM_BLID = "ChemBLId";
    public final static String CONSUMABLE_TYPE = "ConsumableType";
    public final static String CREATED_BY = "CreatedBy";
    public final static String DATA_RECORD_NAME = "DataRecordName";
    public final static String DATE_CREATED = "DateCreated";
    public final static String DENSITY = "Density";
    public final static String EXACT_MASS = "ExactMass";
    public final static String FORMULA = "Formula";
    public final static String MOL = "MOL";
    public final static String MOLECULAR_WEIGHT = "MolecularWeight";
    public final static String PART_NUMBER = "PartNumber";
    public final static String POLAR_SURFACE_AREA = "PolarSurfaceArea";
    public final static String QUANTITY_ON_HAND = "QuantityOnHand";
    public final static String RECORD_ID = "RecordId";
    public final static String SMILES = "SMILES";
    public final static String SUBSTANCE_CLASS = "SubstanceClass";
    public final static String TOTAL_HBOND_COUNT = "TotalHBondCount";
    public final static String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public final static String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
    public final static String C_LOG_P = "cLogP";
    public final static String MOLREGNO = "molregno";



    /**
     * Protected constructor, so instances come from subclasses or code in this package; every
     * accessor works on the RecordModel handed to the base class here.
     */
    protected CompoundPartModel(RecordModel backingModel){
        super(backingModel);
    }

    
    /**
     * Charge is an Integer that can be null; callers doing arithmetic with it must check for null
     * before unboxing.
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
     * No setter exists in this class for CreatedBy, DataRecordName, DateCreated or the two
     * VeloxLastModified fields, so they can only be read through it.
     */
    public String getCreatedBy(){
        return (String) getField("CreatedBy" );
    }
    
    public String getDataRecordName(){
        return (String) getField("DataRecordName" );
    }
    
    public Long getDateCreated(){
        return (Long) getField("DateCreated" );
    }
    
    /**
     * Density is a String rather than a number, so this class neither parses nor validates it.
     */
    public String getDensity(){
        return (String) getField("Density" );
    }
    public void setDensity(String value){
        setField("Density", value);
    }
    
    public Double getExactMass(){
        return (Double) getField("ExactMass" );
    }
    public void setExactMass(Double value){
        setField("ExactMass", value);
    }
    
    public String getFormula(){
        return (String) getField("Formula" );
    }
    public void setFormula(String value){
        setField("Formula", value);
    }
    
    /**
     * MOL is held as a single String field, and nothing here parses or checks its content.
     */
    public String getMOL(){
        return (String) getField("MOL" );
    }
    public void setMOL(String value){
        setField("MOL", value);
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
    
    /**
     * QuantityOnHand is a Double, so fractional amounts are kept; a null result means no quantity
     * is stored, which is not the same as zero.
     */
    public Double getQuantityOnHand(){
        return (Double) getField("QuantityOnHand" );
    }
    public void setQuantityOnHand(Double value){
        setField("QuantityOnHand", value);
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
    
    /**
     * TotalHBondCount is cast to Integer, so a count stored as Long or Short would throw
     * ClassCastException here.
     */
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
    
    public Double getcLogP(){
        return (Double) getField("cLogP" );
    }
    public void setcLogP(Double value){
        setField("cLogP", value);
    }
    
    /**
     * molregno is read as a Long, so a value stored as Integer would fail this cast even though it
     * would fit in a long.
     */
    public Long getmolregno(){
        return (Long) getField("molregno" );
    }
    public void setmolregno(Long value){
        setField("molregno", value);
    }
    

}
