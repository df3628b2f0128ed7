package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.datafielddefinition.DataFieldDefinition;
import com.renlavex.api.datafielddefinition.DataFieldDefinitions;
import com.renlavex.api.servermanager.DataFieldDefinitionManager;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackRMI;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;

/**
 * Every method throws UnsupportedOperationException. Code that reads or checks field definitions
 * cannot run against this mock. DataMgmtServerMock.getDataFieldDefManager creates one lazily and
 * hands out that same instance.
 */
public class DataFieldDefinitionManagerMock implements DataFieldDefinitionManager {

  @Override
  public DataFieldDefinitions getDataFieldDefinitions(String dataTypeName)
      throws ServerException, RemoteException {
    throw new UnsupportedOperationException(
        "Datafield definition manager is not available during unit tests.");
  }

  public void checkDataFieldDefinition(DataFieldDefinition dataFieldDefinition)
      throws ServerException, RemoteException {
    throw new UnsupportedOperationException(
        "Datafield definition manager is not available during unit tests.");
  }

  public void setEnbDataFieldDefinitions(User user,
                                         DataFieldDefinitions dataFieldDefinitions, ClientCallbackRMI clientCallbackRMI)
      throws ServerException, RemoteException {
    throw new UnsupportedOperationException(
        "Datafield definition manager is not available during unit tests.");
  }

  public DataFieldDefinitions getDataFieldDefinitionsWithExtensionFields(String dataTypeName,
                                                                         User user)
      throws ServerException, RemoteException {
    throw new UnsupportedOperationException(
        "Datafield definition manager is not available during unit tests.");
  }
}
