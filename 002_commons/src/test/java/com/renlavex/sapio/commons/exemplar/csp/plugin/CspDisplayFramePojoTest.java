package com.renlavex.sapio.commons.exemplar.csp.plugin;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.sapio.commons.exemplar.csp.plugin.procedural.CspProtocolImpl;
import com.renlavex.sapio.commons.exemplar.exception.FieldValueConversionException;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CspDisplayFramePojoTest extends AbstractExemplarTester {

  @Test
  void frameSavedAndReadBackAsUserPreference() throws Exception {
    testMan.getDecryptedSynergyManager().importSapioFoundationNGSDataTypes(true);
    RecordModel sample = instMan.addNewRecord("Sample");
    recMan.storeChanges();
    dataRecordManager.storeAndCommit("setup", null, user);
    assertFalse(CspDisplayFramePojo.instanceExists(context));
    assertNull(CspDisplayFramePojo.getSavedInstance(context));

    CspDisplayFramePojo frame = new CspDisplayFramePojo();
    frame.setProtocolName("Extraction");
    frame.setStepName("Samples");
    frame.setProtocolOptions(new HashMap<>(Map.of("PRIORITY", "high")));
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
    assertEquals(List.of(sample), List.copyOf(protocol.getStepList().get(0).getRecords("Sample")));

    // a value its field cannot hold fails the read
    frame.addAttachedRecord("Sample", Map.of("Volume", "a lot"));
    frame.saveInstance(context);
    assertThrows(FieldValueConversionException.class, () -> CspDisplayFramePojo.getSavedInstance(context));
  }
}
