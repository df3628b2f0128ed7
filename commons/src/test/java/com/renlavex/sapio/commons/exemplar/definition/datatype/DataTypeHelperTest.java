/*
 * Tests DataTypeHelper's read-only view of data type definitions held by the mock data type
 * manager. The first test builds Sample with a Project parent, an extension child SampleQc and a
 * plain child Aliquot, then checks names, hierarchy sets, the extension flag and the cached field
 * map. The second test checks that an undefined type gives null or empty results by default, and
 * that it raises an error naming the type once strict mode is set on the context.
 */
package com.renlavex.sapio.commons.exemplar.definition.datatype;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition.FieldType;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarTestDriverProperties;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataTypeManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.UserMock;
import com.renlavex.sapio.commons.testdriver.exemplar.definition.datatype.DataTypeDefinitionMock;
import java.util.Set;
import org.junit.jupiter.api.Test;

class DataTypeHelperTest {

  @Test
  void factsOfATypeDefinedInTheHost() throws Exception {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    UserMock user = ctx.getUser();
    DataTypeManagerMock dtm = ctx.getDataTypeManager();
    DataTypeDefinitionMock sample = (DataTypeDefinitionMock) dtm.createDataTypeDefinition(user, "Sample");
    sample.setDisplayName("Sample", user);
    sample.setPluralDisplayName("Samples", user);
    sample.setVeloxFieldDefinition(VeloxFieldDefinition.stringFieldBuilder().dataFieldName("SampleId").displayName("Sample ID").build(), user);
    dtm.createDataTypeDefinition(user, "Project");
    DataTypeDefinitionMock qc = (DataTypeDefinitionMock) dtm.createDataTypeDefinition(user, "SampleQc");
    // Only SampleQc is marked as an extension type, which is why it alone appears in the extension
    // child set below.
    qc.setExtensionType(true, user);
    dtm.createDataTypeDefinition(user, "Aliquot");
    dtm.storeDataTypeDefinitions(user);
    // Hierarchy links are added after the definitions are stored. They give Project → Sample and
    // Sample → SampleQc / Aliquot, and each call passes its own pair of boolean flags.
    dtm.addOrSetDataTypeHierarchy("Project", "Sample", false, false);
    dtm.addOrSetDataTypeHierarchy("Sample", "SampleQc", false, true);
    dtm.addOrSetDataTypeHierarchy("Sample", "Aliquot", true, false);

    DataTypeHelper helper = ctx.getInstance(DataTypeHelper.class);

    assertTrue(helper.isDataTypePresent("Sample"));
    assertEquals("Sample", helper.getDisplayName("Sample"));
    assertEquals("Samples", helper.getPluralDisplayName("Sample"));
    // Only Project is a parent of Sample. Sample is a parent of SampleQc and Aliquot, which are
    // not returned here.
    assertEquals(Set.of("Project"), helper.getParentTypes("Sample"));
    // Child types include both the extension child and the plain child. getExtensionChildTypes
    // narrows the set to SampleQc.
    assertEquals(Set.of("SampleQc", "Aliquot"), helper.getChildTypes("Sample"));
    assertEquals(Set.of("SampleQc"), helper.getExtensionChildTypes("Sample"));
    assertTrue(helper.isExtensionDataType("SampleQc"));
    // The field map is keyed by data field name and holds CachedDataField entries that keep the
    // display name and field type from the definition.
    CachedDataField sampleId = helper.getDataFieldMap("Sample").get("SampleId");
    assertEquals("Sample ID", sampleId.getDisplayName());
    assertEquals(FieldType.STRING, sampleId.getFieldType());
  }

  @Test
  void anUnknownTypeIsReported() throws Exception {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    DataTypeHelper helper = ctx.getInstance(DataTypeHelper.class);

    assertFalse(helper.isDataTypePresent("NoSuchType"));
    // Lenient in a test context by default: the empty type's values come back.
    assertNull(helper.getDisplayName("NoSuchType"));
    // An undefined type yields an empty child set rather than null in the default mode.
    assertTrue(helper.getChildTypes("NoSuchType").isEmpty());

    // Setting the strict-mode property on the same context changes the next call on the
    // already-obtained helper. The same lookup now throws instead of returning null.
    ctx.set(ExemplarTestDriverProperties.IS_DATA_TYPE_STRICT_MODE, true);
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> helper.getDisplayName("NoSuchType"));
    // The exception message must name the missing type.
    assertTrue(e.getMessage().contains("NoSuchType"));
  }
}
