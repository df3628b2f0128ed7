// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.client;

/**
 * Manager of connected clients. The project only names the type.
 */
public interface ClientManager {
}
