// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.invocation;

import com.renlavex.api.plugin.invocation.context.OnSaveContext;

public interface OnSavePlugin extends VeloxServerPlugin<OnSaveContext> {
}
