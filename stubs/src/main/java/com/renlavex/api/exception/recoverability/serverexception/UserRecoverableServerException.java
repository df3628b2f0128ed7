// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.exception.recoverability.serverexception;

/**
 * A recoverable error caused by the user (for example a refused or cancelled dialog).
 */
public class UserRecoverableServerException extends RecoverableServerException {

    private static final long serialVersionUID = 1L;

    public UserRecoverableServerException() {
        super();
    }

    public UserRecoverableServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
