// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.session;

/** A persistent session token pair issued by the host; the project only names the type. */
public class PersistentSessionTokenPair {
}
