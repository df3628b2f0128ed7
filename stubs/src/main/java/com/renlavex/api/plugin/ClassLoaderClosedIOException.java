// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

import java.io.IOException;

/** Resources were asked of a plug-in class loader that has been closed. */
public class ClassLoaderClosedIOException extends IOException {

    private static final long serialVersionUID = 1L;

    public ClassLoaderClosedIOException(String message) {
        super(message);
    }
}
