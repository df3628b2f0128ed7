// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.invocation.tempdata;

import com.renlavex.api.plugin.invocation.VeloxServerPlugin;
import com.renlavex.api.plugin.invocation.tempdata.context.TempDataTableToolbarContext;

public interface TempDataTableToolbarPlugin extends VeloxServerPlugin<TempDataTableToolbarContext> {
}
