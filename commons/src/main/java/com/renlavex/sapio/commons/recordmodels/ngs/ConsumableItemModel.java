/*
 * Gives typed access to a "ConsumableItem" record through getters and setters that pass literal
 * field keys to the inherited getField and setField of the wrapped RecordModel. The fields cover
 * barcode and lot flags, position and storage location, expiry, remaining quantity with its units,
 * and validation details. Each field is stored and returned on its own, and no setter changes any
 * other field. Getters cast to Boolean, String, Long or Double, so an empty field yields null and
 * a stored value of another class throws ClassCastException.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Must name the same data type as DATA_TYPE_NAME; the two strings are kept separately.
 */
@ExemplarDataTypeModel(dataTypeName = "ConsumableItem")
public class ConsumableItemModel extends AbstractRecordModelWrapper {
    public final static String DATA_TYPE_NAME = "ConsumableItem";
    public final static String BARCODE_DEFINED = "BarcodeDefined";
    public final static String COL_POSITION = "ColPosition";
    public final static String CONCENTRATION_UNITS = "ConcentrationUnits";
    public final static String CONSUMABLE_BARCODE = "ConsumableBarcode";
    public final static String CONSUMABLE_NAME = "ConsumableName";
    public final static String CONSUMABLE_TYPE = "ConsumableType";
    public final static String CREATED_BY = "CreatedBy";
    public final static String DATA_RECORD_NAME = "DataRecordName";
    public final static String DATE_CREATED = "DateCreated";
    public final static String EXPIRATION_DATE = "ExpirationDate";
    public final static String EXPIRED = "Expired";
    public final static String KIT_LOT_NUMBERS = "KitLotNumbers";
    public final static String LOT_NUMBER = "LotNumber";
    public final static String LOT_NUMBER_DEFINED = "LotNumberDefined";
    public final static String PART_NUMBER = "PartNumber";
    public final static String QUANTITY_REMAINING = "QuantityRemaining";
    public final static String RECORD_ID = "RecordId";
    public final static String ROW_POSITION = "RowPosition";
    public final static String STORAGE_LOCATION_BARCODE = "StorageLocationBarcode";
    public final static String STORAGE_UNIT_PATH = "StorageUnitPath";
    public final static String UNITS = "Units";
    public final static String VALIDATED = "Validated";
    public final static String VALIDATION_DATE = "ValidationDate";
    public final static String VALIDATION_EXPERIMENT_ID = "ValidationExperimentId";
    public final static String VALIDATION_TECHICIAN = "ValidationTechician";
    public final static String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public final static String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";



    /**
     * Protected, so only subclasses and classes in this package can wrap a RecordModel directly;
     * the base class keeps it for every accessor below.
     */
    protected ConsumableItemModel(RecordModel backingModel){
        super(backingModel);
    }

    
    /**
     * Returns a Boolean, not a boolean, so null means no value is stored, and using the result
     * directly as an if condition would then throw NullPointerException.
     */
    public Boolean getBarcodeDefined(){
        return (Boolean) getField("BarcodeDefined" );
    }
    /**
     * Setting this flag does not touch ConsumableBarcode, and setting the barcode does not set
     * this flag.
     */
    public void setBarcodeDefined(Boolean value){
        setField("BarcodeDefined", value);
    }
    
    /**
     * Row and column positions are kept as Strings; this class neither parses nor range-checks
     * them.
     */
    public String getColPosition(){
        return (String) getField("ColPosition" );
    }
    public void setColPosition(String value){
        setField("ColPosition", value);
    }
    
    public String getConcentrationUnits(){
        return (String) getField("ConcentrationUnits" );
    }
    public void setConcentrationUnits(String value){
        setField("ConcentrationUnits", value);
    }
    
    public String getConsumableBarcode(){
        return (String) getField("ConsumableBarcode" );
    }
    public void setConsumableBarcode(String value){
        setField("ConsumableBarcode", value);
    }
    
    public String getConsumableName(){
        return (String) getField("ConsumableName" );
    }
    public void setConsumableName(String value){
        setField("ConsumableName", value);
    }
    
