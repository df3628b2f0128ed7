/*
 * Checks how a CSP display frame saved on the context is read back. A plug-in run after each save
 * finds, through CSP_PROTOCOL, the protocol name of the frame saved last, and getSavedInstance
 * returns that latest frame. The second test stores a frame with options and an attached Sample
 * and reads it back with values in their field types. It also checks the Protocol built from the
 * frame, then shows that a value its field cannot take makes the read throw.
 */
package com.renlavex.sapio.commons.exemplar.csp.plugin;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.plugin.ServerPluginContext;
import com.renlavex.sapio.commons.exemplar.context.plugin.PluginProperties;
import com.renlavex.sapio.commons.exemplar.csp.plugin.procedural.CspProtocolImpl;
import com.renlavex.sapio.commons.exemplar.exception.FieldValueConversionException;
import com.renlavex.sapio.commons.exemplar.plugin.ExemplarGenericPlugin;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ServerPluginManagerMock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CspDisplayFramePojoTest extends AbstractExemplarTester {

  /** Adds the name of the CSP protocol it runs under to its user object list. */
  public static class ProtocolNamePlugin extends ExemplarGenericPlugin {
    @Override
    protected PluginResult run() throws Throwable {
      ((List<String>) exemplarContext.get(PluginProperties.userObject())).add(exemplarContext.get(CspProtocolImpl.CSP_PROTOCOL).getName());
      return new PluginResult(true);
    }
  }

  @Test
  void eachPluginRunReadsTheFrameSavedLast() throws Exception {
    ServerPluginManagerMock pluginMan = (ServerPluginManagerMock) dataMgmtServer.getServerPluginManager(user);
    List<String> names = new ArrayList<>();
    for (String name : List.of("Extraction", "Ligation")) {
      CspDisplayFramePojo frame = new CspDisplayFramePojo();
      frame.setProtocolName(name);
      // Saved before each run, so that run sees this iteration's protocol name.
      frame.saveInstance(context);
      pluginMan.runPlugin(ServerPluginContext.builder().user(user).contextData(names), pluginMan.getPluginDescriptor(ProtocolNamePlugin.class.getName()));
    }
    assertEquals(List.of("Extraction", "Ligation"), names);
    assertEquals("Ligation", CspDisplayFramePojo.getSavedInstance(context).getProtocolName());
  }

  @Test
  void frameSavedAndReadBackAsUserPreference() throws Exception {
    testMan.getDecryptedSynergyManager().importSapioFoundationNGSDataTypes(true);
    RecordModel sample = instMan.addNewRecord("Sample");
    recMan.storeChanges();
    dataRecordManager.storeAndCommit("setup", null, user);
    // Nothing has been saved in this context yet.
    assertFalse(CspDisplayFramePojo.instanceExists(context));
    assertNull(CspDisplayFramePojo.getSavedInstance(context));

    CspDisplayFramePojo frame = new CspDisplayFramePojo();
    frame.setProtocolName("Extraction");
    frame.setStepName("Samples");
    frame.setProtocolOptions(new HashMap<>(Map.of("PRIORITY", "high")));
    // RecordId ties the attached map to the stored Sample, which the protocol step resolves later;
    // Volume is given as text.
    frame.addAttachedRecord("Sample", Map.of("RecordId", sample.getRecordId(), "Volume", "12.5"));
    frame.saveInstance(context);

    assertTrue(CspDisplayFramePojo.instanceExists(context));
    CspDisplayFramePojo back = CspDisplayFramePojo.getSavedInstance(context);
    assertEquals("Samples", back.getStepName());
    // values come back in the type of their field
    assertEquals(12.5, back.getAttachedRecords("Sample").get(0).get("Volume"));

    Protocol protocol = context.get(CspProtocolImpl.CSP_PROTOCOL);
    assertEquals("Extraction", protocol.getName());
    assertEquals("high", protocol.getOption("PRIORITY"));
    // The first step's Sample records resolve to the stored model; List.copyOf makes the
    // comparison one of list equality.
    assertEquals(List.of(sample), List.copyOf(protocol.getStepList().get(0).getRecords("Sample")));

    // a value its field cannot hold fails the read
    frame.addAttachedRecord("Sample", Map.of("Volume", "a lot"));
    // Saving again replaces the frame read back, and the read now meets the text value on the
    // second Sample entry.
    frame.saveInstance(context);
    assertThrows(FieldValueConversionException.class, () -> CspDisplayFramePojo.getSavedInstance(context));
  }
}
