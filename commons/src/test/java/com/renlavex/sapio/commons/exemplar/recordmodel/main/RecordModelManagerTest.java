/*
 * Checks that one ExemplarContextMock hands out a single RecordModelManager and that its
 * sub-managers are each built once and reached the same way through typed getters and
 * getModelManager. The tests also cover asking for the transaction manager first and storing
 * through the instance manager. A rollback must drop unstored field changes and new records.
 * storeChanges followed by the context's commit must put the remaining changes on the host.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.main;

import static org.junit.jupiter.api.Assertions.*;

import com.google.common.collect.Lists;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.user.User;
import com.renlavex.sapio.commons.exemplar.recordmodel.ancestor.RecordModelExemplarAncestorManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.attachment.RecordModelAttachmentDataManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.ExemplarRelationshipManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.RecordModelRelationshipManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.transaction.RecordModelTransactionManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataRecordManagerMock;
import org.junit.jupiter.api.Test;

class RecordModelManagerTest {

  /** The context hands out one manager whose sub-managers are built once and work together. */
  @Test
  void managerAndSubManagers() throws Exception {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    RecordModelManager man = ctx.getInstance(RecordModelManager.class);
    // A second request to the context returns the same manager, not a new one.
    assertSame(man, ctx.getInstance(RecordModelManager.class));
    assertSame(ctx, man.getExemplarContext());

    RecordModelInstanceManager inst = man.getInstanceManager();
    assertSame(inst, man.getModelManager(RecordModelInstanceManager.class));
    assertSame(man.getRelationshipManager(), man.getModelManager(RecordModelRelationshipManager.class));
    // Under the mock context the transaction manager is the mock implementation, and repeated
    // calls return the same object.
    assertInstanceOf(RecordModelTransactionManagerMock.class, man.getTransactionManager());
    assertSame(man.getTransactionManager(), man.getTransactionManager());
    assertSame(man.getModelManager(RecordModelExemplarAncestorManager.class),
        man.getModelManager(RecordModelExemplarAncestorManager.class));
    assertNotNull(man.getModelManager(RecordModelAttachmentDataManager.class));

    RecordModel s = inst.addNewRecord("Sample");
    s.setField("SampleId", "S-1");
    // The new Sample is queued for adding before anything is stored, and only once.
    assertEquals(1, Lists.newArrayList(man.getTransactionManager().getRecordsToBeAdded("Sample")).size());
    man.storeChanges();
    ctx.storeAndCommit("manager test");
    // After commit the model has a record id, and looking that id up returns the same model
    // object, not a reloaded copy.
    assertSame(s, inst.getKnownRecordWithId(s.getRecordId()));
    assertEquals("S-1", ctx.getDataRecordManager().querySystemForRecordId(s.getRecordId(), ctx.getUser())
        .getDataField("SampleId", ctx.getUser()));
  }

  /** Asking for the transaction manager first builds no second set of sub-managers. */
  @Test
  void transactionManagerFirstSharesOneRelationshipManager() throws Exception {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    DataRecord host = ctx.getDataRecordManager().addDataRecord("Sample", ctx.getUser());
    // The host record gets one stored Sample child, which the test later loads through the models.
    host.addChild("Sample", ctx.getUser());
    ctx.storeAndCommit("seed");
    RecordModelManager man = ctx.getInstance(RecordModelManager.class);
    // Requesting the transaction manager before anything else must not build a second set of
    // sub-managers. The children loaded through getRelationshipManager are seen through
    // ExemplarRelationshipManager, so both reach the same relationship state.
    man.getTransactionManager();
    RecordModel parent = man.getInstanceManager().addExistingRecord(host);
    man.getRelationshipManager().loadChildren(parent, "Sample");
    assertEquals(1, man.getModelManager(ExemplarRelationshipManager.class).getKnownExemplarChildren(parent, "Sample").size());
  }

  /** Rollback drops unstored changes and new records; storeChanges plus commit puts the rest on the host. */
  @Test
  void storeRollbackCommit() throws Exception {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    User user = ctx.getUser();
    DataRecordManagerMock drm = ctx.getDataRecordManager();
    DataRecord host = drm.addDataRecord("Sample", user);
    host.setDataField("SampleId", "S-1", user);
    drm.storeAndCommit("seed", user);

    RecordModelManager man = ctx.getInstance(RecordModelManager.class);
    RecordModelInstanceManager inst = man.getInstanceManager();
    RecordModel model = inst.addExistingRecord(host);
    model.setField("SampleId", "changed");
    RecordModel dropped = inst.addNewRecord("Sample");
    dropped.setField("SampleId", "dropped");

    // Both the field change on the stored record and the new record are still unstored here, so
    // rollback discards both.
    man.rollback();
    assertEquals("S-1", model.getField("SampleId"));
    assertFalse(Lists.newArrayList(inst.getKnownRecordsOfTypeIterable("Sample")).contains(dropped));
    // The add queue is empty after rollback, so the dropped record can never be stored.
    assertTrue(man.getTransactionManager().getRecordsToBeAdded("Sample").isEmpty());

    // The same models stay usable after rollback; these later changes are the ones that reach the
    // host.
    model.setField("SampleId", "S-1b");
    RecordModel kept = inst.addNewRecord("Sample");
    kept.setField("SampleId", "kept");
    man.storeChanges();
    ctx.storeAndCommit("store test");

    assertEquals("S-1b", drm.querySystemForRecordId(host.getRecordId(), user).getDataField("SampleId", user));
    // Exactly two Samples exist on the host, the changed seed and kept. The sorted values show
    // that dropped was never created.
    assertEquals(Lists.newArrayList("S-1b", "kept"), drm.queryDataRecords("Sample", null, user).stream()
        .map(r -> (String) r.getDataField("SampleId", user)).sorted().toList());
  }
}
