// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.session;

/** Kind of session a user is logged in with; the project only names the type. */
public enum SessionType {
}
