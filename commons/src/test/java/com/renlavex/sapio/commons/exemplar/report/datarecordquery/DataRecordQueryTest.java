/*
 * Tests the fluent DataRecordQuery builder: select fields, name types with from, add where/and/or
 * terms, then build against a context or run with one. Results come back either as maps from
 * selected field to value or as record models fetched a page at a time.
 */
package com.renlavex.sapio.commons.exemplar.report.datarecordquery;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.testdriver.ExemplarTestManager;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class DataRecordQueryTest {

	@Test
	void termsSelectStoredRecordsAndPagesSplitThem() throws Exception {
		ExemplarContextMock ctx = new ExemplarContextMock(true);
		ctx.getInstance(ExemplarTestManager.class).getDecryptedSynergyManager().importSapioFoundationNGSDataTypes(true);
		RecordModelManager recMan = ctx.getInstance(RecordModelManager.class);
		RecordModelInstanceManager inst = recMan.getInstanceManager();
		inst.addNewRecord("Sample", Map.of("SampleId", "S-1", "ExemplarSampleType", "DNA", "Volume", 10.0));
		inst.addNewRecord("Sample", Map.of("SampleId", "S-2", "ExemplarSampleType", "RNA", "Volume", 20.0));
		inst.addNewRecord("Sample", Map.of("SampleId", "S-3", "ExemplarSampleType", "DNA", "Volume", 2.0));
		inst.addNewRecord("Sample", Map.of("SampleId", "S-4", "ExemplarSampleType", "Blood", "Volume", 30.0));
		recMan.storeChanges();
		ctx.storeAndCommit("samples");

		// Trace over the four samples: S-1 (DNA, 10) and S-2 (RNA, 20) pass both terms; S-3 fails
		// on Volume 2 and S-4 on type Blood.
		DataRecordQuery query = DataRecordQuery.select("SampleId", "Volume").from("Sample")
				.where("ExemplarSampleType").equalsTo("DNA", "RNA")
				.and("Volume").greaterThan(5)
				.build(ctx);
		assertEquals(Set.of(Map.of("SampleId", "S-1", "Volume", 10.0), Map.of("SampleId", "S-2", "Volume", 20.0)),
				Set.copyOf(query.run()));

		// A second context built with false still sees the committed samples.
		ExemplarContextMock reader = new ExemplarContextMock(false);
		DataRecordQuery all = DataRecordQuery.select("SampleId").from("Sample").build(reader);
		// With page size 3 over four samples, page 0 holds three records and page 1 holds one, and
		// together they cover every sample exactly once.
		all.setPageSize(3);
		List<RecordModel> page0 = new ArrayList<>(all.runForRecords(0));
		List<RecordModel> page1 = new ArrayList<>(all.runForRecords(1));
		assertEquals(3, page0.size());
		assertEquals(1, page1.size());
		page0.addAll(page1);
		assertEquals(Set.of("S-1", "S-2", "S-3", "S-4"),
				page0.stream().map(r -> (String) r.getField("SampleId")).collect(Collectors.toSet()));
	}

	@Test
	void notInListsBlankValuesOrTermsAndUnknownFields() throws Exception {
		ExemplarContextMock ctx = new ExemplarContextMock(true);
		ctx.getInstance(ExemplarTestManager.class).getDecryptedSynergyManager().importSapioFoundationNGSDataTypes(true);
		RecordModelManager recMan = ctx.getInstance(RecordModelManager.class);
		recMan.getInstanceManager().addNewRecord("Sample", Map.of("SampleId", "S-1", "ExemplarSampleType", "DNA"));
		recMan.getInstanceManager().addNewRecord("Sample", Map.of("SampleId", "S-2", "ExemplarSampleType", "RNA", "Volume", 2.0));
		recMan.getInstanceManager().addNewRecord("Sample", Map.of("SampleId", "S-3", "ExemplarSampleType", "Blood"));
		recMan.storeChanges();
		ctx.storeAndCommit("samples");

		// notEquals with two values excludes both, leaving only the Blood sample.
		assertEquals(List.of(Map.of("SampleId", "S-3")), List.copyOf(DataRecordQuery.select("SampleId").from("Sample")
				.where("ExemplarSampleType").notEquals("DNA", "RNA").run(ctx)));
		// S-1 and S-3 were stored without Volume, so they match; S-2 has 2.0.
		assertEquals(Set.of(Map.of("SampleId", "S-1"), Map.of("SampleId", "S-3")), Set.copyOf(DataRecordQuery.select("SampleId")
				.from("Sample").where("Volume").isNullOrBlank().run(ctx)));
		// S-1 matches on id and S-2 on Volume 2.0, so lessThanOrEqualTo includes the bound itself.
		assertEquals(Set.of(Map.of("SampleId", "S-1"), Map.of("SampleId", "S-2")), Set.copyOf(DataRecordQuery.select("SampleId")
				.from("Sample").where("SampleId").equalsTo("S-1").or("Volume").lessThanOrEqualTo(2).run(ctx)));
		// An unknown field is rejected when the query is built, not when it runs.
		assertThrows(UnsupportedOperationException.class,
				() -> DataRecordQuery.select("SampleId").from("Sample").where("Colour").equalsTo("red").build(ctx));
	}

	@Test
	void aFieldSelectedTwiceFromSeveralTypesIsNotMissing() throws Exception {
		ExemplarContextMock ctx = new ExemplarContextMock(true);
		ctx.getInstance(ExemplarTestManager.class).getDecryptedSynergyManager().importSapioFoundationNGSDataTypes(true);

		// A field named twice over two types must still build.
		assertDoesNotThrow(() -> DataRecordQuery.select("SampleId", "SampleId").from("Sample", "Plate").build(ctx));
	}
}
