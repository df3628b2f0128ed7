/*
 * Tests the fluent DataTypeLayoutBlueprint builder. The first test plans a type with one tab. That
 * tab holds a form with two positioned fields and a nested tab component whose two inner tabs each
 * hold one form. The test checks the TemporaryDataType it produces: field order, column count,
 * generated tab and form names, positions, and default inner tab names. The second test checks
 * getBottomAvailableColumn, which picks the lowest free column for a field of a given width as
 * positions are added to a form.
 */
package com.renlavex.sapio.commons.exemplar.definition.datatype.layout.blueprint;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.datatypelayout.DataTypeTabDefinition;
import com.renlavex.api.datatype.datatypelayout.TabLayoutComponent;
import com.renlavex.api.datatype.datatypelayout.TabLayoutDefinition;
import com.renlavex.api.datatype.fielddefinition.FieldDefinitionPosition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class DataTypeLayoutBlueprintTest {

  @Test
  void plannedLayoutBecomesATemporaryType() {
    VeloxFieldDefinition<?> conc = VeloxFieldDefinition.doubleFieldBuilder().dataFieldName("Concentration").build();
    VeloxFieldDefinition<?> volume = VeloxFieldDefinition.doubleFieldBuilder().dataFieldName("Volume").build();
    VeloxFieldDefinition<?> note = VeloxFieldDefinition.stringFieldBuilder().dataFieldName("Note").build();
    VeloxFieldDefinition<?> flag = VeloxFieldDefinition.booleanFieldBuilder().dataFieldName("Flag").build();

    // Begin/end calls must pair up. Each endPosition returns to its form, each endForm to its tab,
    // and the inner endTab closes the nested tab before the outer one closes. Fields are defined
    // in the order their positions are begun.
    TemporaryDataType type = DataTypeLayoutBlueprint.plan()
        .name("QcEntry").displayName("QC Entry").columnSpan(6)
        .beginTab().displayName("Main")
            .beginForm().displayName("Readings")
                .beginPosition(conc).columnSpan(3).endPosition()
                .beginPosition(volume).column(3).columnSpan(3).endPosition()
            .endForm()
            .beginTab()
                .beginForm().beginPosition(note).endPosition().endForm()
                .beginForm().beginPosition(flag).endPosition().endForm()
            .endTab()
        .endTab()
        .constructTemporaryDataType();

    assertEquals("QcEntry", type.getDataTypeName());
    assertEquals(List.of("Concentration", "Volume", "Note", "Flag"),
        type.getVeloxFieldDefinitionList().stream().map(VeloxFieldDefinition::getDataFieldName).collect(Collectors.toList()));
    DataTypeLayout layout = type.getDataTypeLayout();
    // The column span of 6 set on the plan becomes the layout's number of columns.
    assertEquals(6, layout.getNumberOfColumns());
    // The first top-level tab is looked up by a generated name, "BlueprintTab0", while "Main" is
    // only its display name.
    DataTypeTabDefinition main = layout.getDataTypeTabDefinition("BlueprintTab0");
    assertEquals("Main", main.getTabDisplayName());

    FieldDefinitionPosition volumePos = layout.getFieldDefinitionPosition("Volume");
    assertEquals("Form0", volumePos.getFormName());
    // Volume was placed at column 3 with span 3. It is second on its form, so its order is 1 if
    // the first position is 0.
    assertEquals(List.of(3, 3, 1), List.of(volumePos.getFormColumn(), volumePos.getFormColumnSpan(), volumePos.getOrder()));

    // The nested tab component keeps one tab per form, in the order they were begun.
    TabLayoutComponent tabs = (TabLayoutComponent) main.getDataTypeLayoutComponentList().get(1);
    List<TabLayoutDefinition> tabList = tabs.getTabDefinitionList();
    // The inner tabs got no display name, so they take defaults: "Tab" for the first and "Tab 2"
    // for the second.
    assertEquals(List.of("Tab", "Tab 2"), tabList.stream().map(TabLayoutDefinition::getTabDisplayName).collect(Collectors.toList()));
    assertNotNull(layout.getFieldDefinitionPosition("Note"));
    assertNotNull(layout.getFieldDefinitionPosition("Flag"));
  }

  @Test
  void bottomAvailableColumn() {
    DataFormComponentBlueprint<?> form = DataTypeLayoutBlueprint.plan().beginTab().beginForm();
    // On an empty form the lowest place for a 2-wide field is column 0.
    assertEquals(0, form.getBottomAvailableColumn(2));
    form.beginPosition("A").columnSpan(2).endPosition();
    form.beginPosition("B").columnSpan(1).endPosition();
    // Column heights are now [2,1,0,0]: the lowest place for a 2-wide field starts at column 2.
    assertEquals(2, form.getBottomAvailableColumn(2));
    // A 1-wide field also goes to column 2, the first column at the lowest height of 0.
    assertEquals(2, form.getBottomAvailableColumn(1));
    // The two-argument form with false and width 1 is expected to throw IllegalStateException on
    // this form.
    assertThrows(IllegalStateException.class, () -> form.getBottomAvailableColumn(false, 1));
  }
}
