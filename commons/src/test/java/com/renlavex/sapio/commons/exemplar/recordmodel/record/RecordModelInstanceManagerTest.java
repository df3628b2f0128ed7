/*
 * Exercises RecordModelInstanceManager against the mock host. It loads stored records as models
 * once per record and creates new, interim and temporary records, including through Child.create.
 * It reads the new, deleted and changed flags the host session reports after storeChanges, stores
 * an interim high-volume child, and drops new records deleted before storing. Each test gets a
 * fresh context and manager from setUp. Host state is checked by reading records back by id or
 * querying by type.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.record;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Child;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Children;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataRecordManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataTypeManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.definition.datatype.DataTypeDefinitionMock;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RecordModelInstanceManagerTest {
  private ExemplarContextMock ctx;
  private RecordModelManager man;
  private RecordModelInstanceManager inst;

  @BeforeEach
  void setUp() {
    ctx = new ExemplarContextMock(true);
    man = ctx.getInstance(RecordModelManager.class);
    inst = man.getInstanceManager();
  }

  /**
   * Creates one host record of the given type with one field set and commits it at once, so each
   * call is a separate commit.
   */
  private DataRecord seed(String type, String field, Object value) throws Exception {
    DataRecordManagerMock drm = ctx.getDataRecordManager();
    DataRecord r = drm.addDataRecord(type, ctx.getUser());
    r.setDataField(field, value, ctx.getUser());
    drm.storeAndCommit("seed", ctx.getUser());
    return r;
  }

  /**
   * Reads the field from a fresh host lookup by id, independent of any model.
   */
  private Object hostValue(long recordId, String field) {
    return ctx.getDataRecordManager().querySystemForRecordId(recordId, ctx.getUser()).getDataField(field, ctx.getUser());
  }

  /** Records already on the host come in as models, once per record, and changes reach the host. */
  @Test
  void loadExistingRecords() throws Exception {
    DataRecord a = seed("Sample", "SampleId", "S-1");
    DataRecord b = seed("Sample", "SampleId", "S-2");

    RecordModel ma = inst.addExistingRecord(a);
    assertFalse(ma.isNew());
    assertTrue(ma.existsInExemplar());
    assertEquals("S-1", ma.getField("SampleId"));
    assertEquals(a.getRecordId(), ma.getRecordId());

    // ma is already known, so the same object comes back. b is loaded, and the results follow the
    // order of the ids passed.
    List<RecordModel> loaded = inst.getOrLoadRecordsByRecordIds("Sample", List.of(a.getRecordId(), b.getRecordId()));
    assertEquals(2, loaded.size());
    assertSame(ma, loaded.get(0));
    RecordModel mb = loaded.get(1);
    assertEquals("S-2", mb.getField("SampleId"));
    assertSame(mb, inst.getKnownRecordWithId(b.getRecordId()));

    mb.setField("SampleId", "S-2b");
    man.storeChanges();
    ctx.storeAndCommit("load test");
    assertEquals("S-2b", hostValue(b.getRecordId(), "SampleId"));
    // a was never changed, so it keeps its seeded value.
    assertEquals("S-1", hostValue(a.getRecordId(), "SampleId"));
  }

  /** New, interim and temporary records and Child.create; only the first three kinds reach the host. */
  @Test
  void createRecords() throws Exception {
    RecordModel plate = inst.addNewRecord("Plate", Map.of("PlateId", "P-1"));
    RecordModel interim = inst.addNewInterimRecord("Sample", Map.of("SampleId", "I-1"));
    RecordModel temp = inst.addNewTemporaryRecord("Sample", Map.of("SampleId", "T-1"));
    RecordModel child = plate.add(Child.create("Sample"));
    child.setField("SampleId", "C-1");

    assertTrue(plate.isNew());
    // A new record has no record id until it is stored.
    assertNull(plate.getRecordId());
    assertTrue(interim.isInterim());
    assertFalse(interim.isTemporary());
    assertTrue(temp.isTemporary());
    assertEquals(List.of(child), List.copyOf(plate.get(Children.ofType("Sample"))));

    man.storeChanges();
    ctx.storeAndCommit("create test");

    assertNotNull(plate.getRecordId());
    assertNotNull(child.getRecordId());
    assertEquals("P-1", hostValue(plate.getRecordId(), "PlateId"));
    assertEquals("C-1", hostValue(child.getRecordId(), "SampleId"));
    DataRecord hostPlate = ctx.getDataRecordManager().querySystemForRecordId(plate.getRecordId(), ctx.getUser());
    DataRecord[] hostChildren = hostPlate.getChildrenOfType("Sample", ctx.getUser());
    assertEquals(1, hostChildren.length);
    assertEquals(child.getRecordId(), hostChildren[0].getRecordId());

    List<DataRecord> samples = ctx.getDataRecordManager().queryDataRecords("Sample", null, ctx.getUser());
    // Only the child and the interim record reach the host; the temporary T-1 is not stored.
    assertEquals(List.of("C-1", "I-1"), samples.stream().map(r -> (String) r.getDataField("SampleId", ctx.getUser())).sorted().toList());
    // The temporary record still has no id after commit.
    assertNull(temp.getRecordId());
  }

  /** New, deleted and changed flags as the host's session reports them after storeChanges, before commit. */
  @Test
  void newDeletedChangedFlags() throws Exception {
    DataRecord kept = seed("Sample", "SampleId", "K-1");
    DataRecord gone = seed("Sample", "SampleId", "G-1");
    RecordModel keptModel = inst.addExistingRecord(kept);
    RecordModel goneModel = inst.addExistingRecord(gone);
    RecordModel created = inst.addNewRecord("Sample", Map.of("SampleId", "N-1"));

    // The flag has not been loaded yet, so reading it throws.
    assertThrows(IllegalStateException.class, keptModel::isNewInSapio);
    keptModel.setField("SampleId", "K-2");
    goneModel.delete();
    // storeChanges runs before the flags are loaded, so the host session knows about the change,
    // the delete and the new record.
    man.storeChanges();
    // Added after storeChanges, so the session has not seen it and it does not report as new.
    RecordModel unstored = inst.addNewRecord("Sample");
    List<RecordModel> all = List.of(keptModel, goneModel, created, unstored);
    inst.loadIsNewInSapio(all);
    inst.loadIsDeletedInSapio(all);
    inst.loadIsChangedInSapio(all);

    assertFalse(keptModel.isNewInSapio());
    assertTrue(created.isNewInSapio());
    assertFalse(unstored.isNewInSapio());
    assertTrue(goneModel.isDeletedInSapio());
    assertFalse(keptModel.isDeletedInSapio());
    assertTrue(keptModel.isChangedInSapio("SampleId"));
    assertFalse(keptModel.isChangedInSapio("Volume"));
    // A deleted record reports no changed fields.
    assertFalse(goneModel.isChangedInSapio("SampleId", "Volume"));

    ctx.storeAndCommit("flags test");
    assertEquals("K-2", hostValue(kept.getRecordId(), "SampleId"));
    // After commit only kept and created remain; gone is deleted and unstored was never stored.
    // The ids are sorted, so the order does not depend on the query.
    assertEquals(List.of(kept.getRecordId(), created.getRecordId()), ctx.getDataRecordManager()
        .queryDataRecords("Sample", null, ctx.getUser()).stream().map(DataRecord::getRecordId).sorted().toList());
  }

  /** An interim child of a high-volume type under a stored parent goes through the data pump. */
  @Test
  void interimHighVolumeChildOfStoredParent() throws Exception {
    DataTypeManagerMock dtm = ctx.getDataTypeManager();
    ((DataTypeDefinitionMock) dtm.createDataTypeDefinition(ctx.getUser(), "Reading")).setHighVolume(true, ctx.getUser());
    dtm.storeDataTypeDefinitions(ctx.getUser());
    RecordModel plate = inst.addExistingRecord(seed("Plate", "PlateId", "P-1"));
    // An interim Reading child under a stored plate.
    plate.add(Child.createInterim("Reading"));
    man.storeChanges();
    ctx.storeAndCommit("data pump");
    // Exactly one Reading child sits under the plate after commit.
    assertEquals(1, ctx.getDataRecordManager().querySystemForRecordId(plate.getRecordId(), ctx.getUser())
        .getChildrenOfType("Reading", ctx.getUser()).length);
  }

  /** A new record, interim or not, that is deleted before storeChanges never reaches the host. */
  @Test
  void deletedBeforeStoreIsNotCreated() throws Exception {
    RecordModel plate = inst.addNewRecord("Plate");
    RecordModel interim = plate.add(Child.createInterim("Sample"));
    RecordModel plain = plate.add(Child.create("Sample"));
    interim.delete();
    plain.delete();
    assertTrue(interim.isDeleted());
    // Both deleted children leave the plate's child list at once.
    assertTrue(plate.get(Children.ofType("Sample")).isEmpty());

    man.storeChanges();
    ctx.storeAndCommit("delete test");
    assertEquals(List.of(), ctx.getDataRecordManager().queryDataRecords("Sample", null, ctx.getUser()));
    // The plate itself is stored, but with no Sample children.
    assertEquals(0, ctx.getDataRecordManager().querySystemForRecordId(plate.getRecordId(), ctx.getUser())
        .getChildrenOfType("Sample", ctx.getUser()).length);
  }
}
