/*
 * Checks that TempDialogClientCallback turns an annotated POJO into a temporary data type for a
 * dialog and copies the answers back into POJO fields. Field types, annotations and initial values
 * decide each shown field's type, default, required flag, enum values, form and display name.
 * Answers are queued on the test driver's client manager before each call, and the recorded call
 * parameters are then read to see what was shown. One test covers the single-form dialog; the
 * other covers the table dialog, which gives one POJO per row.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.fielddefinition.VeloxEnumFieldDefinition;
import com.renlavex.sapio.commons.testdriver.ExemplarTestManager;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.managers.ExemplarTestDriverClientManager;
import com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.TempDialogPojoFieldDefault;
import com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.TempDialogPojoFieldIgnore;
import com.renlavex.sapio.commons.util.tempdialogpojo.annotation.field.definition.TempDialogPojoFieldEnum;
import com.renlavex.sapio.commons.util.tempdialogpojo.annotation.form.TempDialogPojoForm;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class TempDialogClientCallbackTest {

  /**
   * Only the two listed fields go on the "Identity" form; the test expects every other field on
   * "General".
   */
  @TempDialogPojoForm(name = "Identity", fields = {"SampleId", "priority"})
  public static class SampleEntry implements TempDialogPojo {
    // The POJO field maps to the data field name "SampleId"; its initial value "S-new" becomes the
    // shown default, and the answer arrives under that name.
    @TempDialogPojoFieldDefault(dataFieldName = "SampleId", required = true)
    String sampleId = "S-new";
    // The enum field is a Short, and the answer below is the short value 1, not the text "High".
    @TempDialogPojoFieldEnum(values = {"Low", "High"})
    Short priority;
    Double volume;
    // The initial false does not carry into a table row that lacks this answer; the second test
    // expects null there.
    Boolean urgent = false;
    List<String> tags;
    Date received;
    // The ignored field gets no field definition at all in the dialog.
    @TempDialogPojoFieldIgnore
    String note;
  }

  @Test
  void fieldEntryDialogAnswersComeBackInThePojo() throws Throwable {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    ExemplarTestDriverClientManager client = ctx.getInstance(ExemplarTestManager.class).getTestingClientManager();
    Map<String, Object> answer = new HashMap<>();
    // The padded value comes back as "S-7", so text answers are trimmed.
    answer.put("SampleId", " S-7 ");
    answer.put("priority", (short) 1);
    answer.put("volume", 2.5);
    answer.put("urgent", true);
    // A comma-separated string becomes a list of its parts.
    answer.put("tags", "dna,rna");
    // Epoch milliseconds become a Date; 86,400,000 ms is one day past the epoch.
    answer.put("received", 86_400_000L);
    client.addEntryFieldDialogResponse(answer);

    // An instance is passed rather than the class, so its initial values are the defaults shown.
    SampleEntry entry = TempDialogClientCallback.showFieldEntryDialog("New sample", null, new SampleEntry(), ctx);

    assertEquals("S-7", entry.sampleId);
    assertEquals((short) 1, entry.priority);
    assertEquals(2.5, entry.volume);
    assertTrue(entry.urgent);
    assertEquals(List.of("dna", "rna"), entry.tags);
    assertEquals(new Date(86_400_000L), entry.received);

    // The temporary data type that was shown is taken from the first recorded call to the
    // field-entry dialog.
    TemporaryDataType shown = client.getShowFieldEntryDialog_temporaryDataType_parameterList().get(0).getTemporaryDataType();
    assertEquals("S-new", shown.getVeloxFieldDefinition("SampleId").getDefaultValue());
    assertTrue(shown.getVeloxFieldDefinition("SampleId").isRequired());
    assertArrayEquals(new String[] {"Low", "High"}, ((VeloxEnumFieldDefinition) shown.getVeloxFieldDefinition("priority")).getValues());
    assertEquals("Urgent?", shown.getVeloxFieldDefinition("urgent").getDisplayName());
    assertNull(shown.getVeloxFieldDefinition("note"));
    DataTypeLayout layout = shown.getDataTypeLayout();
    assertEquals("Identity", layout.getFieldDefinitionPosition("priority").getFormName());
    assertEquals("General", layout.getFieldDefinitionPosition("volume").getFormName());

    // Nothing scripted: the dialog is cancelled.
    assertNull(TempDialogClientCallback.showFieldEntryDialog("New sample", null, SampleEntry.class, ctx));
  }

  @Test
  void tableEntryDialogGivesOnePojoPerRow() throws Throwable {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    ExemplarTestDriverClientManager client = ctx.getInstance(ExemplarTestManager.class).getTestingClientManager();
    // The second row lacks "volume" and "urgent", to show what a row without those answers gives.
    client.addTableEntryDialogResponse(List.of(Map.of("SampleId", "S-1", "volume", 1.5), Map.of("SampleId", "S-2")));

    // A class is passed here, so each row is a new instance of it.
    List<SampleEntry> rows = TempDialogClientCallback.showTableEntryDialog("Batch", "Enter samples", SampleEntry.class, 2, ctx);

    assertEquals(List.of("S-1", "S-2"), rows.stream().map(r -> r.sampleId).collect(Collectors.toList()));
    assertEquals(1.5, rows.get(0).volume);
    assertNull(rows.get(1).volume);
    // Row two gives null for urgent even though the field starts as false, so a missing answer is
    // not filled from the initializer.
    assertNull(rows.get(1).urgent);
    // Two default rows were sent, matching the row count of 2 passed to the call.
    assertEquals(2, client.getShowTableEntryDialog_temporaryDataType_parameterList().get(0).getDefaultValuesList().size());
  }
}
