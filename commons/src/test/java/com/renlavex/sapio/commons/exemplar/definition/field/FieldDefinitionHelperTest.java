/*
 * Tests FieldDefinitionHelper on a "Sample" type whose text field "Volume" sits on a custom
 * "Details" form. convertFieldType is checked for rewriting the definition and every stored value,
 * then read back through a fresh context. The tests also check that it refuses unknown types,
 * unknown fields, unsupported targets and values that do not parse, leaving the field unchanged. A
 * field entry dialog for one record is answered by the test client, and the temporary type shown
 * to it is checked.
 */
package com.renlavex.sapio.commons.exemplar.definition.field;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.datatypelayout.DataFormComponent;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.datatypelayout.DataTypeTabDefinition;
import com.renlavex.api.datatype.fielddefinition.FieldDefinitionPosition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition.FieldType;
import com.renlavex.api.datatype.fielddefinition.VeloxIntegerFieldDefinition;
import com.renlavex.sapio.commons.testdriver.ExemplarTestManager;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataTypeManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.UserMock;
import com.renlavex.sapio.commons.testdriver.exemplar.managers.ExemplarTestDriverClientManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class FieldDefinitionHelperTest {

  /** A "Sample" type whose text field "Volume" sits on the "Details" form, and one record per value. */
  private static void defineSamples(ExemplarContextMock ctx, String... volumes) throws Exception {
    UserMock user = ctx.getUser();
    DataTypeManagerMock dtm = ctx.getDataTypeManager();
    DataTypeDefinition sample = dtm.createDataTypeDefinition(user, "Sample");
    sample.setDisplayName("Sample", user);
    sample.setVeloxFieldDefinition(VeloxFieldDefinition.stringFieldBuilder().dataFieldName("Volume").displayName("Volume").maxLength(100).build(), user);
    DataTypeLayout layout = new DataTypeLayout("Sample", "Default", "Default", "");
    layout.setDefaultLayout(true);
    DataTypeTabDefinition tab = new DataTypeTabDefinition("Main", "Main");
    DataFormComponent form = new DataFormComponent("Details", "Details");
    form.setFieldDefinitionPosition(FieldDefinitionPosition.builder().dataFieldName("Volume").formColumn(1).formColumnSpan(2).order(3).build());
    tab.setDataTypeLayoutComponent(form);
    layout.setDataTypeTabDefinition(tab);
    sample.setDataTypeLayout(layout, user);
    dtm.storeDataTypeDefinition(user, sample);
    for (String volume : volumes) {
      DataRecord rec = ctx.getDataRecordManager().addDataRecord("Sample", user);
      // A HashMap is used because the values may contain null, which Map.of rejects.
      Map<String, Object> fields = new HashMap<>();
      fields.put("Volume", volume);
      rec.setFields(fields, user);
    }
    ctx.getDataRecordManager().storeAndCommit("samples", null, user);
  }

  @Test
  void convertFieldTypeAndTheStoredValuesFollow() throws Throwable {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    defineSamples(ctx, "5", "-2", "9.7", null);

    ctx.getInstance(FieldDefinitionHelper.class).convertFieldType("Sample", "Volume", FieldType.INTEGER);

    // A second context reads what the conversion stored, so the assertions see the committed
    // definition and records rather than objects held by the first context.
    ExemplarContextMock reader = new ExemplarContextMock(false);
    DataTypeDefinition stored = reader.getDataTypeManager().getDataTypeDefinition("Sample");
    VeloxIntegerFieldDefinition volume = (VeloxIntegerFieldDefinition) stored.getVeloxFieldDefinition("Volume", reader.getUser());
    assertEquals("Volume", volume.getDisplayName());
    // The new bounds match the converted values. "5", "-2", "9.7" become 5, -2 and 9, so the
    // minimum is -2 and the maximum is 9.
    assertEquals(-2, volume.getMinValue());
    assertEquals(9, volume.getMaxValue());
    FieldDefinitionPosition pos = stored.getDefaultDataTypeLayout(reader.getUser()).getFieldDefinitionPosition("Volume");
    // The display name and the layout position (form, column 1, span 2, order 3) carry over to the
    // converted field.
    assertEquals(List.of("Details", 1, 2, 3), List.of(pos.getFormName(), pos.getFormColumn(), pos.getFormColumnSpan(), pos.getOrder()));
    List<Object> values = new ArrayList<>();
    for (DataRecord rec : reader.getDataRecordManager().queryDataRecords("Sample", null, reader.getUser())) {
      values.add(rec.getDataField("Volume", reader.getUser()));
    }
    // "9.7" is truncated to 9, not rounded, and the null value stays null. Arrays.asList is used
    // because List.of rejects null.
    assertEquals(java.util.Arrays.asList(5, -2, 9, null), values);
  }

  @Test
  void conversionsTheHelperRefuses() throws Throwable {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    defineSamples(ctx, "5", "lots");
    FieldDefinitionHelper helper = ctx.getInstance(FieldDefinitionHelper.class);

    assertTrue(assertThrows(Exception.class, () -> helper.convertFieldType("Nope", "Volume", FieldType.INTEGER)).getMessage().contains("Nope"));
    assertTrue(assertThrows(Exception.class, () -> helper.convertFieldType("Sample", "Mass", FieldType.INTEGER)).getMessage().contains("Mass"));
    // Each refusal names the bad input in its message: the unknown type, the unknown field, or the
    // target type "Parent Link".
    assertTrue(assertThrows(Exception.class, () -> helper.convertFieldType("Sample", "Volume", FieldType.PARENTLINK)).getMessage().contains("Parent Link"));
    // A value that does not convert stops the job before the definition or any record changes.
    assertThrows(NumberFormatException.class, () -> helper.convertFieldType("Sample", "Volume", FieldType.DOUBLE));
    // The field is still a string after the failed double conversion, since "lots" does not parse
    // as a number.
    assertEquals(FieldType.STRING, ctx.getDataTypeManager().getDataTypeDefinition("Sample").getVeloxFieldDefinition("Volume", ctx.getUser()).getDataFieldType());
  }

  @Test
  void fieldEntryDialogAnsweredByTheClient() throws Throwable {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    defineSamples(ctx, "5");
    ExemplarTestDriverClientManager client = ctx.getInstance(ExemplarTestManager.class).getTestingClientManager();
    // The queued answer is consumed by the next field entry dialog and returned as the result map.
    client.addEntryFieldDialogResponse(new HashMap<>(Map.of("Volume", "7")));
    DataRecord sample = ctx.getDataRecordManager().queryDataRecords("Sample", null, ctx.getUser()).get(0);

    // The second argument is false; with it, the test expects the shown Volume field to be
    // read-only.
    Map<String, Object> answer = ctx.getInstance(FieldDefinitionHelper.class).showFieldEntryDialog(sample, false, "Check", "Please check");

    assertEquals("7", answer.get("Volume"));
    TemporaryDataType shown = client.getShowFieldEntryDialog_temporaryDataTypeDeprecated_parameterList().get(0).getTemporaryDataType();
    assertEquals("Sample", shown.getDataTypeName());
    VeloxFieldDefinition<?> volume = shown.getVeloxFieldDefinition("Volume");
    // The record's current value "5" is shown as the field's default, while the returned answer
    // carries the client's "7".
    assertEquals("5", volume.getDefaultValue());
    assertFalse(volume.isEditable());
    // RecordId is part of the shown type but hidden, which leaves Volume as the only visible
    // field.
    assertFalse(shown.getVeloxFieldDefinition("RecordId").isVisible());
    assertEquals(List.of("Volume"), shown.getVeloxFieldDefinitionList().stream().filter(VeloxFieldDefinition::isVisible)
        .map(VeloxFieldDefinition::getDataFieldName).collect(Collectors.toList()));
  }
}
