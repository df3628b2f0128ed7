// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

/** How a server plug-in is provided to the host. */
public enum ServerPluginProviderType {
    JAR,
    RESTRICTED_REMOTE,
    SCRIPT,
    WEBHOOK
}
