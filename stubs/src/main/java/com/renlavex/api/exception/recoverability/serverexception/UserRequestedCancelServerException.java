// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.exception.recoverability.serverexception;

/**
 * Thrown when the user cancels the current action.
 */
public class UserRequestedCancelServerException extends UserRecoverableServerException {

    private static final long serialVersionUID = 1L;

    public UserRequestedCancelServerException() {
        super();
    }

    public UserRequestedCancelServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
