/*
 * Generic plugin base that fixes the result type to the plain plugin result for any server plugin
 * context.
 */
package com.renlavex.sapio.commons.exemplar.plugin.veloxplugin;

import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.plugin.invocation.context.VeloxServerPluginContext;

import java.util.List;

public abstract class ExemplarVeloxServerPlugin<PluginContextClass extends VeloxServerPluginContext>
        extends AbstractSapioServerPlugin<PluginContextClass, PluginResult>
{

    /**
     * Both the flag and the result list go into the result unchanged; subclasses that override
     * this method drop the list.
     */
    @Override
    protected PluginResult newPluginResult(boolean passed, List<Object> resultList) {
        return new PluginResult(passed, resultList);
    }

}
