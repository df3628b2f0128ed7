// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.analytics.proxy;

/**
 * Opaque handle for a user on the proxy side.
 */
public interface UserProxy {
}
