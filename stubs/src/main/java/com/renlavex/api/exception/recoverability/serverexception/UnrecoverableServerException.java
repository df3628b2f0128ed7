// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.exception.recoverability.serverexception;

import com.renlavex.api.util.ServerException;

/**
 * A server error that ends the request.
 */
public class UnrecoverableServerException extends ServerException {

    private static final long serialVersionUID = 1L;

    public UnrecoverableServerException() {
        super();
    }
}
