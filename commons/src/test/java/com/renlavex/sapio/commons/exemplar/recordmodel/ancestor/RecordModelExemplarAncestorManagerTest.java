/*
 * Tests that the ancestor manager loads ancestors and descendants of a named type at any depth,
 * through record models. A Project, Plate and Sample chain is seeded in the host. Reading the
 * Project ancestors of a model before loading them throws. A new, unstored aliquot reports none.
 * Once the aliquot is stored, descendant and ancestor loads include it three levels from the
 * Project.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.ancestor;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.user.User;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Child;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataRecordManagerMock;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class RecordModelExemplarAncestorManagerTest {

  /** Ancestors and descendants of any depth come from the host, including records stored through models. */
  @Test
  void ancestorsAndDescendants() throws Exception {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    User user = ctx.getUser();
    DataRecordManagerMock drm = ctx.getDataRecordManager();
    DataRecord project = drm.addDataRecord("Project", user);
    DataRecord plate = project.addChild("Plate", user);
    DataRecord sample = plate.addChild("Sample", user);
    // Seeded and committed first so the models below wrap records already in the host.
    drm.storeAndCommit("seed", user);

    RecordModelManager man = ctx.getInstance(RecordModelManager.class);
    RecordModelInstanceManager inst = man.getInstanceManager();
    RecordModelExemplarAncestorManager anc = man.getModelManager(RecordModelExemplarAncestorManager.class);
    RecordModel sampleModel = inst.addExistingRecord(sample);
    RecordModel projectModel = inst.addExistingRecord(project);

    // Ancestors must be loaded before they can be read; reading them earlier throws.
    assertThrows(IllegalStateException.class, () -> sampleModel.get(ExemplarAncestors.ofType("Project")));
    anc.loadAncestors(List.of(sampleModel), "Project");
    // The Project is two levels up, past a Plate that has no model. The model returned is the same
    // instance already added for the project.
    assertEquals(List.of(projectModel), List.copyOf(sampleModel.get(ExemplarAncestors.ofType("Project"))));

    RecordModel aliquot = sampleModel.add(Child.create("Sample"));
    aliquot.setField("SampleId", "A-1");
    // An unstored aliquot gives an empty result rather than throwing.
    assertTrue(aliquot.get(ExemplarAncestors.ofType("Project")).isEmpty());
    man.storeChanges();
    ctx.storeAndCommit("ancestor test");

    anc.loadDescendants(List.of(projectModel), "Sample");
    // Both the seeded sample (two levels down) and the stored aliquot (three levels down) count as
    // Sample descendants of the Project.
    assertEquals(Set.of(sample.getRecordId(), aliquot.getRecordId()), projectModel.get(ExemplarDescendants.ofType("Sample"))
        .stream().map(RecordModel::getRecordId).collect(Collectors.toSet()));
    anc.loadAncestors(List.of(aliquot), "Project");
    assertEquals(List.of(projectModel), List.copyOf(aliquot.get(ExemplarAncestors.ofType("Project"))));
  }
}
