// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.deployment;

/** Where server plug-ins are deployed; the project names no scope. */
public enum ServerPluginScope {
}
