// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.exception.recoverability.serverexception;

import com.renlavex.api.util.ServerException;

/**
 * A server error after which the request can carry on.
 */
public class RecoverableServerException extends ServerException {

    private static final long serialVersionUID = 1L;

    public RecoverableServerException() {
        super();
    }

    public RecoverableServerException(String message) {
        super(message);
    }

    public RecoverableServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
