// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.invocation.webservice.context;

import java.util.List;
import java.util.Map;

/**
 * Body and headers of an incoming web service request.
 */
public class WebServiceRequestDetails {

    private final byte[] requestBody;
    private final Map<String, List<String>> headerMap;

    public WebServiceRequestDetails(byte[] requestBody, Map<String, List<String>> headerMap) {
        this.requestBody = requestBody;
        this.headerMap = headerMap;
    }

    public byte[] getRequestBody() {
        return requestBody;
    }

    public Map<String, List<String>> getHeaderMap() {
        return headerMap;
    }
}
