/*
 * Serves data type metadata from a cache keyed by type name. Each entry is built on first request
 * from the DataTypeManager definition, seen through the context user. A name with no definition is
 * cached as an empty placeholder. Every lookup except isDataTypePresent runs validateTypeExists
 * before answering, which throws for a missing type unless the test-driver properties relax the
 * check. The user and exemplarContext used here come from ManagerBase once setExemplarContext has
 * run.
 */
package com.renlavex.sapio.commons.exemplar.definition.datatype;

import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarTestDriverProperties;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DataTypeHelperImpl extends ManagerBase implements DataTypeHelper
{

    /**
     * Entries are never evicted. A missing type is cached as a placeholder, so a type added later
     * still reads as missing for the life of this instance.
     */
    private final Map<String,CachedDataType> dataTypeCache;

    @IgnoreAccessRestriction
    public DataTypeHelperImpl(ExemplarContext exemplarContext)
    {
        super();
        this.dataTypeCache = new HashMap<>();
        // Must run before any lookup, since getCachedDataType needs getInstance and user from the
        // context.
        setExemplarContext(exemplarContext);
    }

    /**
     * Looks up by the exact name string. A different spelling or case builds and caches a separate
     * entry.
     */
    private CachedDataType getCachedDataType(String dataTypeName) throws RemoteException, ServerException
    {
        CachedDataType cache = dataTypeCache.get(dataTypeName);
        if (cache == null)
        {
            DataTypeDefinition dataTypeDef = getInstance(DataTypeManager.class).getDataTypeDefinition(dataTypeName);
            // A null definition marks the type as missing; the placeholder keeps that answer
            // cached without asking the server again.
            if (dataTypeDef == null)
            {
                cache = new CachedDataType(user);
            }
            else
            {
                cache = new CachedDataType(dataTypeDef, user);
            }
            dataTypeCache.put(dataTypeName, cache);
        }

        return cache;
    }

    @Override
    public boolean isDataTypePresent(String dataTypeName) throws RemoteException, ServerException
    {
        // Performs no validation, so it never throws for a missing type.
        return (getCachedDataType(dataTypeName).getDataTypeDefinition() != null);
    }

    @Override
    public String getDisplayName(String dataTypeName) throws RemoteException, ServerException
    {
        CachedDataType dataType = getCachedDataType(dataTypeName);
        
        validateTypeExists(dataTypeName, dataType);
        
        return dataType.getDisplayName();
    }

    /**
     * Throws only when the type is missing and either unit-test mode is off or strict mode is on.
     * For example, with unit-test mode on and strict mode off, a missing type passes and the
     * callers return the placeholder's values: null names, false flags, empty sets, and a null
     * field map.
     */
    private void validateTypeExists(String dataTypeName, CachedDataType dataType)
    {
        if (dataType.getDataTypeDefinition() == null && 
                (
                    !exemplarContext.get(ExemplarTestDriverProperties.IS_UNIT_TEST_ON) 
                         || exemplarContext.get(ExemplarTestDriverProperties.IS_DATA_TYPE_STRICT_MODE)))
        {
            throw new IllegalArgumentException("Data type not found: " + dataTypeName);
        }
    }

    @Override
    public String getPluralDisplayName(String dataTypeName) throws RemoteException, ServerException
    {
        CachedDataType dataType = getCachedDataType(dataTypeName);
        
        validateTypeExists(dataTypeName, dataType);
        
        return dataType.getPluralDisplayName();
    }

    @Override
    public String getIconName(String dataTypeName) throws RemoteException, ServerException
    {
        CachedDataType dataType = getCachedDataType(dataTypeName);
        
        validateTypeExists(dataTypeName, dataType);
        
        return dataType.getIconName();
    }

    @Override
    public String getIconColor(String dataTypeName) throws RemoteException, ServerException
    {
        CachedDataType dataType = getCachedDataType(dataTypeName);
        
        validateTypeExists(dataTypeName, dataType);

        return dataType.getIconColor();
    }

    @Override
    public boolean isExtensionDataType(String dataTypeName) throws RemoteException, ServerException
    {
        CachedDataType dataType = getCachedDataType(dataTypeName);

        validateTypeExists(dataTypeName, dataType);

        return dataType.isExtensionType();
    }

    @Override
    public boolean isHighVolume(String dataTypeName) throws RemoteException, ServerException
    {
        CachedDataType dataType = getCachedDataType(dataTypeName);
        
        validateTypeExists(dataTypeName, dataType);
        
        return dataType.isHighVolume();
    }

    @Override
    public Boolean isHidden(String dataTypeName) throws RemoteException, ServerException
    {
        CachedDataType dataType = getCachedDataType(dataTypeName);
        
        validateTypeExists(dataTypeName, dataType);
        
        // The primitive result is boxed to match the interface's Boolean return type.
        return dataType.isHidden();
    }
    
    @Override
    public Set<String> getExtensionChildTypes(String dataTypeName) throws RemoteException, ServerException
    {
        CachedDataType dataType = getCachedDataType(dataTypeName);
        
        validateTypeExists(dataTypeName, dataType);
        
        return dataType.getExtensionChildTypes();
    }

    @Override
    public Set<String> getChildTypes(String dataTypeName) throws RemoteException, ServerException
    {
        CachedDataType dataType = getCachedDataType(dataTypeName);
        
        validateTypeExists(dataTypeName, dataType);
        
        return dataType.getChildTypes();
    }

    @Override
    public Set<String> getParentTypes(String dataTypeName) throws RemoteException, ServerException
    {
        CachedDataType dataType = getCachedDataType(dataTypeName);
        
        validateTypeExists(dataTypeName, dataType);
        
        return dataType.getParentTypes();
    }
    
    @Override
    public Map<String,CachedDataField> getDataFieldMap(String dataTypeName) throws RemoteException, ServerException
    {
        CachedDataType dataType = getCachedDataType(dataTypeName);
        
        validateTypeExists(dataTypeName, dataType);
        
        // For a real type, the first call here builds and caches the field map inside the
        // CachedDataType.
        return dataType.getDataFieldMap();
    }


}
