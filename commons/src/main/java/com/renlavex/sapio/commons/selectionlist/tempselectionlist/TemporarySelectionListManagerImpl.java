/*
 * Keeps a list of strings as a preference of the context's user. setSelectionList wraps the list
 * in a pojo, turns it into JSON with Jackson and writes it through CompressionUtil into a map
 * saved under getPrefItemKey(key). getSelectionList reads that preference, pulls the JSON back out
 * with the same key and parses it. The SystemManager and ObjectMapper are built once in the
 * constructor and shared by every call.
 */
package com.renlavex.sapio.commons.selectionlist.tempselectionlist;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlavex.api.system.SystemManager;
import com.renlavex.api.system.VeloxPrefType;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.utils.CompressionUtil;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class TemporarySelectionListManagerImpl extends ManagerBase implements TemporarySelectionListManager {
    private final SystemManager systemMan;
    private final ObjectMapper mapper;

    @IgnoreAccessRestriction
    private TemporarySelectionListManagerImpl(ExemplarContext context) throws ServerException, RemoteException {
        // This runs first because the next line reads dataMgmtServer and user, inherited from
        // ManagerBase.
        setExemplarContext(context);
        systemMan = dataMgmtServer.getSystemManager(user);
        mapper = new ObjectMapper();
    }

    public void clearSelectionLists(String key) throws ServerException, RemoteException {
        systemMan.deletePreferences(VeloxPrefType.User, getPrefItemKey(key), user);
    }

    public void setSelectionList(String key, List<String > selectionList) throws IOException, ServerException {
        // Copying into a new ArrayList keeps later changes to the caller's list out of the pojo; a
        // null list throws here, before anything is deleted.
        TemporarySelectionListPojo pojo = new TemporarySelectionListPojo(new ArrayList<>(selectionList));
        String pojoStr = mapper.writeValueAsString(pojo);

        // Clears whatever is stored under this key's preference name before the new map is
        // written.
        clearSelectionLists(key);

        Map<String, String> prefMap = new HashMap<>();
        CompressionUtil.setOptionValue(key, pojoStr, prefMap, 4000);

        systemMan.setPreferences(VeloxPrefType.User, getPrefItemKey(key), prefMap, user);
    }

    public List<String> getSelectionList(String key) throws ServerException, IOException {
        Map<String, String> prefMap = systemMan.getPreferences(VeloxPrefType.User, getPrefItemKey(key), user);
        String pojoStr = CompressionUtil.getOptionValue(key, prefMap);
        // A missing or blank stored value yields null, not an empty list.
        if (StringUtils.isBlank(pojoStr)) {
            return null;
        }

        TemporarySelectionListPojo pojo = mapper.readValue(pojoStr, TemporarySelectionListPojo.class);
        if (pojo != null) {
            return pojo.getSelectionList();
        }
        return null;
    }
}
