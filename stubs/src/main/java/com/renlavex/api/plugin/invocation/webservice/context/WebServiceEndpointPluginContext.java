// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.invocation.webservice.context;

import com.renlavex.api.plugin.invocation.context.VeloxServerPluginContext;

import java.util.List;
import java.util.Map;

public interface WebServiceEndpointPluginContext extends VeloxServerPluginContext {

    WebServiceRequestDetails getRequestDetails();

    Map<String, List<String>> getQueryParameterMap();
}
