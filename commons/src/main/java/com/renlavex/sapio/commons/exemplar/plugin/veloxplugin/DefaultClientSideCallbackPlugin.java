/*
 * Base for plugins that take the generic VeloxServerPluginContext; it adds no members to
 * ExemplarVeloxServerPlugin.
 */
package com.renlavex.sapio.commons.exemplar.plugin.veloxplugin;

import com.renlavex.api.plugin.invocation.VeloxServerPlugin;
import com.renlavex.api.plugin.invocation.context.VeloxServerPluginContext;

public abstract class DefaultClientSideCallbackPlugin
    extends ExemplarVeloxServerPlugin<VeloxServerPluginContext> implements VeloxServerPlugin<VeloxServerPluginContext>
{
}
