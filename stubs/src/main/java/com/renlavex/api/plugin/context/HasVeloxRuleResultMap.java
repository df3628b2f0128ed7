// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.context;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.rulesengine.components.VeloxType;

import java.util.Map;
import java.util.Set;

/** Mix-in for plug-in contexts that carry this value. */
public interface HasVeloxRuleResultMap {

    Map<Long, Map<VeloxType, Set<DataRecord>>> getVeloxRuleResultMap();
}
