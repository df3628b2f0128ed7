/*
 * Tests ExpressionEvaluator, which reads formulas placed in field tags of the Sample type and
 * writes each result into its field on the given record models. sampleType builds a fresh context
 * whose Sample type has Volume, Mass (a tag chosen per test) and Wells (a fixed tag). sample seeds
 * one committed record and wraps it as a RecordModel. The tests cover variable substitution,
 * integer and double targets, null input, field filters, skipping filled fields, and the errors
 * for no records and for an unknown identifier.
 */
package com.renlavex.sapio.commons.exemplar.expression;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataRecordManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataTypeManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.UserMock;
import com.renlavex.sapio.commons.testdriver.exemplar.definition.datatype.DataTypeDefinitionMock;
import java.util.List;
import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Test;

class ExpressionEvaluatorTest {

  private ExemplarContextMock ctx;
  private UserMock user;

  /**
   * Replaces ctx and user on every call, so a second call inside one test starts over with a new
   * context.
   */
  private DataTypeDefinitionMock sampleType(String massTag) throws Exception {
    ctx = new ExemplarContextMock(true);
    user = ctx.getUser();
    DataTypeManagerMock dtm = ctx.getDataTypeManager();
    DataTypeDefinitionMock sample = (DataTypeDefinitionMock) dtm.createDataTypeDefinition(user, "Sample");
    sample.setVeloxFieldDefinition(VeloxFieldDefinition.doubleFieldBuilder().dataFieldName("Volume").minValue(-1e9).maxValue(1e9).build(), user);
    VeloxFieldDefinition<?> mass = VeloxFieldDefinition.doubleFieldBuilder().dataFieldName("Mass").minValue(-1e9).maxValue(1e9).build();
    mass.setTag(massTag);
    sample.setVeloxFieldDefinition(mass, user);
    VeloxFieldDefinition<?> wells = VeloxFieldDefinition.integerFieldBuilder().dataFieldName("Wells").minValue(0).maxValue(1000).build();
    // The formula follows plain tag text, and Wells is an integer field, so a result lands in an
    // integer.
    wells.setTag("Plate count <!-- FORMULA Volume / 2 + a -->");
    sample.setVeloxFieldDefinition(wells, user);
    dtm.storeDataTypeDefinitions(user);
    return sample;
  }

  /**
   * The record is committed before it is wrapped, so the model refers to a saved record.
   */
  private RecordModel sample(Double volume) throws Exception {
    DataRecordManagerMock drm = ctx.getDataRecordManager();
    DataRecord rec = drm.addDataRecord("Sample", user);
    rec.setDataField("Volume", volume, user);
    drm.storeAndCommit("seed", user);
    return ctx.getInstance(RecordModelManager.class).getInstanceManager().addExistingRecord(rec);
  }

  /** Each field's FORMULA tag is evaluated with the variables over the record's fields and stored in the field's type. */
  @Test
  void formulasOfFieldTagsAreEvaluatedAndStored() throws Throwable {
    // For Volume 10 with a=2 and b=3.5, Mass is (10 - 2) * 3.5 = 28.0, and Wells is 10 / 2 + 2 =
    // 7, stored as an integer.
    sampleType("<!-- FORMULA (Volume - a) * b -->");
    RecordModel s1 = sample(10.0);
    // A record with no Volume, used to check that its formula results stay empty.
    RecordModel empty = sample(null);

    new ExpressionEvaluator().setRecordsToUpdate(List.of(s1, empty))
        .setVariables(List.of(Pair.of('a', 2), Pair.of('b', 3.5)))
        .evaluateAndUpdate(ctx);
    // Committed so the records can be queried back from the system.
    ctx.storeAndCommit("formulas");

    DataRecord back = ctx.getDataRecordManager().querySystemForRecordId(s1.getRecordId(), user);
    assertEquals(28.0, back.getDataField("Mass", user));
    assertEquals(7, back.getDataField("Wells", user));
    DataRecord none = ctx.getDataRecordManager().querySystemForRecordId(empty.getRecordId(), user);
    assertNull(none.getDataField("Mass", user), "a formula over an empty field stores nothing");
  }

  /** A filter, skipping fields that hold a value, and the errors: no records, bad formula. */
  @Test
  void filtersAndErrors() throws Throwable {
    // The lowercase "formula" marker is accepted too, since Mass is filled below.
    sampleType("<!-- formula Volume * Volume -->");
    RecordModel s1 = sample(3.0);
    // Wells holds a value before evaluation, so skipFieldsWithValues leaves it at 1.
    s1.setField("Wells", 1);

    new ExpressionEvaluator().setRecordsToUpdate(List.of(s1)).setFieldsToEvaluate(List.of("Mass", "Wells"))
        .setVariables(List.of(Pair.of('a', 0))).skipFieldsWithValues(true).evaluateAndUpdate(ctx);
    // Read from the model without committing: 3.0 * 3.0 = 9.0.
    assertEquals(9.0, s1.getField("Mass"));
    assertEquals(1, (Integer) s1.getField("Wells"));

    // An empty record list is refused with IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> new ExpressionEvaluator().setRecordsToUpdate(List.of()).evaluateAndUpdate(ctx));

    // Lot is neither a Sample field nor a variable; no variables are set for this run.
    sampleType("<!-- FORMULA Volume * (Lot + 1) -->");
    RecordModel s2 = sample(3.0);
    IllegalArgumentException bad = assertThrows(IllegalArgumentException.class,
        () -> new ExpressionEvaluator().setRecordsToUpdate(List.of(s2)).setFieldsToEvaluate(List.of("Mass")).evaluateAndUpdate(ctx));
    // The message names the identifier it could not resolve.
    assertTrue(bad.getMessage().contains("Unknown identifier 'Lot'"), bad.getMessage());
  }
}
