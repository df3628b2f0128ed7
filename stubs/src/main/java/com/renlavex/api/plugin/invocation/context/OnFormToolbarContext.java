// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.invocation.context;

import com.renlavex.api.plugin.context.HasDataRecord;
import com.renlavex.api.plugin.context.HasDataTypeLayout;
import com.renlavex.api.plugin.context.HasDataTypeName;

public interface OnFormToolbarContext extends VeloxServerPluginContext, HasDataRecord, HasDataTypeName, HasDataTypeLayout {
}
