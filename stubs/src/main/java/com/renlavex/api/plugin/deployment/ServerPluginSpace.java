// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.deployment;

/** A space that server plug-ins are deployed into. */
public class ServerPluginSpace {
}
