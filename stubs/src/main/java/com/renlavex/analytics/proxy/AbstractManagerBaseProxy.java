// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.analytics.proxy;

/**
 * Base of manager classes on the proxy side. ExemplarContextProxy#getInstance builds subclasses reflectively
 * through a constructor taking an {@link ExemplarContextProxy}.
 */
public abstract class AbstractManagerBaseProxy {
    private final ExemplarContextProxy exemplarContextProxy;

    protected AbstractManagerBaseProxy(ExemplarContextProxy exemplarContextProxy) {
        this.exemplarContextProxy = exemplarContextProxy;
    }

    protected ExemplarContextProxy getExemplarContextProxy() {
        return exemplarContextProxy;
    }
}
