/*
 * Base for notebook experiment-opened plugins whose result is a notebook plugin result built from
 * the pass flag only.
 */
package com.renlavex.sapio.commons.exemplar.plugin.veloxplugin;

import com.renlavex.api.plugin.EnbPluginResult;
import com.renlavex.api.plugin.invocation.NotebookExperimentOpenedPlugin;
import com.renlavex.api.plugin.invocation.context.NotebookExperimentOpenedContext;

import java.util.List;

public abstract class DefaultExperimentOpenPlugin extends ExemplarVeloxServerPlugin<NotebookExperimentOpenedContext> 
	implements NotebookExperimentOpenedPlugin
{

	/**
	 * The result list is ignored, so only the passed flag reaches the caller.
	 */
	@Override
	protected EnbPluginResult newPluginResult(boolean passed, List<Object> resultList) {
        return new EnbPluginResult(passed);
    }
}
