// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datarecord;

/** Checked error: reading or writing record data failed. */
public class IoError extends Exception {
    private static final long serialVersionUID = 1L;

    public IoError() {
        super();
    }

    public IoError(String message) {
        super(message);
    }

    public IoError(Throwable cause) {
        super(cause);
    }

    public IoError(String message, Throwable cause) {
        super(message, cause);
    }
}
