// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datafielddefinition;

import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

/** A named set of predefined fields of an E-Notebook data type. Implemented in tests by EnbFieldSetMock. */
public interface EnbFieldSet {

	long getFieldSetId();

	String getFieldSetName();

	String getEnbDataTypeName();

	String getFieldSetDisplayName();

	void setFieldSetDisplayName(String fieldSetDisplayName, User user);

	String getDescription();

	void setDescription(String description, User user);

	String getCreatedBy();

	Date getDateCreated();

	String getLastModifiedBy();

	Date getLastModifiedDate();

	void removeDataFieldDefinition(DataFieldDefinition dataFieldDefinition, User user);

	void addDataFieldDefinition(DataFieldDefinition dataFieldDefinition, String enbDataTypeName, User user) throws RemoteException, ServerException;

	void setDataFieldDefinitionList(List<DataFieldDefinition> dataFieldDefinitionList, String enbDataTypeName, User user) throws RemoteException, ServerException;

	List<DataFieldDefinition> getDataFieldDefinitionList() throws RemoteException;

	void removeVeloxFieldDefinition(VeloxFieldDefinition<?> veloxFieldDefinition, User user);

	void addVeloxFieldDefinition(VeloxFieldDefinition<?> veloxFieldDefinition, String enbDataTypeName, User user) throws ServerException;

	void setVeloxFieldDefinitionList(List<VeloxFieldDefinition<?>> veloxFieldDefinitionList, String enbDataTypeName, User user) throws ServerException;

	List<VeloxFieldDefinition<?>> getVeloxFieldDefinitionList();

	String getFieldSetCategory();

	Boolean isAutoRunPlugin();

	void setFieldSetCategory(String pluginCategory, User user);

	void setAutoRunPlugin(Boolean isAutoRunPlugin, User user);

	Boolean isFileLoadPlugin();

	void setIsFileLoadPlugin(Boolean isFileLoadPlugin, User user);

	Boolean isElnAdminOnly();

	void setElnAdminOnly(Boolean isElnAdminOnly, User user);
}
