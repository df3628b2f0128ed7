// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.system;

/**
 * Scope of a stored preference. Each scope has a numeric index used by the int-based
 * SystemManager preference methods. Index 2 is the system scope (the project reads system-wide
 * preferences with index 2); index 3 is left free because the project uses it for class-scoped
 * preferences.
 */
public enum VeloxPrefType {
    User(0),
    Group(1),
    System(2),
    RestrictedConfig(4);

    private final int veloxPrefIndex;

    VeloxPrefType(int veloxPrefIndex) {
        this.veloxPrefIndex = veloxPrefIndex;
    }

    public int getVeloxPrefIndex() {
        return veloxPrefIndex;
    }
}
