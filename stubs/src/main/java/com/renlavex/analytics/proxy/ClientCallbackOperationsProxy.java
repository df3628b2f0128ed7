// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.analytics.proxy;

public interface ClientCallbackOperationsProxy {
    void displayInfo(String msg);

    void displayError(String msg);
}
