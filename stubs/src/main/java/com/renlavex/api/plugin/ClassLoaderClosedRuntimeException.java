// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

/** A resource was asked of a plug-in class loader that has been closed. */
public class ClassLoaderClosedRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ClassLoaderClosedRuntimeException(String message) {
        super(message);
    }
}
