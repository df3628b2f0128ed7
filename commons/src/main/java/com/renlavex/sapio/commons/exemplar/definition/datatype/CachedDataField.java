/*
 * Keeps the data field name, display name and field type read once from a field definition,
 * together with the definition itself. Callers then need no further calls on the definition for
 * these values.
 */
package com.renlavex.sapio.commons.exemplar.definition.datatype;

import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;

/**
 * A cached-up minimal version of a data field
 */
public class CachedDataField
{

    private final String           dataFieldName;
    private final String           displayName;
    private final VeloxFieldDefinition.FieldType fieldType;
    private final VeloxFieldDefinition<?> fieldDefinition;

    /**
     * The three values are read eagerly. A RemoteException or ServerException here propagates out
     * of CachedDataType.getDataFieldMap, which is building the cache.
     */
    public CachedDataField(VeloxFieldDefinition veloxFieldDefinition) throws RemoteException, ServerException
    {
        dataFieldName = veloxFieldDefinition.getDataFieldName();
        displayName = veloxFieldDefinition.getDisplayName();
        fieldType = veloxFieldDefinition.getDataFieldType();
        fieldDefinition = veloxFieldDefinition;
    }

    public String getDataFieldName()
    {
        return dataFieldName;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public VeloxFieldDefinition.FieldType getFieldType()
    {
        return fieldType;
    }

    /**
     * @return a copy of the field definition. For advanced uses.
     */
    public VeloxFieldDefinition<?> getVeloxFieldDefinition()
    {
        return fieldDefinition.copy();
    }

}
