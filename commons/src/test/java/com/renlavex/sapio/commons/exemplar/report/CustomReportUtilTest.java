/*
 * Runs a custom report over three stored samples and checks CustomReportUtil's views of the
 * result. The list views are live: a put on a row map writes into the report, while the Copy
 * methods return values read from it.
 */
package com.renlavex.sapio.commons.exemplar.report;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlavex.api.report.CustomReport;
import com.renlavex.api.report.ReportColumn;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Test;

class CustomReportUtilTest {

	@Test
	void viewsReadAndWriteTheRowsOfARunReport() throws Exception {
		ExemplarContextMock ctx = new ExemplarContextMock(true);
		RecordModelManager recMan = ctx.getInstance(RecordModelManager.class);
		recMan.getInstanceManager().addNewRecord("Sample", Map.of("SampleId", "S-1", "Volume", 10.0));
		recMan.getInstanceManager().addNewRecord("Sample", Map.of("SampleId", "S-2", "Volume", 20.0));
		recMan.getInstanceManager().addNewRecord("Sample", Map.of("SampleId", "S-3", "Volume", 2.0));
		recMan.storeChanges();
		ctx.storeAndCommit("samples");

		CustomReport report = new CustomReport();
		report.addColumn("Sample", "SampleId");
		ReportColumn volume = report.addColumn("Sample", "Volume");
		// The expected rows keep only volumes 10.0 and 20.0, so this term on Volume with value
		// "10" drops S-3 at 2.0.
		report.addTerm("Sample", "Volume", 7, "10");
		ctx.getDataMgmtServer().getCustomReportManager(ctx.getUser()).runCustomReport(report, ctx.getUser());

		List<Map<String, Object>> rows = CustomReportUtil.getResultFieldNameListView(report);
		assertEquals(Set.of(Map.of("SampleId", "S-1", "Volume", 10.0), Map.of("SampleId", "S-2", "Volume", 20.0)), Set.copyOf(rows));
		// The same rows keyed by (data type, field) pairs instead of bare field names.
		Map<Pair<String, String>, Object> first = CustomReportUtil.getResultDataTypeFieldNameListView(report).get(0);
		assertEquals(rows.get(0).get("SampleId"), first.get(Pair.of("Sample", "SampleId")));

		// Volume is column index 1 because SampleId was added first, so the put shows up in
		// report.getResult(0, 1).
		rows.get(0).put("Volume", 99.0);
		assertEquals(99.0, report.getResult(0, 1));
		assertEquals(99.0, CustomReportUtil.getResultValueListCopy(report, volume).get(0));
		assertEquals(rows.get(1).get("Volume"), CustomReportUtil.getResultFieldNameListCopy(report).get(1).get("Volume"));
	}
}
