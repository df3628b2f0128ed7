// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.session;

/** Client-side callback of a host session; the project only names the type. */
public interface SessionCallback {
}
