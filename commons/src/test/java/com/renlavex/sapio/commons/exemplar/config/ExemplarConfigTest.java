/*
 * Checks how ExemplarConfig reads its settings from an ExemplarConfig record in a mock host.
 * storeConfig defines that data type with six string fields, a boolean and a bounded integer
 * field, then adds one record with the given values and commits it. The first test reads a fully
 * filled record. The second reads first with no type defined at all and then with blank values,
 * and expects defaults in both cases. ExemplarConfig comes from the context's singleton lookup, so
 * after new data is stored the test rebuilds the instance to see that data.
 */
package com.renlavex.sapio.commons.exemplar.config;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataTypeManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.UserMock;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class ExemplarConfigTest {

  /** Defines the ExemplarConfig type in the host and stores one record with the given values. */
  static void storeConfig(ExemplarContextMock ctx, Map<String, Object> values) throws Exception {
    UserMock user = ctx.getUser();
    DataTypeManagerMock dtm = ctx.getDataTypeManager();
    DataTypeDefinition type = dtm.createDataTypeDefinition(user, "ExemplarConfig");
    for (String text : List.of("MainDataTypeSelectionList", "Delimiter", "SMTPServer", "Email", "SampleReceivingUserMenu", "SampleReceivingEmails")) {
      type.setVeloxFieldDefinition(VeloxFieldDefinition.stringFieldBuilder().dataFieldName(text).maxLength(4000).build(), user);
    }
    type.setVeloxFieldDefinition(VeloxFieldDefinition.booleanFieldBuilder().dataFieldName("AuthenticationRequired").build(), user);
    type.setVeloxFieldDefinition(VeloxFieldDefinition.integerFieldBuilder().dataFieldName("Port").minValue(0).maxValue(65535).build(), user);
    dtm.storeDataTypeDefinition(user, type);
    DataRecord rec = ctx.getDataRecordManager().addDataRecord("ExemplarConfig", user);
    rec.setFields(new HashMap<>(values), user);
    // The commit makes the record visible to the ExemplarConfig instance the tests obtain
    // afterwards.
    ctx.getDataRecordManager().storeAndCommit("config", null, user);
  }

  @Test
  void readsTheConfigRecord() throws Exception {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    Map<String, Object> values = new HashMap<>();
    values.put("MainDataTypeSelectionList", "Sample");
    values.put("Delimiter", "-");
    values.put("SMTPServer", "smtp.lab.example");
    values.put("Email", "lims@lab.example");
    values.put("AuthenticationRequired", false);
    values.put("Port", 2525);
    values.put("SampleReceivingUserMenu", "admin,nobody");
    values.put("SampleReceivingEmails", "a@lab.example\n\nb@lab.example");
    storeConfig(ctx, values);

    ExemplarConfig config = ctx.getInstance(ExemplarConfig.class);

    assertEquals("Sample", config.getMainDataType());
    assertEquals("-", config.getSampleDelimiter());
    // With a server name and sender address filled and authentication off, the mail server counts
    // as set up.
    assertTrue(config.isMailServerSetUp());
    assertEquals(2525, config.getMailServerInfo().get("Port"));
    // The expected list starts with the context user's own address, then the configured addresses,
    // with the empty line between them dropped.
    assertEquals(List.of(ctx.getUser().getEmailAddress(), "a@lab.example", "b@lab.example"), config.getSampleReceivingEmailList());
    // The type defines no field for a receive status, so the getter is expected to fall back to
    // Received.
    assertEquals("Received", config.getCustomReceiveStatus());
  }

  @Test
  void defaultsWhenTheTypeOrValuesAreMissing() throws Exception {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    // Read before any ExemplarConfig type exists, so there is no record and every getter below
    // returns its default.
    ExemplarConfig none = ctx.getInstance(ExemplarConfig.class);
    assertNull(none.getExemplarConfigRecord());
    assertEquals("Request", none.getMainDataType());
    assertEquals("_", none.getSampleDelimiter());
    assertFalse(none.isMailServerSetUp());
    assertTrue(none.getSampleReceivingEmailList().isEmpty());

    // A whitespace-only main type and an empty SMTP server count as unset, so defaults still apply
    // even though a record now exists.
    storeConfig(ctx, Map.of("MainDataTypeSelectionList", "  ", "SMTPServer", "", "Email", "x@lab.example", "AuthenticationRequired", true));
    // getInstance would hand back the instance built before the record existed, so the singleton
    // is rebuilt to read the new record.
    ExemplarConfig blank = ctx.getSingletonManager().recreateInstance(ExemplarConfig.class);
    assertNotNull(blank.getExemplarConfigRecord());
    assertEquals("Request", blank.getMainDataType());
    assertFalse(blank.isMailServerSetUp());
  }
}
