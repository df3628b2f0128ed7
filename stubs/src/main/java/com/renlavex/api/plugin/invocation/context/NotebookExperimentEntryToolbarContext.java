// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.invocation.context;

import com.renlavex.api.plugin.context.HasClientCallback;
import com.renlavex.api.plugin.context.HasExperimentEntry;
import com.renlavex.api.plugin.context.HasNotebookExperiment;

public interface NotebookExperimentEntryToolbarContext extends VeloxServerPluginContext, HasClientCallback, HasNotebookExperiment, HasExperimentEntry {
}
