/*
 * Checks that WrapperProperty caches wrappers for each context. A writing context stores two
 * Sample records, and a reading context then finds them by id, by record and in a batch, getting
 * the same wrapper object each time. Another context gets its own wrapper. SampleWrapper returns
 * its source model and records the size of every batch passed to setRelationships, so the test can
 * see how many loads ran. A record that is wrapped before any id lookup keeps that wrapper when it
 * is later found by id.
 */
package com.renlavex.sapio.commons.exemplar.wrap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ContextRecordWrapperTest {

	/**
	 * Size of each batch passed to setRelationships, in call order.
	 */
	private final List<Integer> relationshipBatches = new ArrayList<>();

	class SampleWrapper extends WrappedRecordBase {
		@Override
		public RecordModel getRecord() {
			return sourceModel;
		}

		@Override
		public void setRelationships(Collection<? extends RecordModel> records, ExemplarContext exemplarContext) {
			relationshipBatches.add(records.size());
		}
	}

	private final WrapperProperty<SampleWrapper> samples = new WrapperProperty<>() {
		public Class<SampleWrapper> getWrapperClass() {
			return SampleWrapper.class;
		}

		public String getDataType() {
			return "Sample";
		}

		public String getIdField() {
			return "SampleId";
		}

		// Returns the enclosing test instance, which an inner class such as SampleWrapper needs in
		// order to be created.
		public Object getCallingInstance() {
			return ContextRecordWrapperTest.this;
		}
	};

	@Test
	void wrappersAreLoadedOncePerContextAndFoundByIdOrRecord() throws Exception {
		ExemplarContextMock ctx = new ExemplarContextMock(true);
		RecordModelManager recMan = ctx.getInstance(RecordModelManager.class);
		recMan.getInstanceManager().addNewRecord("Sample", Map.of("SampleId", "S-1"));
		recMan.getInstanceManager().addNewRecord("Sample", Map.of("SampleId", "S-2"));
		recMan.storeChanges();
		ctx.storeAndCommit("samples");

		ExemplarContextMock reader = new ExemplarContextMock(false);
		// S-9 matches no stored record, so only two wrappers come back.
		Collection<SampleWrapper> found = samples.getByIds(List.of("S-1", "S-2", "S-9"), reader);
		assertEquals(Set.of("S-1", "S-2"), found.stream().map(w -> w.getRecord().getField("SampleId")).collect(Collectors.toSet()));
		SampleWrapper s1 = found.stream().filter(w -> "S-1".equals(w.getRecord().getField("SampleId"))).findFirst().get();

		// A second lookup in the same context returns the cached wrapper, whether it is found by
		// id or by record.
		assertSame(s1, samples.getById("S-1", reader).iterator().next());
		assertSame(s1, samples.get(s1.getRecord(), reader));
		// Only the first lookup loaded records, in a single batch of two.
		assertEquals(List.of(2), relationshipBatches);
		// The writing context has its own cache, so it builds a new wrapper for the same record.
		assertNotSame(s1, samples.getById("S-1", ctx).iterator().next());
		RecordModel unstored = recMan.getInstanceManager().addNewRecord("Sample");
		// A record that was never stored cannot be wrapped.
		assertThrows(IllegalArgumentException.class, () -> samples.get(unstored, ctx));
	}

	@Test
	void aRecordWrappedFirstKeepsItsWrapperWhenFoundById() throws Exception {
		ExemplarContextMock ctx = new ExemplarContextMock(true);
		RecordModelManager recMan = ctx.getInstance(RecordModelManager.class);
		RecordModel record = recMan.getInstanceManager().addNewRecord("Sample", Map.of("SampleId", "S-1"));
		recMan.storeChanges();
		ctx.storeAndCommit("samples");

		SampleWrapper wrapper = samples.get(record, ctx);
		// The id lookup reuses the wrapper made from the record just before.
		assertSame(wrapper, samples.getById("S-1", ctx).iterator().next());
		assertEquals(List.of(wrapper), samples.get(List.of(record), ctx));
	}
}
