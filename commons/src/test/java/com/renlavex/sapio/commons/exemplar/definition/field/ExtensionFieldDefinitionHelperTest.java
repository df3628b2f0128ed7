/*
 * Tests ExtensionFieldDefinitionHelper, which merges a base type's fields with those of its
 * extension types across a set of record models. Sample records are seeded with QC extensions on
 * both samples and a Genotype extension on only the first. The intersection therefore keeps only
 * fields every model has, while the union keeps all of them. Extension fields are named
 * "ExtensionType.field", and extension forms are shown as "Display name: form". The second test
 * queues a table-dialog answer in the test client and checks that the helper writes it back into
 * the models.
 */
package com.renlavex.sapio.commons.exemplar.definition.field;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datafielddefinition.DataFieldDefinitions;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.datatypelayout.DataFormComponent;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.datatypelayout.DataTypeTabDefinition;
import com.renlavex.api.datatype.fielddefinition.FieldDefinitionPosition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.testdriver.ExemplarTestManager;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataTypeManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.UserMock;
import com.renlavex.sapio.commons.testdriver.exemplar.definition.datatype.DataTypeDefinitionMock;
import com.renlavex.sapio.commons.testdriver.exemplar.managers.ExemplarTestDriverClientManager;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class ExtensionFieldDefinitionHelperTest {

  /** Defines a type whose default layout shows its one field on the named form. */
  private static void defineType(ExemplarContextMock ctx, String name, String displayName, boolean extension,
      VeloxFieldDefinition<?> field, String formName) throws Exception {
    // Gives the type a default layout with one "Main" tab holding a single form that shows the one
    // field. The helper reads its form names from this layout.
    UserMock user = ctx.getUser();
    DataTypeManagerMock dtm = ctx.getDataTypeManager();
    DataTypeDefinitionMock type = (DataTypeDefinitionMock) dtm.createDataTypeDefinition(user, name);
    type.setDisplayName(displayName, user);
    type.setExtensionType(extension, user);
    type.setVeloxFieldDefinition(field, user);
    DataTypeLayout layout = new DataTypeLayout(name, "Default", "Default", "");
    layout.setDefaultLayout(true);
    DataTypeTabDefinition tab = new DataTypeTabDefinition("Main", "Main");
    DataFormComponent form = new DataFormComponent(formName, formName);
    form.setOrder(1);
    form.setFieldDefinitionPosition(new FieldDefinitionPosition(field.getDataFieldName()));
    tab.setDataTypeLayoutComponent(form);
    layout.setDataTypeTabDefinition(tab);
    type.setDataTypeLayout(layout, user);
    dtm.storeDataTypeDefinition(user, type);
  }

  /**
   * Builds Sample plus two extension types and links each one under Sample. It seeds s1 with both
   * extensions and s2 with only SampleQc, commits them, and returns RecordModels for the two
   * samples in that order.
   */
  private static List<RecordModel> samples(ExemplarContextMock ctx) throws Exception {
    defineType(ctx, "Sample", "Sample", false, VeloxFieldDefinition.stringFieldBuilder().dataFieldName("SampleId").maxLength(50).build(), "Identity");
    defineType(ctx, "SampleQc", "QC", true, VeloxFieldDefinition.doubleFieldBuilder().dataFieldName("Purity").minValue(0).maxValue(1).build(), "Quality");
    defineType(ctx, "SampleGeno", "Genotype", true, VeloxFieldDefinition.stringFieldBuilder().dataFieldName("Genotype").maxLength(50).build(), "Typing");
    ctx.getDataTypeManager().addOrSetDataTypeHierarchy("Sample", "SampleQc", false, true);
    ctx.getDataTypeManager().addOrSetDataTypeHierarchy("Sample", "SampleGeno", false, true);

    UserMock user = ctx.getUser();
    DataRecord s1 = ctx.getDataRecordManager().addDataRecord("Sample", user);
    s1.setDataField("SampleId", "S-1", user);
    // Extension children are added per record, so SampleGeno exists only for s1. This difference
    // separates intersection from union below.
    s1.addChild("SampleQc", user).setDataField("Purity", 0.9, user);
    s1.addChild("SampleGeno", user).setDataField("Genotype", "AA", user);
    DataRecord s2 = ctx.getDataRecordManager().addDataRecord("Sample", user);
    s2.setDataField("SampleId", "S-2", user);
    s2.addChild("SampleQc", user).setDataField("Purity", 0.7, user);
    ctx.getDataRecordManager().storeAndCommit("samples", null, user);
    return ctx.getInstance(RecordModelManager.class).getInstanceManager().addExistingRecords(List.of(s1, s2));
  }

  /**
   * Field names of the visible definitions only, as a set, so order does not matter in assertions.
   */
  private static Set<String> visibleFields(TemporaryDataType type) {
    return type.getVeloxFieldDefinitionList().stream().filter(VeloxFieldDefinition::isVisible)
        .map(VeloxFieldDefinition::getDataFieldName).collect(Collectors.toSet());
  }

  /**
   * Display names of the layout's top-level components, sorted alphabetically so the assertions do
   * not depend on layout order.
   */
  private static List<String> forms(TemporaryDataType type) {
    return type.getDataTypeLayout().getDataTypeLayoutComponentList().stream()
        .map(c -> c.getDisplayName()).sorted().collect(Collectors.toList());
  }

  @Test
  void intersectionAndUnionOfExtensionFields() throws Throwable {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    List<RecordModel> models = samples(ctx);
    ExtensionFieldDefinitionHelper helper = ctx.getInstance(ExtensionFieldDefinitionHelper.class);

    TemporaryDataType common = helper.getIntersectingVeloxFieldDefinition("Sample", models);
    // SampleQc.Purity survives the intersection because both samples have a QC extension.
    // SampleGeno.Genotype is dropped because s2 has none.
    assertTrue(visibleFields(common).containsAll(Set.of("SampleId", "SampleQc.Purity")));
    assertFalse(visibleFields(common).contains("SampleGeno.Genotype"));
    // The base form keeps its plain name "Identity". The extension form is prefixed with its
    // type's display name: "QC" + ": " + "Quality".
    assertEquals(List.of("Identity", "QC: Quality"), forms(common));

    TemporaryDataType all = helper.getUnionVeloxFieldDefinition("Sample", models);
    assertEquals(Set.of("SampleId", "SampleQc.Purity", "SampleGeno.Genotype"), visibleFields(all));
    // After sorting, "Genotype: Typing" comes before "Identity" and "QC: Quality".
    assertEquals(List.of("Genotype: Typing", "Identity", "QC: Quality"), forms(all));

    DataFieldDefinitions commonDefs = helper.getIntersectingDataFieldDefinition("Sample", models);
    // The DataFieldDefinitions variant carries the same prefixed form name on each extension
    // field. A field missing from the intersection looks up as null.
    assertEquals("QC: Quality", commonDefs.get("SampleQc.Purity").formName);
    assertNull(commonDefs.get("SampleGeno.Genotype"));
    assertEquals("Genotype: Typing", helper.getUnionDataFieldDefinition("Sample", models).get("SampleGeno.Genotype").formName);
    // The extension map is keyed by base type name. Set.copyOf drops any order in the returned
    // collection.
    assertEquals(Set.of("SampleQc", "SampleGeno"), Set.copyOf(helper.getAllExtensionTypes(models).get("Sample")));
    // "Aliquot" is neither the models' type nor defined here. The union call is expected to refuse
    // it with UnsupportedOperationException.
    assertThrows(UnsupportedOperationException.class, () -> helper.getUnionVeloxFieldDefinition("Aliquot", models));
  }

  @Test
  void tableDialogSavesTheAnswersBackToTheModels() throws Throwable {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    List<RecordModel> models = samples(ctx);
    ExemplarTestDriverClientManager client = ctx.getInstance(ExemplarTestManager.class).getTestingClientManager();
    // The queued response holds one answer row per model, in model order. The dialog call below
    // consumes it instead of waiting for a user.
    client.addTableEntryDialogResponse(List.of(Map.of("SampleId", "S-1b"), Map.of("SampleId", "S-2b")));

    // The final true leads to the answered SampleId values being written into the models, as the
    // assertions on the models show.
    List<Map<String, Object>> answer = ctx.getInstance(ExtensionFieldDefinitionHelper.class)
        .showDataRecordTableWithUnionExtensions("Samples", "Check the samples", "Sample", models, true);

    assertEquals(2, answer.size());
    assertEquals(List.of("S-1b", "S-2b"), models.stream().map(m -> m.<String>getField("SampleId")).collect(Collectors.toList()));
    // The test client records each table dialog's parameters. Index 0 is the only dialog shown in
    // this test.
    TemporaryDataType shown = client.getShowTableEntryDialog_temporaryDataType_parameterList().get(0).getTemporaryDataType();
    // The dialog type is built from the union, so it includes the Genotype extension even though
    // only one sample has it.
    assertTrue(shown.getVeloxFieldDefinitionList().stream().anyMatch(f -> f.getDataFieldName().equals("SampleGeno.Genotype")));
  }
}
