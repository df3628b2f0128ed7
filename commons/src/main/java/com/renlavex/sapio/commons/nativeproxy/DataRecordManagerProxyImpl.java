/*
 * Fetches field maps for a batch of records on behalf of proxy callers, unwrapping each record and
 * user proxy to its underlying object before delegating to a DataRecordManager.
 */
package com.renlavex.sapio.commons.nativeproxy;

import com.renlavex.analytics.proxy.DataRecordManagerProxy;
import com.renlavex.analytics.proxy.DataRecordProxy;
import com.renlavex.analytics.proxy.ExemplarProxyServerException;
import com.renlavex.analytics.proxy.UserProxy;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.user.User;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class DataRecordManagerProxyImpl implements DataRecordManagerProxy {
    private final DataRecordManager dataRecordManager;

    public DataRecordManagerProxyImpl(DataRecordManager dataRecordManager) {
        this.dataRecordManager = dataRecordManager;
    }

    public DataRecordManagerProxyImpl(ExemplarContext exemplarContext) {
        // Uses the context's own record manager, taken once at construction.
        dataRecordManager = exemplarContext.getDataRecordManager();
    }

    @Override
    public List<Map<String, Object>> getFieldsForRecords(Collection<DataRecordProxy> dataRecords, UserProxy userProxy) throws
            ExemplarProxyServerException {
        try {
            User user = UserProxyImpl.getImpl(userProxy);
            List<DataRecord> dataRecordList = new ArrayList<>();
            // Each proxy must be a DataRecordProxyImpl. The list passed on keeps the input's
            // iteration order, and an empty collection passes an empty list through.
            for (DataRecordProxy dataRecordProxy : dataRecords) {
                dataRecordList.add(DataRecordProxyImpl.getImpl(dataRecordProxy));
            }
            return dataRecordManager.getFieldsForRecords(dataRecordList, user);
        } catch (Exception e) {
            // Every failure, from a bad cast to a server error, surfaces as this one exception
            // with the cause attached.
            throw new ExemplarProxyServerException("Error getting fields for records.", e);
        }
    }
}
