/*
 * Answers metadata questions about a data type given only its name: whether it exists, its display
 * names, icon, flags, related type names and fields. The annotation ties the interface to
 * DataTypeHelperImpl, which serves each call from a per-name cache.
 */
package com.renlavex.sapio.commons.exemplar.definition.datatype;

import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.singleton.DefaultSingletonClass;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.Set;

@DefaultSingletonClass(DataTypeHelperImpl.class)
public interface DataTypeHelper
{

    /**
     * Returns false for an unknown type instead of throwing, so callers can test for a type before
     * using the other lookups.
     */
    boolean isDataTypePresent(String dataTypeName) throws RemoteException, ServerException;
    
    String getDisplayName(String dataTypeName) throws RemoteException, ServerException;

    String getPluralDisplayName(String dataTypeName) throws RemoteException, ServerException;
    
    String getIconName(String dataTypeName) throws RemoteException, ServerException;

    String getIconColor(String dataTypeName) throws RemoteException, ServerException;

    boolean isExtensionDataType(String dataTypeName) throws RemoteException, ServerException;

    boolean isHighVolume(String dataTypeName) throws RemoteException, ServerException;
    
    /**
     * Boxed Boolean, unlike the other flag lookups, although the shown implementation always
     * returns a non-null value.
     */
    Boolean isHidden(String dataTypeName) throws RemoteException, ServerException;

    Set<String> getExtensionChildTypes(String dataTypeName) throws RemoteException, ServerException;

    Set<String> getChildTypes(String dataTypeName) throws RemoteException, ServerException;

    Set<String> getParentTypes(String dataTypeName) throws RemoteException, ServerException;

    /**
     * Keys are data field names, mapped to cached field views.
     */
    Map<String,CachedDataField> getDataFieldMap(String dataTypeName) throws RemoteException, ServerException;

}
