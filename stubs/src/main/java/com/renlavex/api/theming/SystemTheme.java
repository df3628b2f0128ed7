// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.theming;

/** A theme available system-wide. */
public class SystemTheme extends Theme {

    public SystemTheme() {
    }
}
