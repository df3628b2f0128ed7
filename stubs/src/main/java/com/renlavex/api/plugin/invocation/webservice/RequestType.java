// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.invocation.webservice;

/**
 * HTTP method a web service endpoint answers to.
 */
public enum RequestType {
    GET,
    POST,
    PUT,
    DELETE
}
