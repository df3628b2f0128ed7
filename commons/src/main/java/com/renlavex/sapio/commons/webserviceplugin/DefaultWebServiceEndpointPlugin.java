/*
 * Base for web service endpoint plugins. The entry method stores the request context, builds an
 * exemplar context, and fills the protected fields with the data manager, logger, user and record
 * model managers before handing control to the subclass's processWebserviceRequest. Any throwable
 * from setup or from the subclass is logged and returned as a 500 result carrying
 * getErrorMessage's text. The body, JSON, parameter and header helpers read the stored context, so
 * they depend on the entry method having set it first. The entry method reassigns every field on
 * each call.
 */
package com.renlavex.sapio.commons.webserviceplugin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.plugin.PluginLogger;
import com.renlavex.api.plugin.invocation.webservice.WebServiceEndpointPlugin;
import com.renlavex.api.plugin.invocation.webservice.WebServiceResult;
import com.renlavex.api.plugin.invocation.webservice.context.WebServiceEndpointPluginContext;
import com.renlavex.api.plugin.invocation.webservice.context.WebServiceRequestDetails;
import com.renlavex.api.user.User;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.plugin.ExemplarVeloxPluginContextRoot;
import com.renlavex.sapio.commons.exemplar.recordmodel.ancestor.RecordModelExemplarAncestorManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.RecordModelRelationshipManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class DefaultWebServiceEndpointPlugin implements WebServiceEndpointPlugin {
	protected WebServiceEndpointPluginContext webServiceEndpointPluginContext;
	protected ExemplarContext exemplarContext;
	protected DataMgmtServer dataMgmtServer;
	protected PluginLogger logger;
	protected User user;
	protected DataRecordManager dataRecordManager;
	protected RecordModelInstanceManager instMan;
	protected RecordModelRelationshipManager relationshipMan;
	protected RecordModelExemplarAncestorManager ancestorMan;
	protected RecordModelManager recMan;

	@Override
	public WebServiceResult<String> processWebServiceRequest(WebServiceEndpointPluginContext context) {
		try {
			this.webServiceEndpointPluginContext = context;
			this.exemplarContext = ExemplarVeloxPluginContextRoot.of(this, context);
			this.dataMgmtServer = context.getDataMgmtServer();
			this.logger = context.getPluginLogger();
			this.user = this.webServiceEndpointPluginContext.getUser();
			// The user is read first because the data record manager is obtained for that user.
			this.dataRecordManager = this.dataMgmtServer.getDataRecordManager(this.user);
			this.recMan = this.exemplarContext.getInstance(RecordModelManager.class);
			this.instMan = this.recMan.getInstanceManager();
			this.relationshipMan = this.recMan.getRelationshipManager();
			this.ancestorMan = this.recMan.getModelManager(RecordModelExemplarAncestorManager.class);

			return processWebserviceRequest();
		} catch (Throwable t) {
			// Logs through the context rather than the logger field, which may still be unset if
			// setup itself failed.
			context.getPluginLogger().logError(t);
			return new WebServiceResult<>(500, getErrorMessage());
		}
	}

	/**
	 * Subclasses can override this to change the body sent with the 500 status.
	 */
	protected String getErrorMessage() {
		return "Error processing a request.";
	}

	protected abstract WebServiceResult<String> processWebserviceRequest() throws Exception;

	/**
	 * Returns null when the context has no request details.
	 */
	protected byte[] getBody() {
		WebServiceRequestDetails requestDetails = this.webServiceEndpointPluginContext.getRequestDetails();
		if (requestDetails == null) {
			return null;
		}
		return requestDetails.getRequestBody();
	}

	protected <T> T parseJsonBody(Class<T> clazz) throws IOException {
		byte[] body = getBody();
		// A missing or zero-length body yields null instead of a parse error.
		if (body == null || body.length < 1) {
			return null;
		}
		ObjectMapper objectMapper = new ObjectMapper();
		// Malformed JSON makes readValue throw IOException. Inside processWebserviceRequest, that
		// becomes a 500 result unless the subclass catches it.
		return objectMapper.readValue(body, clazz);
	}

	protected String getSingleValueParameter(String key) {
		List<String> parameterList = getParameter(key);
		if (parameterList == null || parameterList.isEmpty()) {
			return null;
		}

		// A query such as ?id=1&id=2 gives a list of two values and fails here.
		if (parameterList.size() > 1) {
			throw new IllegalStateException("Multiple parameters provided for '" + key + "' but only 1 was expected.");
		}

		return getParameter(key).iterator().next();
	}

	protected List<String> getParameter(String key) {
		List<String> parameterValues = getParameters().get(key);

		// An absent key yields an empty list, so callers of this method never see null from it.
		if (parameterValues == null) {
			return new ArrayList<>();
		}

		return parameterValues;
	}

	protected Map<String, List<String>> getParameters() {
		return this.webServiceEndpointPluginContext.getQueryParameterMap();
	}

	protected String getSingleValueHeader(String key) {

		List<String> headersList = getHeader(key);
		if (headersList == null || headersList.isEmpty()) {
			return null;
		}

		if (headersList.size() > 1) {
			throw new IllegalStateException("Found multiple headers that matched key '" + key + "'.");
		}

		return headersList.iterator().next();
	}

	protected List<String> getHeader(String key) {
		// Unlike getParameter, this returns the map's result as is, which can be null for an
		// absent key; getSingleValueHeader checks for that.
		return getHeaders().get(key);
	}

	protected Map<String, List<String>> getHeaders() {
		return this.webServiceEndpointPluginContext.getRequestDetails().getHeaderMap();
	}
}
