/*
 * Base for notebook experiment-entry initialization plugins: each subclass must decide when it
 * runs, and the result keeps only the pass flag.
 */
package com.renlavex.sapio.commons.exemplar.plugin.veloxplugin;

import com.renlavex.api.plugin.EnbPluginResult;
import com.renlavex.api.plugin.invocation.NotebookExperimentEntryInitializationPlugin;
import com.renlavex.api.plugin.invocation.context.NotebookExperimentEntryInitializationContext;

import java.util.List;

public abstract class DefaultExperimentEntryInitPlugin extends ExemplarVeloxServerPlugin<NotebookExperimentEntryInitializationContext>
implements NotebookExperimentEntryInitializationPlugin
{

	
	/**
	 * This is re-declared abstract so every subclass must supply its own run condition; unlike the
	 * validation base, it declares no checked exceptions.
	 */
	@Override
	protected abstract boolean shouldRun(NotebookExperimentEntryInitializationContext ctx);
	
	/**
	 * The result list is ignored, and the notebook result carries just the passed flag.
	 */
	@Override
	protected EnbPluginResult newPluginResult(boolean passed, List<Object> resultList) {
		return new EnbPluginResult(passed);
	}

}
