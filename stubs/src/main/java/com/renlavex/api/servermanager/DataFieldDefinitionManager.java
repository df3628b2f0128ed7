// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.servermanager;

import com.renlavex.api.datafielddefinition.DataFieldDefinitions;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;

/** Reads legacy field definitions of data types. Implemented in tests by DataFieldDefinitionManagerMock. */
public interface DataFieldDefinitionManager {

	DataFieldDefinitions getDataFieldDefinitions(String dataTypeName) throws ServerException, RemoteException;
}
