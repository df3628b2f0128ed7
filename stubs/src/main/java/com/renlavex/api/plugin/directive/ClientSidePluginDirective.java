// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.directive;

import java.util.List;

/** Tells the client to open a client-side plug-in, with the given arguments. */
public class ClientSidePluginDirective implements PluginDirective {

    private final String clientPluginPath;
    private final List<Object> argumentList;

    public ClientSidePluginDirective(String clientPluginPath, List<Object> argumentList) {
        this.clientPluginPath = clientPluginPath;
        this.argumentList = argumentList;
    }

    public String getClientPluginPath() {
        return clientPluginPath;
    }

    public List<Object> getArgumentList() {
        return argumentList;
    }
}
