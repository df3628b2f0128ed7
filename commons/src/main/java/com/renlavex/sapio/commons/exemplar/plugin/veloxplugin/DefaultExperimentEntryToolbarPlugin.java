/*
 * Base for notebook experiment-entry toolbar plugins: subclasses supply a description and a click
 * handler, a second text line is optional, and results keep only the pass flag.
 */
package com.renlavex.sapio.commons.exemplar.plugin.veloxplugin;

import com.renlavex.api.plugin.EnbPluginResult;
import com.renlavex.api.plugin.invocation.NotebookExperimentEntryToolbarPlugin;
import com.renlavex.api.plugin.invocation.context.NotebookExperimentEntryToolbarContext;
import com.renlavex.api.plugin.invocation.context.OnNotebookExperimentEntryToolbarContext;

import java.util.List;

public abstract class DefaultExperimentEntryToolbarPlugin extends ExemplarVeloxServerPlugin<NotebookExperimentEntryToolbarContext>
    implements NotebookExperimentEntryToolbarPlugin {

	
	/**
	 * Returns null unless a subclass overrides it to supply the text.
	 */
	public String getLine2Text() {
		return null;
	}

	/**
	 * Each concrete toolbar plugin must supply this text.
	 */
	abstract public String getDescription();
	
	public abstract boolean onExperimentEntryToolbar(OnNotebookExperimentEntryToolbarContext ctx) throws Throwable ;
	
	/**
	 * The result list is discarded, and only the pass flag goes into the notebook result.
	 */
	@Override
	protected EnbPluginResult newPluginResult(boolean passed, List<Object> resultList) {
		return new EnbPluginResult(passed);
	}

}
