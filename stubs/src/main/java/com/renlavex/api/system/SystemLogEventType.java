// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.system;

/** Kind of event in the host's system log. */
public enum SystemLogEventType {
    E_SIGN
}
