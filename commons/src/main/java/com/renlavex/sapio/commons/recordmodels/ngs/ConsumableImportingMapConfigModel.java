/*
 * Wraps a RecordModel of the "ConsumableImportingMapConfig" data type, reading and writing
 * MappingGroup and MappingOrder through the inherited getField and setField. The remaining fields
 * are exposed through getters only. Getters cast to boxed types, so empty fields come back as
 * null.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = "ConsumableImportingMapConfig")
public class ConsumableImportingMapConfigModel extends AbstractRecordModelWrapper {
    public final static String DATA_TYPE_NAME = "ConsumableImportingMapConfig";
    public final static String CREATED_BY = "CreatedBy";
    public final static String DATA_RECORD_NAME = "DataRecordName";
    public final static String DATE_CREATED = "DateCreated";
    public final static String MAPPING_GROUP = "MappingGroup";
    public final static String MAPPING_ORDER = "MappingOrder";
    public final static String RECORD_ID = "RecordId";
    public final static String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public final static String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";



    /**
     * Protected, so construction is limited to subclasses and this package; the base class keeps
     * the RecordModel that the accessors use.
     */
    protected ConsumableImportingMapConfigModel(RecordModel backingModel){
        super(backingModel);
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
    
    public String getMappingGroup(){
        return (String) getField("MappingGroup" );
    }
    public void setMappingGroup(String value){
        setField("MappingGroup", value);
    }
    
    /**
     * Returns a Short, and unboxing a null result, for example in a comparison with <, throws
     * NullPointerException.
     */
    public Short getMappingOrder(){
        return (Short) getField("MappingOrder" );
    }
    public void setMappingOrder(Short value){
        setField("MappingOrder", value);
    }
    
    /**
     * No setter is offered for this field or the other read-only keys in this class.
     */
    public String getVeloxLastModifiedBy(){
        return (String) getField("VeloxLastModifiedBy" );
    }
    
    public Long getVeloxLastModifiedDate(){
        return (Long) getField("VeloxLastModifiedDate" );
    }
    

}
