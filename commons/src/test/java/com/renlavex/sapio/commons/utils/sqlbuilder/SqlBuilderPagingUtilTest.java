/*
 * Seeds an in-memory context with five Sample records and runs SqlBuilder queries through
 * SqlBuilderPagingUtil and AutoPagingSqlBuilderContext. The checks show that paged results come
 * back whole and in record id order however small the page. A paging processor names the column to
 * page on: one record id column for single-type queries, or a source and target pair for
 * parent-child link rows. The two query tests call seed first because it creates the ctx field.
 * The last test covers the AND/OR folding and regex escaping of ExemplarSQLManager under each
 * database edition flag.
 */
package com.renlavex.sapio.commons.utils.sqlbuilder;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.fielddefinition.VeloxStringFieldDefinition;
import com.renlavex.api.sqlbuilder.Column;
import com.renlavex.api.sqlbuilder.SqlBuilder;
import com.renlavex.api.sqlbuilder.Table;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataRecordManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataTypeManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.UserMock;
import com.renlavex.sapio.commons.testdriver.exemplar.definition.datatype.DataTypeDefinitionMock;
import com.renlavex.sapio.commons.utils.ExemplarSQLManager;
import com.renlavex.sapio.commons.utils.sqlbuilder.pageprocessor.SingleTypePagingProcessor;
import com.renlavex.sapio.commons.utils.sqlbuilder.pageprocessor.TwoTypeRelationPagingProcessor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class SqlBuilderPagingUtilTest {

  /**
   * Table and column handles shared by the queries; they match the Sample type and the fields that
   * seed defines.
   */
  private final Table sampleTable = new Table("Sample");
  private final Column recordId = new Column(sampleTable, "RecordId");
  private final Column sampleId = new Column(sampleTable, "SampleId");
  private final Column lot = new Column(sampleTable, "Lot");

  private ExemplarContextMock ctx;
  /**
   * Filled in creation order by seed, so index i holds S-(i+1); the tests compare results against
   * these records' ids.
   */
  private final List<DataRecord> samples = new ArrayList<>();

  /** Samples S-1..S-5 in lots A, B, A, (none), A; committed. */
  private void seed() throws Exception {
    ctx = new ExemplarContextMock(true);
    UserMock user = ctx.getUser();
    DataTypeManagerMock dtm = ctx.getDataTypeManager();
    DataTypeDefinitionMock sample = (DataTypeDefinitionMock) dtm.createDataTypeDefinition(user, "Sample");
    sample.setVeloxFieldDefinition(VeloxStringFieldDefinition.builder().dataFieldName("SampleId").maxLength(40).build(), user);
    sample.setVeloxFieldDefinition(VeloxStringFieldDefinition.builder().dataFieldName("Lot").maxLength(40).build(), user);
    dtm.storeDataTypeDefinitions(user);
    dtm.addOrSetDataTypeHierarchy("Sample", "Sample", false, false);
    DataRecordManagerMock drm = ctx.getDataRecordManager();
    // The null lot keeps S-4 out of any Lot = 'A' match, so the first test has to reach it through
    // the SampleId term.
    String[] lots = {"A", "B", "A", null, "A"};
    for (int i = 0; i < lots.length; i++) {
      DataRecord rec = drm.addDataRecord("Sample", user);
      rec.setDataField("SampleId", "S-" + (i + 1), user);
      rec.setDataField("Lot", lots[i], user);
      samples.add(rec);
    }
    drm.storeAndCommit("seed", user);
  }

  /** A query over more rows than one page comes back whole, in record id order, page by page. */
  @Test
  void pagedQueryOverRecords() throws Exception {
    seed();
    ExemplarSQLManager sql = ctx.getInstance(ExemplarSQLManager.class);
    SqlBuilder builder = new SqlBuilder();
    builder.select(recordId, sampleId).from(sampleTable)
        .where(sql.bigOr(Arrays.asList(lot.equalTo("A"), null, sampleId.equalTo("S-4"))));

    // With a page size of 2 and four matches, the pager needs at least two pages and joins them
    // into one list.
    List<Map<Column, Object>> rows = SqlBuilderPagingUtil.queryDatabase(builder, ctx,
        SingleTypePagingProcessor.builder().recordIdColumn(recordId).build(), 2);

    // S-1, S-3 and S-5 match Lot = 'A' and S-4 matches by id; the list comes out in record id
    // order, not grouped by term.
    assertEquals(List.of("S-1", "S-3", "S-4", "S-5"), rows.stream().map(r -> r.get(sampleId)).toList());
    assertEquals(samples.get(4).getRecordId(), rows.get(3).get(recordId));
    // Paging leaves the caller's builder untouched, so it prints with no limit or cursor added.
    assertEquals("SELECT Sample.RecordId, Sample.SampleId FROM Sample WHERE (Sample.Lot = 'A' OR Sample.SampleId = 'S-4')",
        builder.toString(), "the caller's query keeps no paging");
  }

  /** Each page asks one row more than it keeps to know whether another follows; the last page says none does. */
  @Test
  void pagesAndTheirCursors() throws Exception {
    seed();
    SqlBuilder inLotA = new SqlBuilder();
    inLotA.select(recordId, sampleId).from(sampleTable).where(lot.equalTo("A"));
    // getNextPage on the newly built context returns the first page, S-1 and S-3.
    AutoPagingSqlBuilderContext first = new AutoPagingSqlBuilderContext(ctx,
        SingleTypePagingProcessor.builder().recordIdColumn(recordId).build(), 2, inLotA).getNextPage();
    assertEquals(List.of("S-1", "S-3"), first.getCurrentPage().stream().map(r -> r.get(sampleId)).toList());
    // Lot A has three matches and a page keeps two, so the extra row fetched tells the pager that
    // a third remains.
    assertTrue(first.hasNextPage());
    AutoPagingSqlBuilderContext second = first.getNextPage();
    assertEquals(List.of("S-5"), second.getCurrentPage().stream().map(r -> r.get(sampleId)).toList());
    // The second page starts after S-3 and finds only S-5, fewer rows than the page size, so no
    // page follows and getNextPage returns null.
    assertFalse(second.hasNextPage());
    assertNull(second.getNextPage());

    DataRecord parent = samples.get(0);
    // Children are added out of record id order (S-3 before S-2) to show that the relation pager
    // still returns the pairs sorted.
    parent.addChild(samples.get(2), ctx.getUser());
    parent.addChild(samples.get(1), ctx.getUser());
    samples.get(1).addChild(samples.get(3), ctx.getUser());
    ctx.getDataRecordManager().storeAndCommit("links", ctx.getUser());
    Table ref = new Table("DATARECORDREF");
    Column parentCol = new Column(ref, "PARENTRECORDID");
    Column childCol = new Column(ref, "RECORDID");
    SqlBuilder links = new SqlBuilder();
    // Each of the three links comes back as one pair of parent and child record ids.
    links.select(parentCol, childCol).from(ref).where(parentCol.greaterThan(0));
    // A page size of 1 forces one page per pair. The result is ordered by parent id and then child
    // id: S-1 with S-2, S-1 with S-3, then S-2 with S-4.
    List<Map<Column, Object>> pairs = SqlBuilderPagingUtil.queryDatabase(links, ctx,
        TwoTypeRelationPagingProcessor.builder().sourceRecordId(parentCol).targetRecordId(childCol).build(), 1);
    List<Long> ids = samples.stream().map(DataRecord::getRecordId).toList();
    assertEquals(List.of(List.of(ids.get(0), ids.get(1)), List.of(ids.get(0), ids.get(2)), List.of(ids.get(1), ids.get(3))),
        pairs.stream().map(r -> List.of(r.get(parentCol), r.get(childCol))).toList());

    SqlBuilder audit = new SqlBuilder();
    // A table the seed never defined, queried with no WHERE clause.
    audit.select(new Column(new Table("AUDITLOG"), "RECORDID")).from(new Table("AUDITLOG")).where(null);
    // When the context cannot run a query, the failure reaches the caller as an
    // IllegalStateException with a fixed message.
    IllegalStateException failed = assertThrows(IllegalStateException.class,
        () -> SqlBuilderPagingUtil.queryDatabase(audit, ctx, SingleTypePagingProcessor.builder().recordIdColumn(recordId).build(), 5).get(0));
    assertEquals("Failed to call queryDatabase method", failed.getMessage());
  }

  /** ExemplarSQLManager: AND/OR folding skips nulls; regex escaping follows the database edition. */
  @Test
  void sqlManagerHelpers() throws Exception {
    ctx = new ExemplarContextMock(true);
    ExemplarSQLManager none = ctx.getInstance(ExemplarSQLManager.class);
    // Empty input and all-null input both fold to null rather than to an empty condition.
    assertNull(none.bigAnd(List.of()));
    assertNull(none.bigAnd(Arrays.asList(null, null)));
    // Nulls are skipped, and the remaining terms are joined with AND inside one pair of
    // parentheses.
    assertEquals("(Sample.Lot = 'A' AND Sample.SampleId IN ('S-1', 'S-2'))",
        none.bigAnd(Arrays.asList(null, lot.equalTo("A"), sampleId.in("S-1", "S-2"))).toString());
    // A fresh mock context sets no database edition flag, so escaping has no rule to follow and
    // throws.
    UnsupportedOperationException unknown = assertThrows(UnsupportedOperationException.class, () -> none.escapeSQLRegex("a.b"));
    assertEquals("Unknown DB edition", unknown.getMessage());

    ExemplarContextMock mysqlCtx = new ExemplarContextMock(true);
    mysqlCtx.getDataMgmtServer().mySQL = true;
    // In Java source "\\\\" stands for two backslashes, so for MySQL each of '.', '(' and ')' is
    // preceded by two backslashes, while the Oracle case below uses one.
    assertEquals("S\\\\.1\\\\(a\\\\)", mysqlCtx.getInstance(ExemplarSQLManager.class).escapeSQLRegex("S.1(a)"));
    ExemplarContextMock oracleCtx = new ExemplarContextMock(true);
    oracleCtx.getDataMgmtServer().oracle = true;
    assertEquals("S\\.1", oracleCtx.getInstance(ExemplarSQLManager.class).escapeSQLRegex("S.1"));
  }
}
