/*
 * Runs BatchingUtil against the test server driver: each test first imports the NGS data types,
 * then creates Sample records and batches them. The first test commits and rolls back to check
 * what reached storage, including batch ids built from today's date. The other two inspect the
 * returned batch records for grouping by a string or a numeric field and for refused input.
 */
package com.renlavex.sapio.commons.exemplar.batch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class BatchingUtilTest extends AbstractExemplarTester {

	/**
	 * Fetched from the context in additionalBeforeEach, after the data types are imported.
	 */
	private BatchingUtil batching;

	@Override
	protected void additionalBeforeEach() throws Throwable {
		// Runs before each test, ahead of fetching the BatchingUtil instance from the context.
		testMan.getDecryptedSynergyManager().importSapioFoundationNGSDataTypes(false);
		batching = context.getInstance(BatchingUtil.class);
	}

	/**
	 * Adds one new Sample per argument, in argument order, with ContainerType set to that
	 * argument.
	 */
	private List<RecordModel> samples(String... containerTypes) {
		return Arrays.stream(containerTypes).map(type -> instMan.addNewRecord("Sample", Map.of("ContainerType", type))).collect(Collectors.toList());
	}

	@Test
	void batchIdsIncreaseAndRecordsGoUnderOneBatch() throws Exception {
		// Two digits each for month, day and year, the prefix the batch ids are expected to start
		// with.
		String today = DateTimeFormatter.ofPattern("MMddyy").format(LocalDate.now());
		List<RecordModel> samples = samples("Tube", "Tube", "Plate");

		// The id read here ends in 1000 and the batch created next gets 1001, so each id request
		// advances the counter.
		String first = batching.getNextBatchId();
		RecordModel batch = batching.batchRecords(samples, "DNA Extraction");
		// Changes are stored and committed, then anything uncommitted is rolled back, so the query
		// below reads only committed data.
		transMan.storeChanges();
		context.storeAndCommit("batched");
		dataRecordManager.rollbackChanges(user);

		assertEquals(today + "1000", first);
		DataRecord stored = dataRecordManager.queryDataRecords("Batch", null, user).get(0);
		assertEquals(today + "1001", stored.getDataField("BatchId", user));
		assertEquals("DNA Extraction", stored.getDataField("WorkflowName", user));
		// NumberOfSamples comes back as a Long, hence 3L.
		assertEquals(3L, stored.getDataField("NumberOfSamples", user));
		assertEquals(Set.of(samples.get(0).getRecordId(), samples.get(1).getRecordId(), samples.get(2).getRecordId()),
				Arrays.stream(stored.getChildrenOfType("Sample", user)).map(DataRecord::getRecordId).collect(Collectors.toSet()));
		assertEquals(batch.getRecordId(), stored.getRecordId());
		assertEquals(List.of(), dataRecordManager.queryDataRecords("Batch", "BatchName", List.of("QC"), user));
	}

	@Test
	void groupingByFieldAndRefusedInput() throws Throwable {
		List<RecordModel> samples = samples("Tube", "Plate", "Tube");
		// Each sample is its own group-by list, so samples are combined only by the ContainerType
		// field.
		List<List<RecordModel>> groupBy = samples.stream().map(List::of).collect(Collectors.toList());

		// Grouping on ContainerType gives a "Tube" batch of 2 samples and a "Plate" batch of 1,
		// each named after its field value.
		Collection<RecordModel> batches = batching.batchRecords(samples, List.of("QC", "QC", "QC"), groupBy, List.of("ContainerType"), false);

		assertEquals(Map.of("Tube", 2L, "Plate", 1L),
				batches.stream().collect(Collectors.toMap(b -> (String) b.getField("BatchName"), b -> (Long) b.getField("NumberOfSamples"))));
		// Two workflow names for three samples is a size mismatch and yields an empty result
		// rather than an exception.
		assertTrue(batching.batchRecords(samples, List.of("QC", "QC")).isEmpty());
		// Given a Batch record instead of samples, batchRecords returns null.
		assertNull(batching.batchRecords(List.of(instMan.addNewRecord("Batch")), "QC"));
	}

	@Test
	void groupingByANumericField() throws Throwable {
		List<RecordModel> samples = Arrays.stream(new Double[] {0.3, 1.5, 0.3}).map(c -> instMan.addNewRecord("Sample", Map.of("Concentration", c))).collect(Collectors.toList());
		List<List<RecordModel>> groupBy = samples.stream().map(List::of).collect(Collectors.toList());

		Collection<RecordModel> batches = batching.batchRecords(samples, List.of("QC", "QC", "QC"), groupBy, List.of("Concentration"), false);

		// The Double values become batch names in their string form, "0.3" and "1.5", with both
		// 0.3 samples in one batch.
		assertEquals(Map.of("0.3", 2L, "1.5", 1L),
				batches.stream().collect(Collectors.toMap(b -> (String) b.getField("BatchName"), b -> (Long) b.getField("NumberOfSamples"))));
	}
}
