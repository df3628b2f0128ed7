/*
 * Base for notebook experiment file loader plugins whose result is a notebook plugin result built
 * from the pass flag alone.
 */
package com.renlavex.sapio.commons.exemplar.plugin.veloxplugin;

import com.renlavex.api.plugin.EnbPluginResult;
import com.renlavex.api.plugin.invocation.NotebookExperimentFileLoaderPlugin;
import com.renlavex.api.plugin.invocation.context.NotebookExperimentFileLoaderContext;

import java.util.List;

public abstract class DefaultExperimentFileLoaderPlugin extends ExemplarVeloxServerPlugin<NotebookExperimentFileLoaderContext>
    implements NotebookExperimentFileLoaderPlugin {

	/**
	 * The result list is not kept, so a subclass cannot return data through it; only the pass flag
	 * survives.
	 */
	@Override
	protected EnbPluginResult newPluginResult(boolean passed, List<Object> resultList) {
		return new EnbPluginResult(passed);
	}

}
