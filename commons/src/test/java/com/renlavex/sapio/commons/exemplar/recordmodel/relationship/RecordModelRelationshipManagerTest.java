/*
 * Checks that parent and child links load from the host into models, and that adds and removals
 * made on models reach the host after storeChanges and commit. Reading children before they are
 * loaded is refused. A removal made before loading survives the load. Single-child lookups with
 * several children are refused, and so are models from another context's manager.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.relationship;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.user.User;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataRecordManagerMock;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class RecordModelRelationshipManagerTest {

  /**
   * Collects the record ids of the given models into a set, so comparisons ignore order.
   */
  private static Set<Long> ids(Iterable<? extends RecordModel> models) {
    return java.util.stream.StreamSupport.stream(models.spliterator(), false).map(RecordModel::getRecordId).collect(Collectors.toSet());
  }

  /** Children and parents load from the host, and adds and removals made on models reach the host. */
  @Test
  void parentsAndChildren() throws Exception {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    User user = ctx.getUser();
    DataRecordManagerMock drm = ctx.getDataRecordManager();
    DataRecord plate = drm.addDataRecord("Plate", user);
    DataRecord a = plate.addChild("Sample", user);
    DataRecord b = plate.addChild("Sample", user);
    DataRecord loose = drm.addDataRecord("Sample", user);
    drm.storeAndCommit("seed", user);

    RecordModelManager man = ctx.getInstance(RecordModelManager.class);
    RecordModelInstanceManager inst = man.getInstanceManager();
    RecordModelRelationshipManager rel = man.getRelationshipManager();
    RecordModel plateModel = inst.addExistingRecord(plate);
    RecordModel looseModel = inst.addExistingRecord(loose);

    // Children of this type are not loaded yet, so reading them throws.
    assertThrows(IllegalStateException.class, () -> plateModel.get(Children.ofType("Sample")));
    rel.loadChildren(plateModel, "Sample");
    assertEquals(Set.of(a.getRecordId(), b.getRecordId()), ids(plateModel.get(Children.ofType("Sample"))));
    RecordModel aModel = inst.getKnownRecordWithId(a.getRecordId());
    RecordModel bModel = inst.getKnownRecordWithId(b.getRecordId());
    // Loads parents for several models in one call; loose has no Plate parent, so its lookup gives
    // null.
    rel.loadParents(Arrays.asList(aModel, looseModel), "Plate");
    assertEquals(plateModel, aModel.get(Parent.ofType("Plate")));
    assertNull(looseModel.get(Parent.ofType("Plate")));

    plateModel.remove(Child.ref(bModel));
    // Linking from the child side through Parent.ref also shows up in the plate's child list.
    looseModel.add(Parent.ref(plateModel));
    RecordModel created = plateModel.add(Child.create("Sample"));
    // b is gone, and loose and the created record have joined a.
    assertEquals(Set.of(aModel, looseModel, created), Set.copyOf(plateModel.get(Children.ofType("Sample"))));
    assertEquals(plateModel, looseModel.get(Parent.ofType("Plate")));

    man.storeChanges();
    ctx.storeAndCommit("relationship test");

    DataRecord hostPlate = drm.querySystemForRecordId(plate.getRecordId(), user);
    assertEquals(Set.of(a.getRecordId(), loose.getRecordId(), created.getRecordId()),
        Arrays.stream(hostPlate.getChildrenOfType("Sample", user)).map(DataRecord::getRecordId).collect(Collectors.toSet()));
    // b's link to the plate was removed on the host, though b itself still exists.
    assertEquals(List.of(), drm.querySystemForRecordId(b.getRecordId(), user).getParentsOfType("Plate", user));
  }

  /** A child removed before the parent's children are loaded stays removed after the load; misuse is refused. */
  @Test
  void removalBeforeLoadAndRefusals() throws Exception {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    User user = ctx.getUser();
    DataRecordManagerMock drm = ctx.getDataRecordManager();
    DataRecord plate = drm.addDataRecord("Plate", user);
    DataRecord a = plate.addChild("Sample", user);
    DataRecord b = plate.addChild("Sample", user);
    drm.storeAndCommit("seed", user);

    RecordModelManager man = ctx.getInstance(RecordModelManager.class);
    RecordModelInstanceManager inst = man.getInstanceManager();
    RecordModel plateModel = inst.addExistingRecord(plate);
    RecordModel bModel = inst.addExistingRecord(b);
    // Removes b before the plate's children are loaded.
    plateModel.remove(Child.ref(bModel));
    man.getRelationshipManager().loadChildren(plateModel, "Sample");
    // Loading afterwards does not bring b back.
    assertEquals(Set.of(a.getRecordId()), ids(plateModel.get(Children.ofType("Sample"))));

    plateModel.add(Child.ref(bModel));
    // With two Sample children, the single-child lookup refuses to pick one.
    assertThrows(IllegalStateException.class, () -> plateModel.get(Child.ofType("Sample")));
    RecordModel foreign = new ExemplarContextMock(false).getInstance(RecordModelManager.class).getInstanceManager().addNewRecord("Sample");
    // A model from another context's manager cannot be linked to this plate.
    assertThrows(IllegalStateException.class, () -> plateModel.add(Child.ref(foreign)));

    man.storeChanges();
    ctx.storeAndCommit("re-add");
    // The plate ends with two children, a and the re-added b.
    assertEquals(2, drm.querySystemForRecordId(plate.getRecordId(), user).getChildrenOfType("Sample", user).length);
  }
}
