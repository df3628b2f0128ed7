// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.servermanager;

/** Remote callback manager of the host. The project only obtains it; it calls no members. */
public interface CallbackManagerRMI {
}
