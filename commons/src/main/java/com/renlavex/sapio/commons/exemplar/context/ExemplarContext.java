/*
 * Defines the context through which exemplar code reaches the server: the client callback, data
 * record manager, data management server, user, loggers, a singleton manager, and a map of
 * per-context properties. getContextProperty and setContextProperty read and write that map. get
 * and set hand the work to a ContextProperty, which caches its values in the map through those two
 * methods. storeAndCommit passes the client callback's RMI handle and the user to the data record
 * manager.
 */
package com.renlavex.sapio.commons.exemplar.context;

import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ClientCallbackOperations;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.finalizable.ContextFinalizable;
import com.renlavex.sapio.commons.exemplar.context.singleton.ContextSingletonManager;

import java.rmi.RemoteException;
import java.util.Map;

import org.slf4j.Logger;

public interface ExemplarContext {

    ClientCallbackOperations getClientCallback();

    DataRecordManager getDataRecordManager();

    DataMgmtServer getDataMgmtServer();

    Logger getLogger();

    Logger getLogger(String className);

    User getUser();

    ContextSingletonManager getSingletonManager();

    <T> T getInstance(Class<T> clazz);

    /**
     * Get the root Exemplar of this Exemplar.
     */
    ExemplarContext getRoot();

    /**
     * Create a Context of clazz wrapping this Context
     */
    <T extends ExemplarContext> T wrap(Class<? extends T> clazz);

    void addFinalizable(ContextFinalizable observer);

    Map<Object, Object> getContextProperties();

    default <K, T> T getContextProperty(K key) {
        Map<Object, Object> props = getContextProperties();
        // Returns null both when there is no map and when the key has no value. The cast is
        // unchecked, so a wrong type surfaces as a ClassCastException where the caller assigns the
        // result.
        return (props == null || props.get(key) == null) ? null : (T) props.get(key);
    }

    default <K, T> void setContextProperty(K key, T value) {
        Map<Object, Object> props = getContextProperties();
        // Unlike the getter, this does not check for a null map, so getContextProperties must
        // return a non-null, writable map or this throws NullPointerException.
        props.put(key, value);
    }

    default <T> T get(ContextProperty<? extends T> property) {
        return property.get(this);
    }

    default <T> void set(ContextProperty<T> propertySetter, T value) {
        propertySetter.set(this, value);
    }

    default void storeAndCommit(String message) throws RemoteException, ServerException {
        DataRecordManager dataRecordManager = getDataRecordManager();
        if (dataRecordManager != null) {
            ClientCallbackOperations clientCallback = getClientCallback();
            // A missing client callback is tolerated and sends a null handle. Only a missing data
            // record manager is treated as an error.
            dataRecordManager.storeAndCommit(message, clientCallback != null ? clientCallback.getClientCallbackRMI() : null, getUser());
        } else {
            throw new IllegalStateException("DataRecordManager on this (" + toString() + ") is null");
        }
    }
}
