// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datarecord;

/** Checked error: the item already exists. */
public class AlreadyExists extends Exception {
    private static final long serialVersionUID = 1L;

    public AlreadyExists() {
        super();
    }

    public AlreadyExists(String message) {
        super(message);
    }

    public AlreadyExists(Throwable cause) {
        super(cause);
    }

    public AlreadyExists(String message, Throwable cause) {
        super(message, cause);
    }
}
