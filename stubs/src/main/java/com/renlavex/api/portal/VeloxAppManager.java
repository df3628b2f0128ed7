// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.portal;

/**
 * Portal-level manager. The project only obtains it; it calls none of its methods.
 */
public interface VeloxAppManager {
}
