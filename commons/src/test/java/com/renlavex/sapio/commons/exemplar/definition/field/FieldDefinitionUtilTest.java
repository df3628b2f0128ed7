/*
 * Tests the static field-definition utilities. It checks value conversion between field types and
 * the formatting of a value map to match a set of definitions. It also checks that definition
 * copies do not touch the stored definition, that a default value outside the bounds is not set,
 * and that tag matching finds the tagged field. The second test checks the conversions and inputs
 * that are refused, and what each refusal raises or names.
 */
package com.renlavex.sapio.commons.exemplar.definition.field;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition.FieldType;
import com.renlavex.api.datatype.fielddefinition.VeloxLongFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxStringFieldDefinition;
import com.renlavex.sapio.commons.exemplar.tag.FieldTagImpl;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataTypeManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.UserMock;
import com.renlavex.sapio.commons.utils.ExemplarFieldUtil;
import com.renlavex.api.datatype.DataTypeDefinition;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class FieldDefinitionUtilTest {

  @Test
  void convertCopyAndFindTaggedFields() throws Throwable {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    UserMock user = ctx.getUser();
    DataTypeManagerMock dtm = ctx.getDataTypeManager();
    DataTypeDefinition sample = dtm.createDataTypeDefinition(user, "Sample");
    VeloxStringFieldDefinition conc = VeloxFieldDefinition.stringFieldBuilder().dataFieldName("Concentration").build();
    // Only Concentration carries the tag, so the tag search at the end must return it alone.
    conc.setTag("<!-- QC -->");
    sample.setVeloxFieldDefinition(conc, user);
    sample.setVeloxFieldDefinition(VeloxFieldDefinition.doubleFieldBuilder().dataFieldName("Volume").build(), user);
    dtm.storeDataTypeDefinition(user, sample);
    DataTypeDefinition stored = dtm.getDataTypeDefinition("Sample");

    Map<String, Object> typed = FieldDefinitionUtil.formatValuesToMatchFieldDefinitions(
        Map.of("Concentration", 12.5, "Volume", "3"), stored.getVeloxFieldDefinitionMap(user).values());
    // Each value is converted to its field's type: 12.5 becomes "12.5" for the string field, and
    // "3" becomes 3.0 for the double field.
    assertEquals(Map.of("Concentration", "12.5", "Volume", 3.0), typed);
    // "7.9" to integer gives 7, dropping the fraction rather than rounding.
    assertEquals(7, FieldDefinitionUtil.convertValueFromDefToDefType("7.9", FieldType.STRING, FieldType.INTEGER));
    // " Yes" with a leading space still converts to true.
    assertEquals(true, FieldDefinitionUtil.convertValueFromDefToDefType(" Yes", FieldType.STRING, FieldType.BOOLEAN));
    assertEquals((short) 1, FieldDefinitionUtil.convertValueFromDefToDefType(true, FieldType.BOOLEAN, FieldType.SHORT));
    assertEquals(42L, VeloxFieldTypeUtil.convertToType(FieldType.LONG, "42"));
    // A Java float maps to the DOUBLE field type.
    assertEquals(FieldType.DOUBLE, VeloxFieldTypeUtil.fromJavaType(float.class));

    VeloxFieldDefinition<?> volume = stored.getVeloxFieldDefinition("Volume", user);
    VeloxFieldDefinition<?> copy = FieldDefinitionUtil.getVeloxFieldDefinitionCopy(volume);
    copy.setDisplayName("Vol (mL)");
    assertNotSame(volume, copy);
    assertEquals("Volume", copy.getDataFieldName());
    // Renaming the copy leaves the stored Volume definition's display name null, so the copy is
    // independent of it.
    assertNull(dtm.getDataTypeDefinition("Sample").getVeloxFieldDefinition("Volume", user).getDisplayName());

    VeloxLongFieldDefinition count = VeloxFieldDefinition.longFieldBuilder().dataFieldName("Count").build();
    count.setMinValue(0);
    count.setMaxValue(10);
    ExemplarFieldUtil.setDefaultValue("5", count, true);
    // The bounds are 0 to 10. "5" is accepted, "50" is out of range and is not applied, so the
    // default stays 5L.
    ExemplarFieldUtil.setDefaultValue("50", count, true);
    assertEquals(5L, count.getDefaultValue());

    // The tag is matched by a regular expression against each field's tag on the stored
    // definition.
    Collection<VeloxFieldDefinition<?>> tagged = FieldDefinitionUtil.getFieldsWithTag(stored, user, new FieldTagImpl(Pattern.compile("<!-- QC -->")));
    assertEquals(List.of("Concentration"), tagged.stream().map(VeloxFieldDefinition::getDataFieldName).collect(Collectors.toList()));
  }

  @Test
  void refusedConversions() {
    Throwable unsupported = assertThrows(Throwable.class,
        () -> FieldDefinitionUtil.convertValueFromDefToDefType("x", FieldType.STRING, FieldType.PARENTLINK));
    assertTrue(unsupported.getMessage().contains("Parent Link"));
    assertThrows(NumberFormatException.class,
        () -> FieldDefinitionUtil.convertValueFromDefToDefType(3_000_000_000L, FieldType.LONG, FieldType.INTEGER));
    assertThrows(UnsupportedOperationException.class,
        () -> FieldDefinitionUtil.convertValueFromDefToDefType("y".repeat(4001), FieldType.STRING, FieldType.SELECTION));
    // A key with no matching definition is an error, and the message names the key.
    Throwable extra = assertThrows(Throwable.class, () -> FieldDefinitionUtil.formatValuesToMatchFieldDefinitions(
        Map.of("Nope", 1), List.of(VeloxFieldDefinition.doubleFieldBuilder().dataFieldName("Volume").build())));
    assertTrue(extra.getMessage().contains("Nope"));
    // Object has no matching field type, so the lookup throws IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> VeloxFieldTypeUtil.fromJavaType(Object.class));
  }
}
