// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.util;

/**
 * Remote handle of the client callback, passed along to host calls that may talk to the client.
 */
public interface ClientCallbackRMI {
}
