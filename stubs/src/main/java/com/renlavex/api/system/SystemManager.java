// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.system;

import com.renlavex.api.synergy.SynergyData;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Host manager for stored preferences and system data. A preference is addressed by a scope
 * (numeric index or {@link VeloxPrefType}), an item name and a key.
 */
public interface SystemManager {

    /** All key/values of the preference item; empty when none are stored. */
    Map<String, String> getPreferences(int prefType, String prefItem) throws ServerException, RemoteException;

    Map<String, String> getPreferences(VeloxPrefType veloxPrefType, String prefItem, User user)
            throws ServerException, RemoteException;

    /** The system preference value, or null when absent. */
    String getSystemPref(String category, String prefKey) throws ServerException, RemoteException;

    /** Merges the given key/values into the preference item. */
    void setPreferences(int prefType, String prefItem, Map<String, String> prefMap)
            throws ServerException, RemoteException;

    void setPreferences(VeloxPrefType veloxPrefType, String prefItem, Map<String, String> prefMap, User user)
            throws ServerException, RemoteException;

    void setPreference(VeloxPrefType veloxPrefType, String prefItem, String prefKey, String prefValue, User user)
            throws ServerException, RemoteException;

    void setSystemPref(String category, String prefKey, String prefValue) throws ServerException, RemoteException;

    /** Removes the whole preference item. */
    void deletePreferences(int prefType, String prefItem) throws ServerException, RemoteException;

    void deletePreferences(VeloxPrefType veloxPrefType, String prefItem, User user)
            throws ServerException, RemoteException;

    void deletePreference(VeloxPrefType veloxPrefType, String prefItem, String prefKey, User user)
            throws ServerException, RemoteException;

    /** A new, empty container for exporting/importing system configuration. */
    SynergyData createSynergyData(User user) throws ServerException, RemoteException;
}
