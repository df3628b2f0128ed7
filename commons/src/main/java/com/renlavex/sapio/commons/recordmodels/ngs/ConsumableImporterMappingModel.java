/*
 * Maps a "ConsumableImporterMapping" record to typed accessors, forwarding each field key to the
 * inherited getField and setField of the wrapped RecordModel. DataField, DataType, DisplayName,
 * MappingGroup, MappingName and MappingOrder can be both read and written. CreatedBy,
 * DataRecordName, DateCreated and the two VeloxLastModified fields have getters only. Each getter
 * casts to a boxed type and returns null for an empty field.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * This literal must stay equal to DATA_TYPE_NAME, since the two are written out separately.
 */
@ExemplarDataTypeModel(dataTypeName = "ConsumableImporterMapping")
public class ConsumableImporterMappingModel extends AbstractRecordModelWrapper {
    public final static String DATA_TYPE_NAME = "ConsumableImporterMapping";
    public final static String CREATED_BY = "CreatedBy";
    public final static String DATA_FIELD = "DataField";
    public final static String DATA_RECORD_NAME = "DataRecordName";
    public final static String DATA_TYPE = "DataType";
    public final static String DATE_CREATED = "DateCreated";
    public final static String DISPLAY_NAME = "DisplayName";
    public final static String MAPPING_GROUP = "MappingGroup";
    public final static String MAPPING_NAME = "MappingName";
    public final static String MAPPING_ORDER = "MappingOrder";
    public final static String RECORD_ID = "RecordId";
    public final static String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public final static String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";



    /**
     * The RecordModel passed here is the only state; the accessors hold no copies of their own, so
     * each read goes back through getField.
     */
    protected ConsumableImporterMappingModel(RecordModel backingModel){
        super(backingModel);
    }

    
    public String getCreatedBy(){
        return (String) getField("CreatedBy" );
    }
    
    public String getDataField(){
        return (String) getField("DataField" );
    }
    public void setDataField(String value){
        setField("DataField", value);
    }
    
    public String getDataRecordName(){
        return (String) getField("DataRecordName" );
    }
    
    /**
     * DataType is a plain String field on the record, separate from DATA_TYPE_NAME, which names
     * the record's own type.
     */
    public String getDataType(){
        return (String) getField("DataType" );
    }
    public void setDataType(String value){
        setField("DataType", value);
    }
    
    public Long getDateCreated(){
        return (Long) getField("DateCreated" );
    }
    
    public String getDisplayName(){
        return (String) getField("DisplayName" );
    }
    public void setDisplayName(String value){
        setField("DisplayName", value);
    }
    
    /**
     * MappingGroup also appears on ConsumableImportingMapConfigModel, but nothing in either class
     * links the two records.
     */
    public String getMappingGroup(){
        return (String) getField("MappingGroup" );
    }
    public void setMappingGroup(String value){
        setField("MappingGroup", value);
    }
    
    public String getMappingName(){
        return (String) getField("MappingName" );
    }
    public void setMappingName(String value){
        setField("MappingName", value);
    }
    
    /**
     * MappingOrder is a Short, so the setter cannot take values outside -32768 to 32767, and a
     * number stored as Integer would fail this cast.
     */
    public Short getMappingOrder(){
        return (Short) getField("MappingOrder" );
    }
    public void setMappingOrder(Short value){
        setField("MappingOrder", value);
    }
    
    public String getVeloxLastModifiedBy(){
        return (String) getField("VeloxLastModifiedBy" );
    }
    
    public Long getVeloxLastModifiedDate(){
        return (Long) getField("VeloxLastModifiedDate" );
    }
    

}
