/*
 * Tests that the record model event bus calls @RecordModelSubscribe methods of a registered
 * listener when a record is added and when a field changes. In the failing case, the inherited
 * handlers still note both events. A handler that throws turns setField into an
 * IllegalStateException whose third cause is the handler's exception. In the plain case, the same
 * two events are noted once each, and the field value reaches the record manager after store and
 * commit.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.eventbus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.renlavex.sapio.commons.exemplar.recordmodel.events.FieldChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class RecordModelManagerEventBusTest {

	static class Listener {
		final List<String> seen = new ArrayList<>();

		@RecordModelSubscribe
		void onAdded(RecordAddedEvent e) {
			seen.add("added " + e.getRecord().getDataTypeName());
		}

		@RecordModelSubscribe
		void onField(FieldChangeEvent e) {
			seen.add(e.getFieldName() + ": " + e.getOldValue() + " -> " + e.getNewValue());
		}
	}

	/**
	 * Adds an Object-typed handler and a field-change handler that always throws, on top of the
	 * inherited handlers.
	 */
	static class FailingListener extends Listener {
		@RecordModelSubscribe
		void onAnything(Object e) {
			seen.add("object " + e);
		}

		@RecordModelSubscribe
		void onFieldFails(FieldChangeEvent e) {
			throw new IllegalArgumentException("no " + e.getFieldName());
		}
	}

	@Test
	void inheritedHandlersRunFirstAndAFailingHandlerStopsTheChange() throws Exception {
		ExemplarContextMock ctx = new ExemplarContextMock(true);
		RecordModelManager recMan = ctx.getInstance(RecordModelManager.class);
		FailingListener listener = new FailingListener();
		recMan.getEventBus().register(listener);

		RecordModel sample = recMan.getInstanceManager().addNewRecord("Sample");
		// The handler's IllegalArgumentException is found three causes below the
		// IllegalStateException that setField throws.
		IllegalStateException e = assertThrows(IllegalStateException.class, () -> sample.setField("SampleId", "S-1"));
		assertInstanceOf(IllegalArgumentException.class, e.getCause().getCause().getCause());
		// The inherited onField noted the change before the failing handler threw. No "object"
		// entry is expected, so onAnything is called for neither event.
		assertEquals(List.of("added Sample", "SampleId: null -> S-1"), listener.seen);
	}

	@Test
	void subscribedMethodsSeeAddAndFieldChange() throws Exception {
		ExemplarContextMock ctx = new ExemplarContextMock(true);
		RecordModelManager recMan = ctx.getInstance(RecordModelManager.class);
		Listener listener = new Listener();
		recMan.getEventBus().register(listener);

		RecordModel sample = recMan.getInstanceManager().addNewRecord("Sample");
		sample.setField("SampleId", "S-1");
		recMan.storeChanges();
		ctx.storeAndCommit("events");

		// Each event is noted once, and after store and commit the value is found in the record
		// manager.
		assertEquals(List.of("added Sample", "SampleId: null -> S-1"), listener.seen);
		assertEquals("S-1", ctx.getDataRecordManager().querySystemForRecordId(sample.getRecordId(), ctx.getUser())
				.getDataField("SampleId", ctx.getUser()));
	}
}