    public String getConsumableType(){
        return (String) getField("ConsumableType" );
    }
    public void setConsumableType(String value){
        setField("ConsumableType", value);
    }
    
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
     * ExpirationDate is a raw Long with no conversion applied here.
     */
    public Long getExpirationDate(){
        return (Long) getField("ExpirationDate" );
    }
    public void setExpirationDate(Long value){
        setField("ExpirationDate", value);
    }
    
    /**
     * Expired is stored separately from ExpirationDate, so setting one leaves the other unchanged,
     * and callers that change the date must update this flag themselves if the two should agree.
     */
    public Boolean getExpired(){
        return (Boolean) getField("Expired" );
    }
    public void setExpired(Boolean value){
        setField("Expired", value);
    }
    
    /**
     * KitLotNumbers is a single String kept beside the separate LotNumber field, and this class
     * applies no format to it.
     */
    public String getKitLotNumbers(){
        return (String) getField("KitLotNumbers" );
    }
    public void setKitLotNumbers(String value){
        setField("KitLotNumbers", value);
    }
    
    public String getLotNumber(){
        return (String) getField("LotNumber" );
    }
    public void setLotNumber(String value){
        setField("LotNumber", value);
    }
    
    /**
     * LotNumberDefined is an independent flag that setLotNumber does not change.
     */
    public Boolean getLotNumberDefined(){
        return (Boolean) getField("LotNumberDefined" );
    }
    public void setLotNumberDefined(Boolean value){
        setField("LotNumberDefined", value);
    }
    
    public String getPartNumber(){
        return (String) getField("PartNumber" );
    }
    public void setPartNumber(String value){
        setField("PartNumber", value);
    }
    
    /**
     * QuantityRemaining carries no unit of its own; the Units field holds that as text, and this
     * class checks neither value.
     */
    public Double getQuantityRemaining(){
        return (Double) getField("QuantityRemaining" );
    }
    public void setQuantityRemaining(Double value){
        setField("QuantityRemaining", value);
    }
    
    public String getRowPosition(){
        return (String) getField("RowPosition" );
    }
    public void setRowPosition(String value){
        setField("RowPosition", value);
    }
    
    /**
     * StorageLocationBarcode and StorageUnitPath are independent Strings, so changing one does not
     * update the other.
     */
    public String getStorageLocationBarcode(){
        return (String) getField("StorageLocationBarcode" );
    }
    public void setStorageLocationBarcode(String value){
        setField("StorageLocationBarcode", value);
    }
    
    public String getStorageUnitPath(){
        return (String) getField("StorageUnitPath" );
    }
    public void setStorageUnitPath(String value){
        setField("StorageUnitPath", value);
    }
    
    public String getUnits(){
        return (String) getField("Units" );
    }
    public void setUnits(String value){
        setField("Units", value);
    }
    
    /**
     * Validated, ValidationDate, ValidationExperimentId and ValidationTechician are separate
     * fields, and setValidated fills none of the others.
     */
    public Boolean getValidated(){
        return (Boolean) getField("Validated" );
    }
    public void setValidated(Boolean value){
        setField("Validated", value);
    }
    
    public Long getValidationDate(){
        return (Long) getField("ValidationDate" );
    }
    public void setValidationDate(Long value){
        setField("ValidationDate", value);
    }
    
    public String getValidationExperimentId(){
        return (String) getField("ValidationExperimentId" );
    }
    public void setValidationExperimentId(String value){
        setField("ValidationExperimentId", value);
    }
    
    /**
     * The key passed here must match the stored field name exactly as written, since getField
     * looks it up by this string.
     */
    public String getValidationTechician(){
        return (String) getField("ValidationTechician" );
    }
    public void setValidationTechician(String value){
        setField("ValidationTechician", value);
    }
    
    /**
     * This field and VeloxLastModifiedDate, like CreatedBy, DataRecordName and DateCreated, have
     * getters but no setters in this class.
     */
    public String getVeloxLastModifiedBy(){
        return (String) getField("VeloxLastModifiedBy" );
    }
    
    public Long getVeloxLastModifiedDate(){
        return (Long) getField("VeloxLastModifiedDate" );
    }
    

}
