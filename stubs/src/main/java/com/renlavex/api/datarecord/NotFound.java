// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datarecord;

/** Checked error: the requested item does not exist. */
public class NotFound extends Exception {
    private static final long serialVersionUID = 1L;

    public NotFound() {
        super();
    }

    public NotFound(String message) {
        super(message);
    }

    public NotFound(Throwable cause) {
        super(cause);
    }

    public NotFound(String message, Throwable cause) {
        super(message, cause);
    }
}
