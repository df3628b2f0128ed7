// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

/** Result of a process view details plug-in run. */
public class ProcessViewPluginResult extends PluginResult {

    public ProcessViewPluginResult(boolean passed) {
        super(passed);
    }
}
