// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.util;

/** String helpers of the host. */
public final class StringHelper {
    private StringHelper() {
    }

    /** True for null, the empty string and strings made only of whitespace. */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
