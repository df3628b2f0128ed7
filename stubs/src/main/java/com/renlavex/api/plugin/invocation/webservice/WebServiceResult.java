// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.invocation.webservice;

/**
 * HTTP status code and response body returned by a web service endpoint.
 */
public class WebServiceResult<T> {

    private final int statusCode;
    private final T result;

    public WebServiceResult(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public T getResult() {
        return result;
    }
}
