// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.servermanager;

import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.List;

/** Reads and stores pick list configurations. Implemented in tests by PickListManagerMock. */
public interface PickListManager {

	List<PickListConfig> getPickListConfigList() throws RemoteException;

	void storePickListConfig(User user, PickListConfig pickListConfig) throws ServerException, RemoteException;

	PickListConfig getPickListConfig(String pickListName) throws RemoteException;
}
