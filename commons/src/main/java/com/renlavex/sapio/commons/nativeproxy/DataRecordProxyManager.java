/*
 * Hands out one proxy per record id for a context, caching proxies so that repeated lookups of the
 * same record return the same object.
 */
package com.renlavex.sapio.commons.nativeproxy;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;

import java.util.concurrent.ConcurrentHashMap;

public class DataRecordProxyManager extends ManagerBase {
    private final ConcurrentHashMap<Long, DataRecordProxyImpl> cache = new ConcurrentHashMap<>();

    /**
     * Users should utilize ExemplarContext#getInstance instead of constructing the manager directly.
     */
    @IgnoreAccessRestriction
    private DataRecordProxyManager(ExemplarContext exemplarContext) {
        setExemplarContext(exemplarContext);
    }

    public DataRecordProxyImpl of(DataRecord dataRecord) {
        if (dataRecord == null) {
            return null;
        }
        // The cache is keyed by record id, so a later DataRecord object with an id already seen
        // gets the proxy wrapping the first one.
        cache.computeIfAbsent(dataRecord.getRecordId(), recordId -> new DataRecordProxyImpl(dataRecord));
        return cache.get(dataRecord.getRecordId());
    }
}
