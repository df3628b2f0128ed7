// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.system;

/** A system-wide privilege a user or group can hold. */
public enum SystemPrivilege {
    SYSADMIN
}
