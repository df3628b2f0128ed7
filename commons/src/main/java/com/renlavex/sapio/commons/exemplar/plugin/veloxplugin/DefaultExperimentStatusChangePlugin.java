/*
 * Base for notebook experiment status-change plugins that forces subclasses to give a run
 * condition.
 */
package com.renlavex.sapio.commons.exemplar.plugin.veloxplugin;

import com.renlavex.api.plugin.invocation.NotebookExperimentStatusChangePlugin;
import com.renlavex.api.plugin.invocation.context.NotebookExperimentStatusChangeContext;

public abstract class DefaultExperimentStatusChangePlugin extends ExemplarVeloxServerPlugin<NotebookExperimentStatusChangeContext>
    implements NotebookExperimentStatusChangePlugin {

	/**
	 * This is re-declared abstract without a throws clause, so subclass checks cannot throw
	 * checked exceptions.
	 */
	@Override
	protected abstract boolean shouldRun(NotebookExperimentStatusChangeContext ctx);
}
