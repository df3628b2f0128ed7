/*
 * Snapshots one data type definition as seen by one user: its flags, display names and icon, and
 * the names of its extension child, child and parent types. A second constructor builds a
 * placeholder for a type that does not exist: null names, false flags, empty sets and a null
 * definition. DataTypeHelperImpl relies on that null definition to detect absence. The field map
 * is built lazily on first request and then kept.
 */
package com.renlavex.sapio.commons.exemplar.definition.datatype;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.DataTypeHierarchy;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A cached-up minimal version of a DataTypeDefinition
 */
class CachedDataType
{

    private final String displayName;
    private final String pluralDisplayName;
    private final String iconName;
    private final String iconColor;
    
    private final boolean  isHighVolume;
    private final boolean  isExtensionType;
    private final boolean  isHidden;
    /**
     * Not final, but never reassigned after construction. The sets are immutable for a real type
     * and empty mutable HashSets for the placeholder.
     */
    private Set<String>    extensionChildTypes;
    private Set<String>    childTypes;
    private Set<String>    parentTypes;
    
    /**
     * Null until the first getDataFieldMap call on a real type; it stays null for the placeholder.
     */
    private Map<String,CachedDataField> dataFieldMap;
    
    private final DataTypeDefinition dataTypeDefinition;
    private final User user;
    
    /**
     * Truly an empty non-existent data type
     */
    CachedDataType(User user)
    {
    	// The placeholder answers every query with empty or false values instead of null sets, so
    	// callers can iterate the type lists without a null check.
    	this.isHighVolume = false;
        this.isExtensionType = false;
        this.isHidden = false;
        this.displayName = null;
        this.pluralDisplayName = null;
        this.iconName = null;
        this.iconColor = null;
        this.extensionChildTypes = new HashSet<>();
        this.childTypes = new HashSet<>();
        this.parentTypes = new HashSet<>();
        this.dataTypeDefinition = null;
        this.user = user;
    }

    /**
     * Every user-scoped read happens here once, so the cached values reflect this user's view at
     * construction time and do not change later.
     */
    public CachedDataType(DataTypeDefinition dataTypeDefinition, User user) throws RemoteException, ServerException
    {
    	this.isHighVolume = dataTypeDefinition.isHighVolume(user);
        this.isExtensionType = dataTypeDefinition.isExtensionType(user);
        this.isHidden = dataTypeDefinition.isHidden(user);
        this.displayName = dataTypeDefinition.getDisplayName(user);
        this.pluralDisplayName = dataTypeDefinition.getPluralDisplayName(user);
        this.iconName = dataTypeDefinition.getIconName(user);
        this.iconColor = dataTypeDefinition.getIconColor(user);

        Set<String> localExtChildTypes = new HashSet<>();
        // Extension child types are taken as given, while child and parent types below are
        // filtered by the user's access.
        for (DataTypeDefinition extensionType : dataTypeDefinition.getExtensionChildTypes(user))
        {
            localExtChildTypes.add(extensionType.getDataTypeName());
        }
        this.extensionChildTypes = ImmutableSet.copyOf(localExtChildTypes);
        
        Set<String> localChildTypes = new HashSet<String>();
        for (DataTypeHierarchy childDt : dataTypeDefinition.getChildDataTypeHierarchyList(user))
        {
        	String childTypeName = childDt.getChildDataTypeName();
        	// A child type for which hasAccess with argument 0 is false is dropped, so a user sees
        	// only the child types they may reach.
        	if (!user.hasAccess(childTypeName, 0))
        	{
        		continue;
        	}
            localChildTypes.add(childTypeName);            
        }
        // Guava's ImmutableSet means callers of getChildTypes cannot change the cached set.
        this.childTypes = ImmutableSet.copyOf(localChildTypes);

        Set<String> localParentTypes = new HashSet<String>();
        for (DataTypeHierarchy parentDt : dataTypeDefinition.getParentDataTypeHierarchyList(user))
        {
        	String parentTypeName = parentDt.getParentDataTypeName();
        	if (!user.hasAccess(parentTypeName, 0))
        	{
        		continue;
        	}
            localParentTypes.add(parentTypeName);
        }
        this.parentTypes = ImmutableSet.copyOf(localParentTypes);
        
        this.dataTypeDefinition = dataTypeDefinition;
        this.user = user;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getPluralDisplayName()
    {
        return pluralDisplayName;
    }

    public boolean isHighVolume()
    {
        return isHighVolume;
    }

    public boolean isHidden()
    {
        return isHidden;
    }

    public boolean isExtensionType()
    {
        return isExtensionType;
    }

    public Set<String> getExtensionChildTypes()
    {
        return extensionChildTypes;
    }

    public Set<String> getChildTypes()
    {
        return childTypes;
    }

    public Set<String> getParentTypes()
    {
        return parentTypes;
    }

    /**
     * Convenience method for setup operations. Avoid using this for repeatable high performance logic.
     */
    public DataTypeDefinition getDataTypeDefinition()
    {
        return dataTypeDefinition;
    }
    
    /**
     * Builds the field map on the first call and reuses it afterwards. If building a
     * CachedDataField throws, dataFieldMap stays null and the next call tries again. For the
     * placeholder type the result is null.
     */
    public Map<String,CachedDataField> getDataFieldMap() throws ServerException, RemoteException
    {
        if (dataFieldMap == null && dataTypeDefinition != null)
        {
        	// Filled locally and assigned only when complete, so a failure partway leaves no
        	// half-built map cached.
        	Map<String,CachedDataField> localDataFieldMap = new HashMap<>();
        	Map<String, VeloxFieldDefinition<?>> fieldDefinitionMap = dataTypeDefinition.getVeloxFieldDefinitionMap(user);
            for (Map.Entry<String, VeloxFieldDefinition<?>> entry : fieldDefinitionMap.entrySet())
            {
            	localDataFieldMap.put(entry.getKey(), new CachedDataField(entry.getValue()));
            }
            dataFieldMap =  ImmutableMap.copyOf(localDataFieldMap);
        }
        return dataFieldMap;
    }

    public String getIconName()
    {
        return iconName;
    }

    public String getIconColor()
    {
        return iconColor;
    }
}
