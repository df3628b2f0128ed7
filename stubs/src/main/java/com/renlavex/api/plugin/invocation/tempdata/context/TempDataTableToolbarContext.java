// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.invocation.tempdata.context;

import com.renlavex.api.plugin.context.HasClientCallback;
import com.renlavex.api.plugin.invocation.context.VeloxServerPluginContext;

public interface TempDataTableToolbarContext extends VeloxServerPluginContext, HasClientCallback {

    TempDataLocation getTempDataLocation();
}
