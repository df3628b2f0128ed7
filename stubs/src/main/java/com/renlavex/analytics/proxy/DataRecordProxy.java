// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.analytics.proxy;

import java.io.InputStream;

public interface DataRecordProxy {
    long getRecordId();

    Long getAttachmentLength(UserProxy userProxy) throws ExemplarProxyServerException;

    InputStream openAttachmentDataInputStream(UserProxy userProxy) throws ExemplarProxyServerException;
}
