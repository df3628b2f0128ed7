/*
 * Tests SapioDateHelper on a "Sample" type with an epoch date field and a static date-range field,
 * for a user whose offset is five hours behind UTC. The helper takes either a DataRecord or a
 * RecordModel wrapping the same record, and the test mixes both forms. It checks the zoned values,
 * the formatted strings and the null results when a date call is made on a range field or a range
 * call on a date field.
 */
package com.renlavex.sapio.commons.exemplar.date;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.fielddefinition.VeloxDateFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxDateRangeFieldDefinition;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataRecordManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataTypeManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.UserMock;
import com.renlavex.sapio.commons.testdriver.exemplar.definition.datatype.DataTypeDefinitionMock;
import com.renlavex.util.time.DateRange;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Test;

class SapioDateHelperTest {

  /**
   * Epoch milliseconds: 1704067200000 is 2024-01-01 00:00 UTC, and adding 27 hours (97,200,000 ms)
   * gives 2024-01-02 03:00 UTC.
   */
  private static final long JAN_2_2024_0300_UTC = 1704164400000L;

  /** An epoch date field shown in the user's offset, a static date range field shown in UTC. */
  @Test
  void datesAndRangesInTheUsersOffset() throws Exception {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    UserMock user = ctx.getUser();
    // An offset of -5 * 3600 = -18000 seconds, the UTC-05:00 offset that the assertions below
    // expect.
    user.setUtcOffsetSeconds(-5 * 3600);
    DataTypeManagerMock dtm = ctx.getDataTypeManager();
    DataTypeDefinitionMock sample = (DataTypeDefinitionMock) dtm.createDataTypeDefinition(user, "Sample");
    sample.setVeloxFieldDefinition(VeloxDateFieldDefinition.builder().dataFieldName("Received").dateTimeFormat("yyyy-MM-dd HH:mm").build(), user);
    VeloxDateRangeFieldDefinition stay = VeloxDateRangeFieldDefinition.builder().dataFieldName("Storage").dateTimeFormat("dd.MM.yyyy").build();
    stay.setStatic(true);
    sample.setVeloxFieldDefinition(stay, user);
    dtm.storeDataTypeDefinitions(user);

    DataRecordManagerMock drm = ctx.getDataRecordManager();
    DataRecord rec = drm.addDataRecord("Sample", user);
    rec.setDataField("Received", JAN_2_2024_0300_UTC, user);
    // The range ends two days (2 * 86,400,000 ms) after it starts, at 2024-01-04 03:00 UTC.
    rec.setDataField("Storage", new DateRange(JAN_2_2024_0300_UTC, JAN_2_2024_0300_UTC + 2 * 86_400_000L), user);
    drm.storeAndCommit("seed", user);
    // Wraps the stored record in a RecordModel, so the calls below can pass either the model or
    // the raw record.
    RecordModel model = ctx.getInstance(RecordModelManager.class).getInstanceManager().addExistingRecord(rec);

    ZonedDateTime received = SapioDateHelper.getZonedDateTime(model, "Received", ctx);
    assertEquals(ZoneOffset.ofHours(-5), received.getOffset());
    // 03:00 UTC shifted by -5 hours is 22:00 on the previous day, 2024-01-01.
    assertEquals(22, received.getHour());
    assertEquals("2024-01-01 22:00", SapioDateHelper.getFormattedString(rec, "Received", ctx));

    Pair<ZonedDateTime, ZonedDateTime> storage = SapioDateHelper.getZonedDateTimeRange(rec, "Storage", ctx);
    assertEquals(ZoneOffset.UTC, storage.getLeft().getOffset());
    // The end of the range is 2024-01-04 03:00 UTC, so its day of month is 4.
    assertEquals(4, storage.getRight().getDayOfMonth());
    // Both ends use the field's "dd.MM.yyyy" format and are joined with " - ".
    assertEquals("02.01.2024 - 04.01.2024", SapioDateHelper.getFormattedStringRange(model, "Storage", ctx));

    assertNull(SapioDateHelper.getZonedDateTime(model, "Storage", ctx), "a range is not an epoch date");
    assertNull(SapioDateHelper.getFormattedStringRange(rec, "Received", ctx), "an epoch date is not a range");
  }
}
