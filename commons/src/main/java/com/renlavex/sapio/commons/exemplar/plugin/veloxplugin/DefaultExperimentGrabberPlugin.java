/*
 * Base for notebook experiment grabber plugins: it runs only when a position is given but no entry
 * exists yet, subclasses name a grabber category, and results keep only the pass flag.
 */
package com.renlavex.sapio.commons.exemplar.plugin.veloxplugin;

import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.eln.experimententry.ExperimentEntryPosition;
import com.renlavex.api.plugin.EnbPluginResult;
import com.renlavex.api.plugin.invocation.NotebookExperimentGrabberPlugin;
import com.renlavex.api.plugin.invocation.context.NotebookExperimentGrabberContext;

import java.util.List;

public abstract class DefaultExperimentGrabberPlugin extends ExemplarVeloxServerPlugin<NotebookExperimentGrabberContext>
    implements NotebookExperimentGrabberPlugin {

	/**
	 * Every concrete grabber must return its category.
	 */
	abstract public String getGrabberCategory();

	/**
	 * Both values come from the context, and the check fails unless no entry is present and a
	 * position is present.
	 */
	@Override
	protected boolean shouldRun(NotebookExperimentGrabberContext ctx) throws Throwable {
		ExperimentEntry experimentEntry = ctx.getExperimentEntry();
		ExperimentEntryPosition experimentEntryPosition = ctx.getExperimentEntryPosition();
        // For example, a null entry with a non-null position gives true; an existing entry, or a
        // null position, gives false.
        return experimentEntry == null && experimentEntryPosition != null;
	}

	/**
	 * The result list is dropped, and only the passed flag is kept.
	 */
	@Override
	protected EnbPluginResult newPluginResult(boolean passed, List<Object> resultList) {
		return new EnbPluginResult(passed);
	}

}
