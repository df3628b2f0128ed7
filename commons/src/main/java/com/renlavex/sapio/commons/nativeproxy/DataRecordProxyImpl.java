/*
 * Wraps a single DataRecord for proxy callers, reading its id directly and its attachment through
 * the user unwrapped from a user proxy; getImpl reverses the wrapping.
 */
package com.renlavex.sapio.commons.nativeproxy;

import com.renlavex.analytics.proxy.DataRecordProxy;
import com.renlavex.analytics.proxy.ExemplarProxyServerException;
import com.renlavex.analytics.proxy.UserProxy;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.user.User;

import java.io.InputStream;

public class DataRecordProxyImpl implements DataRecordProxy {
    private final DataRecord dataRecord;

    public DataRecordProxyImpl(DataRecord dataRecord) {
        this.dataRecord = dataRecord;
    }

    @Override
    public long getRecordId() {
        return dataRecord.getRecordId();
    }

    @Override
    public Long getAttachmentLength(UserProxy userProxy) throws ExemplarProxyServerException {
        try {
            User user = UserProxyImpl.getImpl(userProxy);
            // Any failure, including a user proxy that is not a UserProxyImpl, is rethrown as
            // ExemplarProxyServerException.
            return dataRecord.getAttachmentLength(user);
        } catch (Exception e) {
            throw new ExemplarProxyServerException("Unable to get attachment length.", e);
        }    }

    @Override
    public InputStream openAttachmentDataInputStream(UserProxy userProxy) throws ExemplarProxyServerException {
        try {
            User user = UserProxyImpl.getImpl(userProxy);
            // The opened stream goes to the caller unclosed.
            return dataRecord.openAttachmentDataInputStream(user);
        } catch (Exception e) {
            throw new ExemplarProxyServerException("Unable to open attachment data input stream.", e);
        }
    }

    /**
     * Only works on DataRecordProxyImpl instances; another implementation throws
     * ClassCastException and null throws NullPointerException.
     */
    public static DataRecord getImpl(DataRecordProxy proxy) {
        return ((DataRecordProxyImpl) proxy).getDataRecord();
    }

    public DataRecord getDataRecord() {
        return dataRecord;
    }
}
