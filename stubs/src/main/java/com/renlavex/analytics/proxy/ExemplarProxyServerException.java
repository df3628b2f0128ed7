// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.analytics.proxy;

/**
 * Checked failure reported by proxy calls that reach the server.
 */
public class ExemplarProxyServerException extends Exception {
    public ExemplarProxyServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
