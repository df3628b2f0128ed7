// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

/** The log the host gives each plug-in run. */
public interface PluginLogger extends RemotePluginLogger {

    void setOwner(Class<?> owner);

    void logDebug(String msg);

    void logDebug(String msg, Throwable t);

    void logDebug(Throwable t, String msg);

    void logInfo(String msg);

    void logInfo(String msg, Throwable t);

    void logInfo(Throwable t, String msg);

    void logWarning(Throwable t, String msg);

    void logError(String msg);

    void logError(String msg, Throwable t);

    void logError(Throwable t);

    void logError(Throwable t, String msg);
}
