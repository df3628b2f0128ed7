// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.email;

/** Kind of e-mail integration configured on the host; the project only names the type. */
public enum IntegrationConfigType {
}
