// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.util;

/**
 * Kind of a short popup ("toast") message shown on the client.
 */
public enum PopupType {
    Info,
    Error
}
