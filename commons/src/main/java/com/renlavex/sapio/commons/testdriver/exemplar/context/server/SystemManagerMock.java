/*
 * Stores preferences in memory for tests, keyed by a pair of preference-type index and item name
 * (a category, user name or group id), each mapping to a key-value map. Every typed overload and
 * the System, User, Group and RestrictedConfig helpers reduce to the int-indexed getPreferences,
 * setPreferences, deletePreferences or deletePreference. The store is static, so all instances and
 * all tests in the JVM share it until purge clears it. User arguments are ignored throughout, so
 * restricted preferences read like any others. It also hands out synergy data bound to the context
 * and draws barcodes from ServerBarcodeSequenceManager.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.synergy.SynergyData;
import com.renlavex.api.system.ServerPropertyInfo;
import com.renlavex.api.system.SystemManager;
import com.renlavex.api.system.VeloxPrefType;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.tuple.Pair;

public class SystemManagerMock implements SystemManager {
    /**
     * Kept only to build synergy data; the cast there throws ClassCastException unless this is an
     * ExemplarContextMock.
     */
    private final ExemplarContext exemplarContext;

    /**
     * Static, so a preference written through one instance is visible through every other. Both
     * the outer and the inner maps are ConcurrentHashMap, so they reject null keys and values.
     */
    private static ConcurrentHashMap<Pair<Integer,String>, ConcurrentHashMap<String,String>> systemPrefsInDB = new ConcurrentHashMap<>();

    /**
     * Empties every type and item at once, for all instances, since the map is static.
     */
    public void purge(){
        systemPrefsInDB.clear();
    }

    SystemManagerMock(final ExemplarContext context){

        exemplarContext = context;
    }

    @Override
    public Map<String, String> getPreferences(int prefType, String prefItem) {
        Pair<Integer,String> pair = Pair.of(prefType,prefItem);
        // An unknown pair gives a fresh empty map rather than null, so getPreference then returns
        // null for any key without extra checks.
        if (!systemPrefsInDB.containsKey(pair)){
            return new HashMap<>();
        }
        // Returns a copy, so editing the result does not change the store; go through a setter
        // instead.
        return new HashMap<>(systemPrefsInDB.get(pair));

    }

    public String getPreference(int prefType, String prefItem, String prefKey) {
        // A missing item and a missing key both give null.
        return getPreferences(prefType, prefItem).get(prefKey);
    }

    @Override
    public Map<String, String> getPreferences(VeloxPrefType veloxPrefType, String prefItem, User user)
    {
        return getPreferences(veloxPrefType.getVeloxPrefIndex(),prefItem);
    }

    public String getPreference(VeloxPrefType veloxPrefType, String prefItem, String prefKey, User user)
    {
        return getPreferences(veloxPrefType,prefItem,user).get(prefKey);
    }

    @Override
    public String getSystemPref(String category, String prefKey)
    {
        return getPreference(VeloxPrefType.System.getVeloxPrefIndex(),category,prefKey);
    }

    public String getUserPref(String username, String prefKey)
    {
        return getPreference(VeloxPrefType.User.getVeloxPrefIndex(),username,prefKey);
    }

    public String getGroupPref(String groupId, String prefKey)
    {
        return getPreference(VeloxPrefType.Group.getVeloxPrefIndex(),groupId,prefKey);
    }

    public String getRestrictedPref(String category, String prefKey, User user)
    {
        // Restricted prefs are still accessible in unit tests.
        return getPreference(VeloxPrefType.RestrictedConfig.getVeloxPrefIndex(),category,prefKey);
    }

    @Override
    public void setPreferences(int prefType, String prefItem, Map<String, String> prefMap) {
        Pair<Integer,String> pair = Pair.of(prefType,prefItem);
        // Merges rather than replaces. Keys in prefMap overwrite, and keys not in it survive:
        // stored {a=1, b=2} followed by {b=3} leaves {a=1, b=3}. A null key or value in prefMap
        // makes putAll throw NullPointerException.
        systemPrefsInDB.computeIfAbsent(pair, k -> new ConcurrentHashMap<>()).putAll(prefMap);
    }

    public void setPreference(int prefType, String prefItem, String prefKey, String prefValue) {
        // Wraps the single key so the same merge rule applies; a null value still throws when it
        // reaches the concurrent map.
        HashMap<String, String> map = new HashMap<>();
        map.put(prefKey, prefValue);
        setPreferences(prefType,prefItem, map);
    }

    @Override
    public void setPreferences(VeloxPrefType veloxPrefType, String prefItem, Map<String, String> prefMap, User user)
    {
        setPreferences(veloxPrefType.getVeloxPrefIndex(),prefItem,prefMap);
    }

    public void replacePreferences(VeloxPrefType veloxPrefType, String prefItem, Map<String, String> prefMap, User user)
    {
        Pair<Integer, String> pair = Pair.of(veloxPrefType.getVeloxPrefIndex(), prefItem);
        // Replaces the whole item map, so stored {a=1, b=2} replaced with {b=3} leaves only {b=3}.
        // The map is copied, so later changes to prefMap are not seen.
        systemPrefsInDB.put(pair, new ConcurrentHashMap<>(prefMap));
    }

    @Override
    public void setPreference(VeloxPrefType veloxPrefType, String prefItem, String prefKey, String prefValue, User user)
    {
        setPreference(veloxPrefType.getVeloxPrefIndex(),prefItem,prefKey,prefValue);
    }

    @Override
    public void setSystemPref(String category, String prefKey, String prefValue)
    {
        setPreference(VeloxPrefType.System.getVeloxPrefIndex(),category,prefKey,prefValue);
    }

    public void setUserPref(String username, String prefKey, String prefValue)
    {
        setPreference(VeloxPrefType.User.getVeloxPrefIndex(),username,prefKey,prefValue);
    }

    public void setGroupPref(String groupId, String prefKey, String prefValue)
    {
        setPreference(VeloxPrefType.Group.getVeloxPrefIndex(),groupId,prefKey,prefValue);
    }

    public void setRestrictedPref(String category, String prefKey, String prefValue, User user)
    {
        setPreference(VeloxPrefType.RestrictedConfig.getVeloxPrefIndex(),category,prefKey,prefValue);
    }

    @Override
    public void deletePreferences(int prefType, String prefItem)
    {
        Pair<Integer, String> pair = Pair.of(prefType, prefItem);
        // Drops every key for the item at once; an absent pair is a no-op.
        systemPrefsInDB.remove(pair);
    }

    public void deletePreference(int prefType, String prefItem, String prefKey)
    {
        Pair<Integer,String> pair = Pair.of(prefType,prefItem);
        // Removes a single key, and the item's map stays even when it becomes empty.
        // getPreferences then returns an empty copy, just as for an unknown item.
        if(systemPrefsInDB.containsKey(pair))
        {
            systemPrefsInDB.get(pair).remove(prefKey);
        }
    }

    @Override
    public void deletePreferences(VeloxPrefType veloxPrefType, String prefItem, User user)
    {
        deletePreferences(veloxPrefType.getVeloxPrefIndex(),prefItem);
    }

    @Override
    public void deletePreference(VeloxPrefType veloxPrefType, String prefItem, String prefKey, User user) {
        deletePreference(veloxPrefType.getVeloxPrefIndex(), prefItem, prefKey);
    }

    public void deleteSystemPref(String category, String prefKey)
    {
        deletePreference(VeloxPrefType.System.getVeloxPrefIndex(), category, prefKey);

    }

    public void deleteUserPref(String username, String prefKey)
    {
        deletePreference(VeloxPrefType.User.getVeloxPrefIndex(), username, prefKey);
    }

    public void deleteGroupPref(String groupId, String prefKey)
    {
        deletePreference(VeloxPrefType.Group.getVeloxPrefIndex(), groupId, prefKey);
    }

    public void deleteRestrictedPrefs(String category, User user)
    {
        // Unlike the other delete helpers, this drops the whole restricted category rather than
        // one key.
        deletePreferences(VeloxPrefType.RestrictedConfig.getVeloxPrefIndex(), category);
    }

    public void deleteRestrictedPref(String category, String prefKey, User user)
    {
        deletePreference(VeloxPrefType.RestrictedConfig.getVeloxPrefIndex(), category, prefKey);
    }

    @Override
    public SynergyData createSynergyData(User user)
    {
        // The synergy works through this context, so what it imports lands in this mocked server.
        return new SynergyDataMock((ExemplarContextMock) exemplarContext);
    }

    public long getNextBarcode(User user)
    {
        // The number comes from ServerBarcodeSequenceManager's handle, not from this instance; the
        // user is not used.
        return ServerBarcodeSequenceManager.getHandle().getNextBarcode();
    }

    public ServerPropertyInfo getServerProperty(String name, User user) throws ServerException, RemoteException {
        // Server properties are unavailable here, so this and getServerProperties always throw
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public Map<String, ServerPropertyInfo> getServerProperties(User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }
}
