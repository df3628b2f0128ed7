// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin.invocation.webservice;

import com.renlavex.api.plugin.invocation.VeloxServerPluginBase;
import com.renlavex.api.plugin.invocation.webservice.context.WebServiceEndpointPluginContext;

public interface WebServiceEndpointPlugin extends VeloxServerPluginBase {

    WebServiceResult<String> processWebServiceRequest(WebServiceEndpointPluginContext context);
}
