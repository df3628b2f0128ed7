/*
 * Two contexts for two users each load the same stored Sample into their own RecordModelManager,
 * and both managers are registered with RecordModelLockManager. The tests check that an unstored
 * field change in one manager makes the other manager refuse changes to that record. The lock is
 * freed only when the holding manager commits or rolls back. The stored value at the end shows
 * whose change reached the host.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.lock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.testdriver.ExemplarTestManager;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.UserMock;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RecordModelLockManagerTest {

	private ExemplarContextMock ctx1;
	private ExemplarContextMock ctx2;
	private RecordModelManager man1;
	private RecordModelManager man2;
	/** The same stored record, loaded in each manager. */
	private RecordModel in1;
	private RecordModel in2;

	@BeforeEach
	void twoManagersLoadOneStoredRecord() throws Exception {
		ctx1 = new ExemplarContextMock(true);
		man1 = ctx1.getInstance(RecordModelManager.class);
		in1 = man1.getInstanceManager().addNewRecord("Sample", Map.of("SampleId", "C-1"));
		man1.storeChanges();
		ctx1.storeAndCommit("add");

		// A second user session, so the two managers act for different users.
		UserMock bob = (UserMock) ctx1.getInstance(ExemplarTestManager.class).createUserSession("bob");
		ctx2 = new ExemplarContextMock(bob);
		man2 = ctx2.getInstance(RecordModelManager.class);
		// Both managers are registered before the record is loaded into the second one, so both
		// take part in locking.
		RecordModelLockManager.registerManager(man1);
		RecordModelLockManager.registerManager(man2);
		in2 = man2.getInstanceManager().addExistingRecord(ctx2.getDataRecordManager().querySystemForRecordId(in1.getRecordId(), bob));
	}

	/**
	 * Reads SampleId of the shared record straight from the host as the given context's user,
	 * bypassing both managers' models.
	 */
	private Object stored(ExemplarContextMock ctx) throws Exception {
		return ctx.getDataRecordManager().querySystemForRecordId(in1.getRecordId(), ctx.getUser()).getDataField("SampleId", ctx.getUser());
	}

	@Test
	void aRecordChangedInOneManagerIsLockedForTheOtherUntilCommit() throws Exception {
		in1.setField("SampleId", "A");
		// in1 holds an unstored change, so man2 cannot change its copy of the record.
		assertThrows(IllegalStateException.class, () -> in2.setField("SampleId", "B"));

		man1.storeChanges();
		ctx1.storeAndCommit("first");
		in2.setField("SampleId", "C");
		man2.storeChanges();
		ctx2.storeAndCommit("second");

		assertEquals("C", stored(ctx2));
	}

	@Test
	void rollbackReleasesOnlyTheLocksOfTheManagerRollingBack() throws Exception {
		in1.setField("SampleId", "A");
		// Rolling back frees man1's lock, so in2 may change the record next.
		man1.rollback();
		in2.setField("SampleId", "C");
		// man2 now holds the lock; man1 has nothing of its own to roll back, so in1 stays refused.
		man1.rollback();
		assertThrows(IllegalStateException.class, () -> in1.setField("SampleId", "D"));

		man2.storeChanges();
		ctx2.storeAndCommit("second");
		assertEquals("C", stored(ctx2));
	}
}
