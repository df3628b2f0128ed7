// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

import com.renlavex.api.report.CustomReport;

/** Result of a quick search custom query plug-in: the query (report) to run, if any. */
public class QuickSearchCustomQueryPluginResult extends PluginResult {

    private final CustomReport customReport;

    public QuickSearchCustomQueryPluginResult(boolean passed, CustomReport customReport) {
        super(passed);
        this.customReport = customReport;
    }

    public CustomReport getCustomReport() {
        return customReport;
    }
}
