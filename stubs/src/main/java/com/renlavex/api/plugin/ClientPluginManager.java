// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

/** The host's manager of client-side plug-ins; the project only names the type. */
public interface ClientPluginManager {
}
