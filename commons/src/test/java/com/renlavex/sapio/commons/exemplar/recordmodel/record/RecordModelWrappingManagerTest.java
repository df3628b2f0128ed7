/*
 * Checks typed access to records. Wrapping a model returns one cached wrapper per root model and
 * class. A hand-written wrapper takes its data type from @ExemplarDataTypeModel, and generated ngs
 * and ba wrappers read and write through typed accessors. Wrappers of different classes over the
 * same root compare equal. Values set through wrappers are checked on the host after commit,
 * including a field that lives on a child record of the assay.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.record;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.user.User;
import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Child;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Children;
import com.renlavex.sapio.commons.recordmodels.ba.MasterAssayModel;
import com.renlavex.sapio.commons.recordmodels.ngs.BatchModel;
import com.renlavex.sapio.commons.recordmodels.ngs.SampleModel;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataRecordManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.managers.DecryptedSynergyParserManager;
import java.util.List;
import org.junit.jupiter.api.Test;

class RecordModelWrappingManagerTest {

  /**
   * Wrapper over a Sample model, with its data type from the annotation; the test obtains it
   * through wrap rather than the constructor.
   */
  @ExemplarDataTypeModel(dataTypeName = "Sample")
  static final class SampleView extends AbstractRecordModelWrapper {
    private SampleView(RecordModel backing) {
      super(backing);
    }

    /**
     * Joins SampleId and Volume with a slash; with S-1 and 12.5 set it gives S-1/12.5.
     */
    String label() {
      return getField("SampleId") + "/" + getField("Volume");
    }
  }

  /** Typed wrappers over one root, data types from @ExemplarDataTypeModel, and generated ngs and ba wrappers. */
  @Test
  void typedWrappers() throws Exception {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    User user = ctx.getUser();
    // Imports the NGS data types before any Batch or Sample model is created.
    ctx.getInstance(DecryptedSynergyParserManager.class).importSapioFoundationNGSDataTypes(true);
    RecordModelManager man = ctx.getInstance(RecordModelManager.class);
    RecordModelInstanceManager inst = man.getInstanceManager();

    BatchModel batch = inst.addNewRecord(BatchModel.class);
    batch.setBatchName("B-1");
    SampleModel sample = batch.add(Child.create(SampleModel.class));
    sample.setSampleId("S-1");
    sample.setVolume(12.5);
    assertEquals("Sample", sample.getDataTypeName());
    assertEquals(List.of(sample), List.copyOf(batch.get(Children.ofType(SampleModel.class))));

    SampleView view = sample.wrap(SampleView.class);
    // The manager returns the same wrapper for the same root model and class, so the SampleView is
    // not rebuilt.
    assertSame(view, man.wrap(sample.getRootModel(), SampleView.class));
    // Wrapping the view back as SampleModel returns the original wrapper, and the two compare
    // equal across classes.
    assertSame(sample, view.wrap(SampleModel.class));
    assertEquals(sample, view);
    assertEquals("S-1/12.5", view.label());

    man.storeChanges();
    ctx.storeAndCommit("wrapper test");
    DataRecordManagerMock drm = ctx.getDataRecordManager();
    DataRecord hostSample = drm.querySystemForRecordId(sample.getRecordId(), user);
    assertEquals("S-1", hostSample.getDataField(SampleModel.SAMPLE_ID, user));
    assertEquals(12.5, hostSample.getDataField(SampleModel.VOLUME, user));
    // The stored sample has the batch as its parent, so Child.create linked them on the host.
    assertEquals(batch.getRecordId(), hostSample.getParentsOfType(BatchModel.DATA_TYPE_NAME, user).get(0).getRecordId());
    // A record already known as a model comes back as the existing wrapper, not a new one.
    assertSame(sample, inst.addExistingRecordsOfType(List.of(hostSample), SampleModel.class).get(0));

    DataRecord assay = drm.addDataRecord(MasterAssayModel.DATA_TYPE_NAME, user);
    // The criteria child record holds the field that the assay wrapper's accessor writes.
    DataRecord criteria = assay.addChild("SBA_AccAndPrecCriteriaInter", user);
    drm.storeAndCommit("seed", user);
    MasterAssayModel assayModel = inst.addExistingRecordOfType(assay, MasterAssayModel.class);
    // The child of that type is loaded before the accessor sets the field on it.
    man.getRelationshipManager().loadChildren(assayModel, "SBA_AccAndPrecCriteriaInter");
    assayModel.setAccAndPrecCriteriaInterSBA_MaxCVInter(15.0);
    assertEquals(15.0, assayModel.getAccAndPrecCriteriaInterSBA_MaxCVInter());
    man.storeChanges();
    ctx.storeAndCommit("ba wrapper test");
    // The value lands on the child criteria record, not on the assay itself.
    assertEquals(15.0, drm.querySystemForRecordId(criteria.getRecordId(), user).getDataField("SBA_MaxCVInter", user));
  }
}
