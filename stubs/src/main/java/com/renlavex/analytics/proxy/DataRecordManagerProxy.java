// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.analytics.proxy;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface DataRecordManagerProxy {
    List<Map<String, Object>> getFieldsForRecords(Collection<DataRecordProxy> dataRecords, UserProxy userProxy)
            throws ExemplarProxyServerException;
}
