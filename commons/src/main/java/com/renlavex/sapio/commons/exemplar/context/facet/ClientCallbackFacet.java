/*
 * Default methods that send one message both to a logger and to the client callback, skipping each
 * target that is null. Implementers supply only getLogger and getClientCallback. The log call
 * always comes first, so a message is still logged if the callback call then throws
 * ServerException or RemoteException.
 */
package com.renlavex.sapio.commons.exemplar.context.facet;

import com.renlavex.api.util.ClientCallbackOperations;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;

import org.slf4j.Logger;

public interface ClientCallbackFacet {

    Logger getLogger();

    ClientCallbackOperations getClientCallback();

    default void displayError(String msg) throws ServerException, RemoteException {
        Logger logger = getLogger();
        ClientCallbackOperations clientCallback = getClientCallback();
        if (logger != null) {
            logger.error(msg);
        }
        if (clientCallback != null) {
            clientCallback.displayError(msg);
        }
    }

    default void displayError(Throwable t) throws ServerException, RemoteException {
        Logger logger = getLogger();
        ClientCallbackOperations clientCallback = getClientCallback();
        if (logger != null) {
            // Logs with an empty message and leaves the detail to the stack trace. The client
            // receives String.valueOf(t), the throwable's toString, for example
            // "java.lang.IllegalStateException: bad state", and no stack trace.
            logger.error("", t);
        }
        if (clientCallback != null) {
           clientCallback.displayError(String.valueOf(t));
        }
    }

    default void displayError(String msg, Throwable t) throws ServerException, RemoteException {
        Logger logger = getLogger();
        ClientCallbackOperations clientCallback = getClientCallback();
        if (logger != null) {
            logger.error(msg, t);
        }
        if (clientCallback != null) {
            // The throwable goes only to the log. The client sees msg alone.
            clientCallback.displayError(msg);
        }
    }

    default void displayWarning(String msg) throws ServerException, RemoteException {
        Logger logger = getLogger();
        ClientCallbackOperations clientCallback = getClientCallback();
        if (logger != null) {
            logger.warn(msg);
        }
        if (clientCallback != null) {
            clientCallback.displayWarning(msg);
        }
    }

    default void displayInfo(String msg) throws ServerException, RemoteException {
        Logger logger = getLogger();
        ClientCallbackOperations clientCallback = getClientCallback();
        if (logger != null) {
            logger.info(msg);
        }
        if (clientCallback != null) {
            clientCallback.displayInfo(msg);
        }
    }
}
