/*
 * Runs web service endpoint plug-ins through the server plug-in manager mock, the way the host
 * would, and checks the status code and text each one returns. SampleStatusEndpoint reads a query
 * parameter, a JSON body and a header, updates a Sample through the record models, and commits.
 * BrokenEndpoint only throws. The test seeds a committed sample, then sends a good request, a
 * request to the failing endpoint, and a request that gives the parameter twice.
 */
package com.renlavex.sapio.commons.webserviceplugin;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.plugin.ServerPluginContext;
import com.renlavex.api.plugin.invocation.webservice.WebServiceResult;
import com.renlavex.api.plugin.invocation.webservice.context.WebServiceRequestDetails;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ServerPluginManagerMock;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class DefaultWebServiceEndpointPluginTest extends AbstractExemplarTester {

  /** Sets the status given in the JSON body on the sample named by the "sampleId" parameter, as sent by the instrument header. */
  public static class SampleStatusEndpoint extends DefaultWebServiceEndpointPlugin {
    @Override
    protected WebServiceResult<String> processWebserviceRequest() throws Exception {
      // Expects exactly one value; the test's request with two values ends in a 500.
      String sampleId = getSingleValueParameter("sampleId");
      // The body is read as a generic map, so "status" must be a JSON string for the cast to hold.
      String status = (String) parseJsonBody(Map.class).get("status");
      List<DataRecord> found = dataRecordManager.queryDataRecords("Sample", "SampleId", List.of(sampleId), user);
      if (found.isEmpty()) {
        // An unknown id answers 404 instead of throwing, which would surface as a 500.
        return new WebServiceResult<>(404, "No sample " + sampleId);
      }
      RecordModel sample = instMan.addExistingRecord(found.get(0));
      sample.setField("Status", status);
      String instrument = getSingleValueHeader("X-Instrument");
      // storeChanges pushes the model's field change onto the record before the commit; the test's
      // rollback check relies on both steps having run.
      recMan.getTransactionManager().storeChanges();
      exemplarContext.storeAndCommit("status from " + instrument);
      return new WebServiceResult<>(200, sampleId + " is " + sample.getField("Status") + " on " + instrument);
    }
  }

  public static class BrokenEndpoint extends DefaultWebServiceEndpointPlugin {
    @Override
    protected WebServiceResult<String> processWebserviceRequest() {
      // The plug-in manager turns any exception thrown here into a 500 with a generic message, as
      // asserted below.
      throw new IllegalStateException("instrument offline");
    }
  }

  @Test
  void endpointAnswersFromBodyHeadersAndParametersAndAFailureAnswers500() throws Exception {
    DataRecord sample = dataRecordManager.addDataRecord("Sample", user);
    sample.setDataField("SampleId", "S-5", user);
    dataRecordManager.storeAndCommit("sample", null, user);
    ServerPluginManagerMock pluginMan = (ServerPluginManagerMock) dataMgmtServer.getServerPluginManager(user);
    // The body is UTF-8 JSON bytes, and the header map gives each name a list of values.
    WebServiceRequestDetails request = new WebServiceRequestDetails("{\"status\":\"Sequenced\"}".getBytes(StandardCharsets.UTF_8),
        Map.of("X-Instrument", List.of("NovaSeq-2")));

    // The context builder is passed unbuilt, carrying the user and query parameters, together with
    // the descriptor looked up by the endpoint's class name.
    WebServiceResult<String> result = pluginMan.processWebServiceRequest(
        ServerPluginContext.builder().user(user).requestDetails(request).queryParameterMap(Map.of("sampleId", List.of("S-5"))),
        pluginMan.getPluginDescriptor(SampleStatusEndpoint.class.getName()));

    assertEquals(200, result.getStatusCode());
    assertEquals("S-5 is Sequenced on NovaSeq-2", result.getResult());
    // A rollback discards only uncommitted changes, so reading "Sequenced" afterwards shows that
    // the endpoint committed.
    dataRecordManager.rollbackChanges(user);
    assertEquals("Sequenced", dataRecordManager.queryDataRecords("Sample", "SampleId", List.of("S-5"), user).get(0).getDataField("Status", user));

    WebServiceResult<String> failed = pluginMan.processWebServiceRequest(ServerPluginContext.builder().user(user),
        pluginMan.getPluginDescriptor(BrokenEndpoint.class.getName()));
    assertEquals(500, failed.getStatusCode());
    // The generic text hides the exception's own message, "instrument offline".
    assertEquals("Error processing a request.", failed.getResult());
    // A parameter given twice where one is expected fails the request too.
    WebServiceResult<String> ambiguous = pluginMan.processWebServiceRequest(
        ServerPluginContext.builder().user(user).requestDetails(request).queryParameterMap(Map.of("sampleId", List.of("S-5", "S-6"))),
        pluginMan.getPluginDescriptor(SampleStatusEndpoint.class.getName()));
    assertEquals(500, ambiguous.getStatusCode());
  }
}
