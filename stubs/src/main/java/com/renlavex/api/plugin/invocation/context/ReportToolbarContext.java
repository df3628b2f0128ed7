// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.invocation.context;

import com.renlavex.api.plugin.context.HasClientCallback;
import com.renlavex.api.plugin.context.HasCustomReport;
import com.renlavex.api.plugin.context.HasFieldMapList;
import com.renlavex.api.plugin.context.HasSelectedFieldMapIdxList;

public interface ReportToolbarContext extends VeloxServerPluginContext, HasClientCallback, HasCustomReport, HasFieldMapList, HasSelectedFieldMapIdxList {
}
