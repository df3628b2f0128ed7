// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

import com.renlavex.api.plugin.directive.PluginDirective;

/** Result of a notebook (ELN) plug-in run. */
public class EnbPluginResult extends PluginResult {

    private boolean createNotebookExperimentSnapshot;

    public EnbPluginResult(boolean passed) {
        super(passed);
    }

    public EnbPluginResult(boolean passed, PluginDirective pluginDirective) {
        super(passed);
        setPluginDirective(pluginDirective);
    }

    public boolean isCreateNotebookExperimentSnapshot() {
        return createNotebookExperimentSnapshot;
    }

    public void setCreateNotebookExperimentSnapshot(boolean createNotebookExperimentSnapshot) {
        this.createNotebookExperimentSnapshot = createNotebookExperimentSnapshot;
    }
}
