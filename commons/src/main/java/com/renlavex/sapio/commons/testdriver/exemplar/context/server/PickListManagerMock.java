/*
 * Holds pick list configurations in memory, keyed by pick list name, in one static map shared by
 * all instances until purge clears it. Store and delete first pass the user to
 * ExemplarTestDriverServerManager.testUserLoggedIn, which casts it to UserMock and throws
 * IllegalStateException when it has no active app session. Reads take no user.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.servermanager.PickListConfig;
import com.renlavex.api.servermanager.PickListManager;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PickListManagerMock implements PickListManager {

  private static Map<String, PickListConfig> PICK_LIST_NAME_TO_CONFIG = new ConcurrentHashMap<>();

  /**
   * Clears the shared store, for every instance.
   */
  public static void purge() {
    PICK_LIST_NAME_TO_CONFIG.clear();
  }

  @Override
  public synchronized List<PickListConfig> getPickListConfigList() throws RemoteException {
    return new ArrayList<>(PICK_LIST_NAME_TO_CONFIG.values());
  }

  public synchronized void deletePickListConfig(User user, PickListConfig pickListConfig) throws ServerException, RemoteException {
    ExemplarTestDriverServerManager.testUserLoggedIn(user);
    // Removes by name, so a stored config with the same name is dropped even if it is a different
    // object; an unknown name changes nothing.
    PICK_LIST_NAME_TO_CONFIG.remove(pickListConfig.getPickListName());
  }

  @Override
  public synchronized void storePickListConfig(User user, PickListConfig pickListConfig) throws ServerException, RemoteException {
    ExemplarTestDriverServerManager.testUserLoggedIn(user);
    // A config whose name is already stored replaces the earlier one.
    PICK_LIST_NAME_TO_CONFIG.put(pickListConfig.getPickListName(), pickListConfig);
  }

  @Override
  public synchronized PickListConfig getPickListConfig(String pickListName) throws RemoteException {
    return PICK_LIST_NAME_TO_CONFIG.get(pickListName);
  }
}
