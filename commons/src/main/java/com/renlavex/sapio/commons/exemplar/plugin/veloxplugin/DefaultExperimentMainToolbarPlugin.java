/*
 * Base for notebook experiment main-toolbar plugins whose results keep only the pass flag.
 */
package com.renlavex.sapio.commons.exemplar.plugin.veloxplugin;

import com.renlavex.api.plugin.EnbPluginResult;
import com.renlavex.api.plugin.invocation.NotebookExperimentMainToolbarPlugin;
import com.renlavex.api.plugin.invocation.context.NotebookExperimentMainToolbarContext;

import java.util.List;

public abstract class DefaultExperimentMainToolbarPlugin extends ExemplarVeloxServerPlugin<NotebookExperimentMainToolbarContext>
    implements NotebookExperimentMainToolbarPlugin {  

	/**
	 * Values in the result list are discarded, and the notebook result carries just the passed
	 * flag.
	 */
	@Override
	protected EnbPluginResult newPluginResult(boolean passed, List<Object> resultList) {
		return new EnbPluginResult(passed);
	}

}
