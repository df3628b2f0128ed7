// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

import java.util.List;

/** A deployed plug-in file (e.g. a jar): its path, the server plug-ins in it and its dependencies. */
public class PluginContainer {

    private final String path;
    private final List<ServerPluginDescriptor> serverPluginDescriptorList;
    private List<String> dependencyList;

    public PluginContainer(String path, List<ServerPluginDescriptor> serverPluginDescriptorList) {
        this.path = path;
        this.serverPluginDescriptorList = serverPluginDescriptorList;
    }

    public String getPath() {
        return path;
    }

    public List<ServerPluginDescriptor> getServerPluginDescriptorList() {
        return serverPluginDescriptorList;
    }

    public List<String> getDependencyList() {
        return dependencyList;
    }

    public void setDependencyList(List<String> dependencyList) {
        this.dependencyList = dependencyList;
    }
}
