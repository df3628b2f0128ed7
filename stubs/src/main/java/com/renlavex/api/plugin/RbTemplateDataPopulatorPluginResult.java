// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

/** Result of a report builder template data populator run. */
public class RbTemplateDataPopulatorPluginResult extends PluginResult {

    public RbTemplateDataPopulatorPluginResult(boolean passed) {
        super(passed);
    }
}
