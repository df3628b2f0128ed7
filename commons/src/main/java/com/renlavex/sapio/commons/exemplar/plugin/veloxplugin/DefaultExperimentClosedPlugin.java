/*
 * Base for notebook experiment-closed plugins that reports only a pass flag in a notebook plugin
 * result.
 */
package com.renlavex.sapio.commons.exemplar.plugin.veloxplugin;

import com.renlavex.api.plugin.EnbPluginResult;
import com.renlavex.api.plugin.invocation.NotebookExperimentClosedPlugin;
import com.renlavex.api.plugin.invocation.context.NotebookExperimentClosedContext;

import java.util.List;

public abstract class DefaultExperimentClosedPlugin extends ExemplarVeloxServerPlugin<NotebookExperimentClosedContext>
    implements NotebookExperimentClosedPlugin {

    /**
     * The result list is dropped, so any values a subclass gathers never reach the returned
     * result; only the pass flag is kept.
     */
    @Override
    protected EnbPluginResult newPluginResult(boolean passed, List<Object> resultList) {
        return new EnbPluginResult(passed);
    }
}
