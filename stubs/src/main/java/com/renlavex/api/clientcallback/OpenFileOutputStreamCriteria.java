// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.clientcallback;

/**
 * Options for opening a file output stream on the client.
 */
public class OpenFileOutputStreamCriteria {

    private final String defaultFileName;

    public OpenFileOutputStreamCriteria(String defaultFileName) {
        this.defaultFileName = defaultFileName;
    }

    public String getDefaultFileName() {
        return defaultFileName;
    }
}
