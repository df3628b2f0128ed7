// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

/** A class was asked of a plug-in class loader that has been closed (e.g. after a plug-in reload). */
public class ClassLoaderClosedClassNotFoundException extends ClassNotFoundException {

    private static final long serialVersionUID = 1L;

    public ClassLoaderClosedClassNotFoundException(String message) {
        super(message);
    }
}
