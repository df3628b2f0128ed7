/*
 * Tests for FormBuilder, which builds a temporary data type from fields added one at a time.
 * completeForm closes the fields added since the last form into a named form, and completeTab
 * closes the forms into a tab. The tests read the built type back and check the field order, the
 * form and tab names, the field positions, the widening of a field that overflows its form, and
 * the rejection of action fields. The second test shows that fields added after the last
 * completeForm, with no completeTab at all, still land in a form on a tab.
 */
package com.renlavex.sapio.commons.exemplar.definition.form;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayoutComponent;
import com.renlavex.api.datatype.fielddefinition.FieldDefinitionPosition;
import com.renlavex.api.datatype.fielddefinition.VeloxActionFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxDoubleFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxStringFieldDefinition;
import java.util.List;
import java.util.stream.Collectors;
import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Test;

class FormBuilderTest {

  @Test
  void buildsATemporaryTypeWithFieldsInThePlannedPlaces() throws Exception {
    // This definition is built outside the builder, so the later assertNotSame can show that the
    // type holds a different object with the same name and display name.
    VeloxStringFieldDefinition sampleId = VeloxFieldDefinition.stringFieldBuilder().dataFieldName("SampleId").displayName("Sample ID").build();
    FormBuilder builder = new FormBuilder("SampleEntry", "Sample Entry");

    builder.addField(sampleId);
    // addField by name and class returns the new definition paired with its position. The position
    // is changed after the call, and the column and span set here are read back from the layout
    // below, so the builder keeps this position object.
    Pair<VeloxDoubleFieldDefinition, FieldDefinitionPosition> volume = builder.addField("Volume", VeloxDoubleFieldDefinition.class);
    volume.getRight().setFormColumn(2);
    volume.getRight().setFormColumnSpan(2);
    // This closes SampleId and Volume into the first form, Form_0, displayed as "Identity"; Notes
    // then starts the next form.
    builder.completeForm("Identity");
    // Only the column is set here, so the default span of 4 stays, which leads to the widening
    // checked below.
    builder.addField("Notes", VeloxStringFieldDefinition.class).getRight().setFormColumn(3);
    // completeForm returns the builder, so completeTab can be chained; the tab is named Tab_0 and
    // displayed as "Main".
    builder.completeForm("Remarks").completeTab("Main");
    TemporaryDataType type = builder.getTemporaryDataType();

    assertEquals("SampleEntry", type.getDataTypeName());
    assertEquals(List.of("SampleId", "Volume", "Notes"),
        type.getVeloxFieldDefinitionList().stream().map(VeloxFieldDefinition::getDataFieldName).collect(Collectors.toList()));
    assertNotSame(sampleId, type.getVeloxFieldDefinition("SampleId"));
    assertEquals("Sample ID", type.getVeloxFieldDefinition("SampleId").getDisplayName());

    DataTypeLayout layout = type.getDataTypeLayout();
    assertEquals("Main", layout.getDataTypeTabDefinition("Tab_0").getTabDisplayName());
    assertEquals("Identity", layout.getDataFormComponent("Form_0").getDisplayName());
    FieldDefinitionPosition volumePos = layout.getFieldDefinitionPosition("Volume");
    assertEquals("Form_0", volumePos.getFormName());
    // Order counts from zero within each form: SampleId is 0 and Volume, the second field in
    // Form_0, is 1, while Notes below is 0 again as the first field of Form_1.
    assertEquals(List.of(2, 2, 1), List.of(volumePos.getFormColumn(), volumePos.getFormColumnSpan(), volumePos.getOrder()));
    // Column 3 with the default span 4 overflows the 4-column form, so the field is widened to the full row.
    FieldDefinitionPosition notesPos = layout.getFieldDefinitionPosition("Notes");
    assertEquals("Form_1", notesPos.getFormName());
    assertEquals(List.of(0, 4, 0), List.of(notesPos.getFormColumn(), notesPos.getFormColumnSpan(), notesPos.getOrder()));

    // Asking for an action-field class throws UnsupportedOperationException instead of adding a
    // field.
    assertThrows(UnsupportedOperationException.class, () -> builder.addField("Go", VeloxActionFieldDefinition.class));
  }

  @Test
  void fieldsAddedAfterTheLastFormAreStillPlacedOnATab() throws Exception {
    // Neither completeTab nor a closing completeForm for Notes is called in this test.
    FormBuilder builder = new FormBuilder("SampleEntry", "Sample Entry");
    builder.addField("SampleId", VeloxStringFieldDefinition.class);
    builder.completeForm("Identity");
    builder.addField("Notes", VeloxStringFieldDefinition.class);
    TemporaryDataType type = builder.getTemporaryDataType();

    assertEquals(List.of("SampleId", "Notes"),
        type.getVeloxFieldDefinitionList().stream().map(VeloxFieldDefinition::getDataFieldName).collect(Collectors.toList()));
    DataTypeLayout layout = type.getDataTypeLayout();
    assertEquals("Form_1", layout.getFieldDefinitionPosition("Notes").getFormName());
    // Flattening every tab's components gives exactly Form_0 then Form_1, so the trailing field's
    // form is neither dropped nor duplicated.
    assertEquals(List.of("Form_0", "Form_1"), layout.getDataTypeTabDefinitionList().stream()
        .flatMap(tab -> tab.getDataTypeLayoutComponentList().stream()).map(DataTypeLayoutComponent::getComponentName)
        .collect(Collectors.toList()));
  }
}
