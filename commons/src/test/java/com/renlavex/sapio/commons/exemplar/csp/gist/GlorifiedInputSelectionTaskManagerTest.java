/*
 * Checks the record selection dialog by scripting the client's answer in advance. Three Samples
 * are stored, a response holding the second sample's fields is queued, and showRecordSelectionGist
 * must return the matching model. The request the manager sent is then deserialized from the shown
 * dialog's user object and checked for title, records, field names and preselected ids. A second
 * call with no queued response yields null.
 */
package com.renlavex.sapio.commons.exemplar.csp.gist;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.util.ClientPluginTransferObject;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ClientCallbackParameterPojo;
import com.renlavex.sapio.commons.testdriver.exemplar.managers.ExemplarTestDriverClientManager;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class GlorifiedInputSelectionTaskManagerTest extends AbstractExemplarTester {

  @Test
  void selectionDialogAnsweredByScriptedClient() throws Exception {
    testMan.getDecryptedSynergyManager().importSapioFoundationNGSDataTypes(true);
    List<RecordModel> samples = new ArrayList<>();
    for (String id : List.of("S1", "S2", "S3")) {
      RecordModel sample = instMan.addNewRecord("Sample");
      sample.setField("SampleId", id);
      samples.add(sample);
    }
    recMan.storeChanges();
    VeloxFieldDefinition<?> sampleId = dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition("Sample")
        .getVeloxFieldDefinition("SampleId", user);
    ExemplarTestDriverClientManager client = testMan.getTestingClientManager();
    // Clears the client mock's callback cache before the scripted answer is queued.
    client.purgeClientCallbackCache();

    // the client answers with the request it got back and the user's pick at index 4
    ArrayList<Object> answer = new ArrayList<>(List.of("retrieve", "submit", "title", "input"));
    // The pick is a list of lists holding one field map copied from S2, which lets the manager
    // match it back to that model.
    answer.add(new ArrayList<>(List.of(new ArrayList<>(List.of(new HashMap<>(samples.get(1).getFields()))))));
    client.addClientPluginResponse(new PluginResult(true, List.of(new ClientPluginTransferObject(answer))));

    GlorifiedInputSelectionTaskManager gist = context.getInstance(GlorifiedInputSelectionTaskManager.class);
    // S1's record id is preselected, yet the expected result is S2 alone, taken from the scripted
    // answer.
    List<RecordModel> picked = gist.showRecordSelectionGist("Pick samples", samples, List.of(sampleId), List.of(samples.get(0).getRecordId()));
    assertEquals(List.of(samples.get(1)), picked);

    ClientCallbackParameterPojo shown = client.getShowClientPluginDialogParameterList().get(0);
    assertEquals(GlorifiedInputSelectionTaskManager.GIST_CLIENT_PLUGIN_PATH, shown.getClientPluginName());
    // The request arrives as a Java-serialized list; index 2 holds the title and index 3 the inner
    // data.
    List<?> request = (List<?>) new ObjectInputStream(new ByteArrayInputStream(
        shown.getUserObject().getSerializedObject())).readObject();
    assertEquals("Pick samples", request.get(2));
    List<?> inner = (List<?>) request.get(3);
    // In the inner list, index 0 holds all three records, index 1 the field names and index 4 the
    // preselected ids.
    assertEquals(3, ((List<?>) inner.get(0)).size());
    assertEquals(List.of("SampleId"), inner.get(1));
    assertEquals(List.of(samples.get(0).getRecordId()), inner.get(4));

    // a dialog the user cancels gives no selection
    assertNull(gist.showRecordSelectionGist("Pick samples", samples, List.of(sampleId), List.of()));
  }
}
