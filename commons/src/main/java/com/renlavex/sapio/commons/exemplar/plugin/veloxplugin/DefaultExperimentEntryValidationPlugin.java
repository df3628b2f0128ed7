/*
 * Base for notebook experiment-entry validation plugins: subclasses give the run condition and the
 * result holds only the pass flag.
 */
package com.renlavex.sapio.commons.exemplar.plugin.veloxplugin;

import com.renlavex.api.plugin.EnbPluginResult;
import com.renlavex.api.plugin.invocation.NotebookExperimentEntryValidationPlugin;
import com.renlavex.api.plugin.invocation.context.NotebookExperimentEntryValidationContext;

import java.util.List;

public abstract class DefaultExperimentEntryValidationPlugin extends ExemplarVeloxServerPlugin<NotebookExperimentEntryValidationContext>
implements NotebookExperimentEntryValidationPlugin
{

	/**
	 * This is re-declared abstract so every subclass decides when to validate, and it may throw
	 * any Throwable while checking.
	 */
	@Override
	protected abstract boolean shouldRun(NotebookExperimentEntryValidationContext ctx) throws Throwable;
	
	/**
	 * The result list is dropped, and only the passed flag goes into the notebook result.
	 */
	@Override
	protected EnbPluginResult newPluginResult(boolean passed, List<Object> resultList) {
		return new EnbPluginResult(passed);
	}

}
