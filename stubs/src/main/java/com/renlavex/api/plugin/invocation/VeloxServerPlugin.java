// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.invocation;

import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.plugin.invocation.context.VeloxServerPluginContext;

/**
 * A server plug-in that the host gives a context of type C before running it.
 */
public interface VeloxServerPlugin<C extends VeloxServerPluginContext> extends VeloxServerPluginBase {

    void setVeloxServerPluginContext(VeloxServerPluginContext context);

    PluginResult runPlugin(C context) throws Throwable;
}
