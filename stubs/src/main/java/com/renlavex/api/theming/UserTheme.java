// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.theming;

/** A theme owned by one user. */
public class UserTheme extends Theme {

    public UserTheme() {
    }
}
