// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

/** Result of an action text field plug-in run. */
public class ActionFieldPluginResult extends PluginResult {

    public ActionFieldPluginResult(boolean passed) {
        super(passed);
    }
}
