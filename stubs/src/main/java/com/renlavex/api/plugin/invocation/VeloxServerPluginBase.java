// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.invocation;

/**
 * Common supertype of the host's plug-in kinds (typed server plug-ins and web service endpoints).
 */
public interface VeloxServerPluginBase {
}
