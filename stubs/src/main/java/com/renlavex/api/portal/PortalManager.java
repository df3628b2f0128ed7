// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.portal;

import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;

/**
 * Gives access to the portal-level managers (accounts, users, databases, apps).
 */
public interface PortalManager {

    PortalAccountManager getPortalAccountManager() throws ServerException, RemoteException;

    PortalUserManager getPortalUserManager() throws ServerException, RemoteException;

    VeloxDatabaseManager getVeloxDatabaseManager() throws ServerException, RemoteException;

    VeloxSynergyManager getVeloxSynergyManager() throws ServerException, RemoteException;

    VeloxAppManager getVeloxAppManager() throws ServerException, RemoteException;

    VeloxAppConfigManager getVeloxAppConfigManager() throws ServerException, RemoteException;
}
