package com.renlavex.sapio.commons.exemplar.context.facet;

import org.slf4j.Logger;

/**
 * Short-hand log methods over getLogger(). A null logger is skipped, so a class can log before its
 * logger is set (ManagerBase before setExemplarContext) without a NullPointerException; those
 * messages are lost.
 */
public interface LoggerFacet {

    Logger getLogger();

    default void logDebug(String msg) {
        Logger logger = getLogger();
        if (logger != null) {
            logger.debug(msg);
        }
    }

    default void logInfo(String msg) {
        Logger logger = getLogger();
        if (logger != null) {
            logger.info(msg);
        }
    }

    default void logWarning(String msg) {
        Logger logger = getLogger();
        if (logger != null) {
            logger.warn(msg);
        }
    }

    default void logError(String msg) {
        Logger logger = getLogger();
        if (logger != null) {
            logger.error(msg);
        }
    }

    /**
     * The throwable's stack trace goes to the log together with msg.
     */
    default void logError(String msg, Throwable t) {
        Logger logger = getLogger();
        if (logger != null) {
            logger.error(msg, t);
        }
    }
}
