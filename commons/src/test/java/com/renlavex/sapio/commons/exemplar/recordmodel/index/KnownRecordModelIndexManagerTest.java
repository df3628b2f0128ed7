/*
 * Checks that the known-record index for a data type and field follows models through adds, field
 * changes, committed deletes and rollback. Lookups return every matching model, or, through the
 * single-record form, one match. A model known before the field was registered is indexed too.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.index;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class KnownRecordModelIndexManagerTest {

	@Test
	void indexFollowsAddsChangesAndCommittedDeletes() throws Exception {
		ExemplarContextMock ctx = new ExemplarContextMock(true);
		RecordModelManager recMan = ctx.getInstance(RecordModelManager.class);
		RecordModelInstanceManager inst = recMan.getInstanceManager();
		KnownRecordModelIndexManager index = recMan.getModelManager(KnownRecordModelIndexManager.class);

		RecordModel a = inst.addNewRecord("Sample", Map.of("SampleId", "S-1"));
		RecordModel b = inst.addNewRecord("Sample", Map.of("SampleId", "S-2"));
		// The field is registered only after a and b exist, yet the lookup below finds a under
		// S-1, so models already known are indexed when the field is registered.
		index.addIndexedField("Sample", "SampleId");
		RecordModel c = inst.addNewRecord("Sample");
		c.setField("SampleId", "S-1");
		// b moves from S-2 to S-3, so the S-2 lookup must come back empty rather than still
		// holding b.
		b.setField("SampleId", "S-3");

		assertEquals(Set.of(a, c), new HashSet<>(index.getKnownRecordsWithFieldValue("Sample", "SampleId", "S-1")));
		assertEquals(List.of(), index.getKnownRecordsWithFieldValue("Sample", "SampleId", "S-2"));
		// a and c share S-1, so the single-record lookup with the flag set to true refuses two
		// matches with IllegalStateException.
		assertThrows(IllegalStateException.class, () -> index.getKnownRecordWithFieldValue("Sample", "SampleId", "S-1", true));

		// Committing first makes c a stored record, so its later delete is a real host delete that
		// must also leave the index.
		recMan.storeChanges();
		ctx.storeAndCommit("add");
		c.delete();
		recMan.storeChanges();
		ctx.storeAndCommit("delete");

		assertEquals(List.of(a), index.getKnownRecordsWithFieldValue("Sample", "SampleId", "S-1"));
		assertEquals(b, index.getKnownRecordWithFieldValue("Sample", "SampleId", "S-3", true));
		// The host holds only a and b after the delete commit, matching what the index reports.
		assertEquals(Set.of(a.getRecordId(), b.getRecordId()), ctx.getDataRecordManager().queryDataRecords("Sample", null, ctx.getUser())
				.stream().map(r -> r.getRecordId()).collect(Collectors.toSet()));
		assertEquals("S-3", ctx.getDataRecordManager().querySystemForRecordId(b.getRecordId(), ctx.getUser())
				.getDataField("SampleId", ctx.getUser()));

		// rollback restores a's value and drops d, without field events
		a.setField("SampleId", "S-4");
		// This unstored new record shares S-1 with a; the rollback must drop it from the index.
		inst.addNewRecord("Sample").setField("SampleId", "S-1");
		recMan.rollback();
		assertEquals(List.of(a), index.getKnownRecordsWithFieldValue("Sample", "SampleId", "S-1"));
	}
}
