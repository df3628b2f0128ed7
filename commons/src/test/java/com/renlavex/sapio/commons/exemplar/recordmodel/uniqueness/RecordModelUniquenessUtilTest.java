/*
 * Tests RecordModelUniquenessUtil, which reports the records or field maps whose values repeat
 * over a given list of key fields. The sample helper stores each new model at once, so the models
 * being checked are also present in the database. The database variant takes optional
 * UniquenessQueryConditions that limit which stored records count, and the in-memory variants
 * compare a list with itself or with a second list. The boolean argument controls whether a blank
 * key value matches any value.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.uniqueness;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Child;
import com.renlavex.sapio.commons.testdriver.ExemplarTestManager;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class RecordModelUniquenessUtilTest {

	/**
	 * JUnit creates a new test instance for each test method by default, so each test gets its own
	 * mock context and managers.
	 */
	private final ExemplarContextMock ctx = new ExemplarContextMock(true);
	private final RecordModelManager recMan = ctx.getInstance(RecordModelManager.class);
	private final RecordModelInstanceManager inst = recMan.getInstanceManager();

	/** Stores the new records so they get record ids (the checks match results back by id). */
	private RecordModel sample(Map<String, Object> fields) throws Exception {
		RecordModel sample = inst.addNewRecord("Sample", fields);
		recMan.storeChanges();
		return sample;
	}

	@Test
	void newRecordsAreCheckedAgainstTheDatabase() throws Exception {
		ctx.getInstance(ExemplarTestManager.class).getDecryptedSynergyManager().importSapioFoundationNGSDataTypes(true);
		RecordModel batch = inst.addNewRecord("Batch");
		// Only this first S-1 sits under the batch; the S-2 stored next has no parent.
		batch.add(Child.ref(sample(Map.of("SampleId", "S-1"))));
		sample(Map.of("SampleId", "S-2"));
		recMan.storeChanges();
		ctx.storeAndCommit("existing");

		// The checked models are stored too, so each has a stored twin of itself; only S-1 and S-2
		// also equal an earlier record, and S-9 matches nothing.
		List<RecordModel> toCheck = List.of(sample(Map.of("SampleId", "S-1")), sample(Map.of("SampleId", "S-2")),
				sample(Map.of("SampleId", "S-9")));
		assertEquals(Set.of(toCheck.get(0), toCheck.get(1)), new HashSet<>(RecordModelUniquenessUtil
				.getNonUniqueRecordModels_CheckDataBase(toCheck, List.of("SampleId"), null, false, ctx)));
		// Limiting to children of the batch leaves only the earlier S-1 as a rival, so only
		// toCheck's S-1 is reported.
		UniquenessQueryConditions inBatch = new UniquenessQueryConditions().addParentRecords(List.of(batch));
		assertEquals(List.of(toCheck.get(0)), List.copyOf(RecordModelUniquenessUtil
				.getNonUniqueRecordModels_CheckDataBase(toCheck, List.of("SampleId"), inBatch, false, ctx)));
	}

	@Test
	void databaseCheckWithBlankWildcardsAndRequiredFieldValues() throws Exception {
		ctx.getInstance(ExemplarTestManager.class).getDecryptedSynergyManager().importSapioFoundationNGSDataTypes(true);
		sample(Map.of("SampleId", "S-1", "ExemplarSampleType", "DNA", "IsControl", true));
		sample(Map.of("SampleId", "S-2", "ExemplarSampleType", "RNA", "IsControl", false));
		ctx.storeAndCommit("existing");

		// The model has no SampleId and type RNA. With blanks as wildcards it matches S-2/RNA and
		// is reported; without them the blank matches nothing.
		List<RecordModel> noId = List.of(sample(Map.of("ExemplarSampleType", "RNA")));
		List<String> fields = List.of("SampleId", "ExemplarSampleType");
		assertEquals(noId, List.copyOf(RecordModelUniquenessUtil.getNonUniqueRecordModels_CheckDataBase(noId, fields, null, true, ctx)));
		assertEquals(List.of(), List.copyOf(RecordModelUniquenessUtil.getNonUniqueRecordModels_CheckDataBase(noId, fields, null, false, ctx)));

		List<RecordModel> s2 = List.of(sample(Map.of("SampleId", "S-2")));
		// Only stored records with IsControl true count under controls, which leaves S-1, so S-2
		// is unique; under nonControls the stored S-2 counts and the model is reported.
		UniquenessQueryConditions controls = new UniquenessQueryConditions().setFields(Map.of("IsControl", true));
		UniquenessQueryConditions nonControls = new UniquenessQueryConditions().setFields(Map.of("IsControl", false));
		assertEquals(List.of(), List.copyOf(RecordModelUniquenessUtil.getNonUniqueRecordModels_CheckDataBase(s2, List.of("SampleId"), controls, false, ctx)));
		assertEquals(s2, List.copyOf(RecordModelUniquenessUtil.getNonUniqueRecordModels_CheckDataBase(s2, List.of("SampleId"), nonControls, false, ctx)));
	}

	@Test
	void recordsAreComparedAmongThemselvesAndWithOthers() throws Exception {
		RecordModel a = sample(Map.of("SampleId", "S-1"));
		RecordModel b = sample(Map.of("SampleId", "S-2"));
		RecordModel c = sample(Map.of("SampleId", "S-1"));
		// a and c share S-1 but only c is reported, so the first occurrence in the list is not
		// flagged.
		assertEquals(List.of(c), List.copyOf(RecordModelUniquenessUtil.getNonUniqueRecordModels(List.of(a, b, c), List.of("SampleId"), false, ctx)));
		// b is checked against a second list that holds a new S-2 and is reported; a finds only
		// itself there and is not.
		assertEquals(List.of(b), List.copyOf(RecordModelUniquenessUtil.getNonUniqueRecordModels(List.of(a, b),
				List.of(a, sample(Map.of("SampleId", "S-2"))), List.of("SampleId"), false)));
	}

	@Test
	void blankWildcardDoesNotJoinTwoDistinctMaps() {
		// The blank A matches either 1 or 2, but its B of x differs from y, and 1 and 2 differ, so
		// no two maps agree and the result is empty.
		List<Map<String, Object>> maps = List.of(Map.of("A", "", "B", "x"), Map.of("A", "1", "B", "y"), Map.of("A", "2", "B", "y"));
		assertEquals(List.of(), List.copyOf(RecordModelUniquenessUtil.getNonUniqueFieldMaps(maps, List.of("A", "B"), true)));
	}
}
