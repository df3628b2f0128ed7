// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.invocation.context;

import com.renlavex.api.plugin.context.HasCustomReport;

public interface OnReportToolbarContext extends VeloxServerPluginContext, HasCustomReport {
}
