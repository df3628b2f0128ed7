// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

/** The remote form of a plug-in logger; PluginLogger is the local form. */
public interface RemotePluginLogger {
}
