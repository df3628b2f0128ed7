// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.servermanager;

import com.renlavex.api.datarecord.NotFound;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.servermanager.systemobjectinfo.SystemObjectInfo;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Looks up, creates, stores and deletes data type definitions. Implemented in tests by DataTypeManagerMock. */
public interface DataTypeManager {

	List<DataTypeDefinition> getDataTypeDefinitionList();

	DataTypeDefinition getDataTypeDefinition(String dataTypeName);

	DataTypeDefinition getDeactivatedDataTypeDefinition(String dataTypeName, User user) throws RemoteException, ServerException;

	DataTypeDefinition getAnyDataTypeDefinition(String dataTypeName, User user) throws RemoteException, ServerException;

	long getDataTypeId(String dataTypeName) throws NotFound;

	String getDataTypeName(long objectType);

	String getDisplayName(String dataTypeName);

	boolean isUnderContainer(String dataTypeName);

	boolean isImportable(String dataTypeName);

	boolean isAddable(String dataTypeName);

	boolean isGroupAddable(String dataTypeName);

	List<String> getDataTypeNameList();

	DataTypeDefinition getChildOfSubType(String dataTypeName, String subTypeName) throws NotFound, RemoteException;

	List<DataTypeDefinition> getChildDefinitionList(String dataTypeName);

	List<DataTypeDefinition> getDataTypeDefinitionsForSubType(String dataTypeNameToInherit);

	DataTypeDefinition createDataTypeDefinition(User authorizingUser, String dataTypeName) throws RemoteException;

	void storeDataTypeDefinitions(User authorizingUser) throws ServerException;

	void storeDataTypeDefinition(User authorizingUser, DataTypeDefinition dataTypeDefinition) throws ServerException;

	void storeEnbDataTypeDefinition(User user, DataTypeDefinition dataTypeDefinition) throws ServerException;

	void revertDataTypeChanges(User user) throws ServerException, RemoteException;

	void deleteDataTypeDefinition(User authorizingUser, DataTypeDefinition dataTypeDefinition);

	boolean isDataTypeDesignerLicensed();

	String getIconName(String dataTypeName) throws RemoteException;

	String[] getSubTypeNameList(String subTypeName);

	List<DataTypeDefinition> getDescendantTypeDefList(String parentTypeName, List<DataTypeDefinition> descendantTypeList, List<String> descendantNameList) throws RemoteException;

	String getPluralDisplayName(String dataTypeName) throws RemoteException;

	List<DataTypeDefinition> getPsuedoDataTypeList();

	boolean hasChildDataType(String parentDataTypeName, String childDataTypeName);

	List<DataTypeDefinition> getDeactivatedDataTypeDefinitionList(User user) throws RemoteException, ServerException;

	List<DataTypeDefinition> getAllDataTypeDefinitionList(User user) throws RemoteException, ServerException;

	Set<String> getDescendantDataTypeSet(String ancestorTypeName, User user) throws RemoteException, ServerException;

	Set<String> getAncestorDataTypeSet(String descendantTypeName);

	List<String> getAncestorDataTypeList(String descendantTypeName, List<String> ancestorList);

	DataTypeDefinition createEnbDataTypeDefinition(User authorizingUser, String baseEnbDataTypeName) throws RemoteException;

	void deleteEnbDataTypeDefinition(DataTypeDefinition dataTypeDefinition, User authorizingUser);

	Map<SystemObjectInfo.SystemObjectType, Set<SystemObjectInfo>> getSystemObjectsAffected(String dataTypeName, User user) throws ServerException, RemoteException;
}
