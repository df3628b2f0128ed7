// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datarecord;

/** Checked error: a value was rejected. */
public class InvalidValue extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidValue() {
        super();
    }

    public InvalidValue(String message) {
        super(message);
    }

    public InvalidValue(Throwable cause) {
        super(cause);
    }

    public InvalidValue(String message, Throwable cause) {
        super(message, cause);
    }
}
