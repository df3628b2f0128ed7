// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype;

import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Definition of a data type: its names, flags, hierarchy, layouts and field definitions.
 * Implemented in the project's tests by DataTypeDefinitionMock.
 */
public interface DataTypeDefinition {

	String getDataTypeName();

	String getDisplayName();

	String getDisplayName(User user);

	String getDescription(User user);

	List<DataTypeChild> getDataTypeChildList();

	List<DataTypeHierarchy> getChildDataTypeHierarchyList(User user);

	List<DataTypeHierarchy> getParentDataTypeHierarchyList(User user);

	boolean isUnderContainer();

	boolean isAddable();

	boolean isGroupAddable();

	boolean isImportable();

	void setDescription(String description, User user);

	void setDisplayName(String displayName, User user);

	void setUnderContainer(boolean underContainer, User user) throws RemoteException, ServerException;

	void setAddable(boolean addable, User user) throws RemoteException, ServerException;

	void setGroupAddable(boolean groupAddable, User user) throws RemoteException, ServerException;

	void setImportable(boolean importable, User user) throws RemoteException, ServerException;

	String getIconName() throws RemoteException;

	String getIconName(User user) throws RemoteException, ServerException;

	void setIconName(String iconName, User user) throws RemoteException, ServerException;

	String getIconColor(User user) throws RemoteException, ServerException;

	boolean isShowSubTables() throws RemoteException;

	void setShowSubTables(boolean showSubTables, User user) throws RemoteException, ServerException;

	void setShowOnHomeScreen(boolean showOnHomeScreen, User user) throws ServerException, RemoteException;

	boolean isShowTabs() throws RemoteException;

	String getPluralDisplayName() throws RemoteException;

	String getPluralDisplayName(User user) throws RemoteException, ServerException;

	void setPluralDisplayName(String pluralDisplayName, User user) throws RemoteException, ServerException;

	boolean isPseudo() throws RemoteException;

	boolean isHighVolume() throws RemoteException;

	boolean isHighVolume(User user) throws RemoteException, ServerException;

	boolean isAttachment() throws RemoteException;

	boolean isAttachment(User user) throws RemoteException, ServerException;

	String getAttachmentType() throws RemoteException;

	void setAttachment(boolean attachment, User user) throws ServerException, RemoteException;

	void setAttachmentType(String attachmentType, User user) throws RemoteException, ServerException;

	void setRecordImageAssignable(boolean isRecordImageAssignable, User user) throws RemoteException, ServerException;

	boolean isDeletable() throws RemoteException;

	boolean isCommentable() throws RemoteException;

	boolean isEnbDataType();

	boolean isExtensionType(User user);

	void setSingleParentType(boolean isSingleParentType, User user);

	void setHideDataRecords(boolean isHideDataRecords, User user);

	List<DataTypeDefinition> getExtensionChildTypes(User user);

	void setDataTypeLayout(DataTypeLayout dataTypeLayout, User user);

	List<DataTypeLayout> getDataTypeLayoutList(User user);

	DataTypeLayout getDataTypeLayout(String layoutName, User user);

	DataTypeLayout getDefaultDataTypeLayout(User user) throws RemoteException, ServerException;

	VeloxFieldDefinition<?> setVeloxFieldDefinition(VeloxFieldDefinition<?> veloxFieldDefinition, User user);

	List<VeloxFieldDefinition<?>> setVeloxFieldDefinitionList(List<VeloxFieldDefinition<?>> fieldDefinitionList, User user);

	void removeVeloxFieldDefinition(String dataFieldName, User user);

	VeloxFieldDefinition<?> getVeloxFieldDefinition(String dataFieldName, User user);

	Map<String, VeloxFieldDefinition<?>> getVeloxFieldDefinitionMap(User user);

	Map<String, VeloxFieldDefinition<?>> getVeloxFieldDefinitionMapWithExtensions(User user);

	void setRestricted(boolean isModifiable, User user) throws RemoteException, ServerException;

	void setRecordAssignable(boolean isRecordAssignable, User user) throws RemoteException, ServerException;

	TemporaryDataType getTemporaryDataType(User user) throws RemoteException, ServerException;

	boolean isHidden(User user) throws RemoteException, ServerException;

}
