/*
 * Declares how a temporary list of strings is saved, read back and cleared under a caller-chosen
 * key; the annotation names the class that supplies the default singleton.
 */
package com.renlavex.sapio.commons.selectionlist.tempselectionlist;

import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.singleton.DefaultSingletonClass;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;

@DefaultSingletonClass(TemporarySelectionListManagerImpl.class)
public interface TemporarySelectionListManager {
    String USER_PREF_KEY = "_TemporarySelectionList";

    /**
     * Builds the preference name for a key, e.g. "abc" gives "_TemporarySelectionList_abc".
     */
    default String getPrefItemKey(String key) {
        return USER_PREF_KEY + "_" + key;
    }

    void clearSelectionLists(String key) throws ServerException, RemoteException;

    void setSelectionList(String key, List<String> selectionList) throws IOException, ServerException;

    List<String> getSelectionList(String key) throws ServerException, IOException;
}
