/*
 * Tests the static RecordModelUtil helpers that set, group, read and delete over lists of record
 * models. It also covers a second user session that edits a parent reached through a child. Helper
 * changes reach the host only after storeChanges and storeAndCommit. Each test then checks the
 * models or queries the host record manager.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Child;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Parent;
import com.renlavex.sapio.commons.testdriver.ExemplarTestManager;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.UserMock;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class RecordModelUtilTest {

	@Test
	void bulkHelpersSetGroupReadAndDeleteRecords() throws Exception {
		ExemplarContextMock ctx = new ExemplarContextMock(true);
		RecordModelManager recMan = ctx.getInstance(RecordModelManager.class);
		RecordModelInstanceManager inst = recMan.getInstanceManager();
		List<RecordModel> samples = inst.addNewRecords("Sample", 2);
		RecordModel plate = inst.addNewRecord("Plate", Map.of("Medium", "DMEM"));
		// Both new samples get the same plate as parent in one call.
		RecordModelUtil.addToAll(samples, Parent.ref(plate));

		RecordModelUtil.setValue(samples, "ExemplarSampleStatus", "Received");
		// Maps are paired with models by position, so samples.get(0) gets S-1 and samples.get(1)
		// gets S-2, as getValueList later reads back in that order.
		RecordModelUtil.setFieldsList(samples, List.of(Map.of("SampleId", "S-1"), Map.of("SampleId", "S-2")));
		List<RecordModel> all = List.of(samples.get(0), samples.get(1), plate);
		// The three models group by data type name into exactly two keys.
		assertEquals(Set.of("Sample", "Plate"), RecordModelUtil.multimapByDataTypeName(all).keySet());
		recMan.storeChanges();
		ctx.storeAndCommit("bulk");

		Map<RecordModel, Object> stored = RecordModelUtil.getDataRecordValueMap(samples, "ExemplarSampleStatus");
		assertEquals(Map.of(samples.get(0), "Received", samples.get(1), "Received"), stored);
		assertEquals(List.of("S-1", "S-2"), RecordModelUtil.getValueList(samples, "SampleId"));

		// Only the samples are deleted; after the commit no Sample remains, the plate survives,
		// and it has zero Sample children.
		RecordModelUtil.deleteRecords(samples);
		recMan.storeChanges();
		ctx.storeAndCommit("delete");
		assertEquals(List.of(), ctx.getDataRecordManager().queryDataRecords("Sample", null, ctx.getUser()));
		assertEquals(Set.of(plate.getRecordId()), ctx.getDataRecordManager().queryDataRecords("Plate", null, ctx.getUser())
				.stream().map(r -> r.getRecordId()).collect(Collectors.toSet()));
		assertEquals(0, ctx.getDataRecordManager().querySystemForRecordId(plate.getRecordId(), ctx.getUser()).getChildrenOfType("Sample", ctx.getUser()).length);
	}

	@Test
	void parentReachedThroughAChildIsTheCallersOwnCopy() throws Exception {
		ExemplarContextMock ctx = new ExemplarContextMock(true);
		RecordModelManager recMan = ctx.getInstance(RecordModelManager.class);
		RecordModel plate = recMan.getInstanceManager().addNewRecord("Plate", Map.of("Medium", "DMEM"));
		// Child.create adds a new Sample under the plate and returns the new child model.
		RecordModel sample = plate.add(Child.create("Sample"));
		recMan.storeChanges();
		ctx.storeAndCommit("seed");

		// A second user session with its own context loads the same sample by id, so its models
		// are separate from those of the first context.
		UserMock bob = (UserMock) ctx.getInstance(ExemplarTestManager.class).createUserSession("bob");
		ExemplarContextMock bobCtx = new ExemplarContextMock(bob);
		RecordModelManager bobMan = bobCtx.getInstance(RecordModelManager.class);
		List<RecordModel> bobSamples = bobMan.getInstanceManager().addExistingRecords(List.of(bobCtx.getDataRecordManager().querySystemForRecordId(sample.getRecordId(), bob)));
		bobMan.getRelationshipManager().loadParents(bobSamples, "Plate");
		// getFromAll collects the parents loaded just before, and setValue changes Medium on the
		// second session's own plate model.
		RecordModelUtil.setValue(RecordModelUtil.getFromAll(bobSamples, Parent.ofType("Plate")), "Medium", "RPMI");
		bobMan.storeChanges();
		bobCtx.storeAndCommit("through child");
		// The first context rolls back its own manager before reading, so the RPMI value it reads
		// must come from the second session's commit.
		ctx.getDataRecordManager().rollbackChanges(ctx.getUser());
		assertEquals("RPMI", ctx.getDataRecordManager().querySystemForRecordId(plate.getRecordId(), ctx.getUser()).getDataField("Medium", ctx.getUser()));
	}
}
