/*
 * Checks NotebookProtocolImpl's view of a notebook experiment as a Protocol. The name and template
 * name come from the experiment and its TemplateExperimentName field. The steps are its entries in
 * order, starting with an "Overview" entry that the test never adds. Step lookup by name ignores
 * case, and next and previous steps can be filtered by data type and entry type. Records added to
 * a table step are attached to its entry, and options set on the protocol or a step end up in the
 * experiment's or the entry's option map.
 */
package com.renlavex.sapio.commons.exemplar.procedural.elements.eln;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Step;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.tag.ProtocolKeyImpl;
import com.renlavex.sapio.commons.exemplar.tag.StepKeyImpl;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.NotebookExperimentMock;

import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class NotebookProtocolImplTest extends AbstractExemplarTester {

  @Test
  void experimentAsProtocolWithEntrySteps() throws Exception {
    NotebookExperimentMock exp = (NotebookExperimentMock) ((ExemplarContextMock) context)
        .getNotebookExperimentManager().createNotebookExperiment("Run 12", null, user);
    exp.getExperimentDataRecord(user).setDataField("TemplateExperimentName", "Extraction", user);
    ExperimentEntry samples = exp.addExperimentTableEntry("Samples", 1, "Sample", user);
    exp.addExperimentPluginEntry("Robot", 2, "Sample", user);
    exp.addExperimentTableEntry("Plates", 3, "Plate", user);
    RecordModel sample = instMan.addNewRecord("Sample");
    recMan.storeChanges();

    Protocol protocol = new NotebookProtocolImpl(exp, context);
    assertEquals("Run 12", protocol.getName());
    assertEquals("Extraction", protocol.getTemplateName());
    // Overview comes first, and the three added entries follow by their order numbers 1, 2 and 3.
    assertEquals(List.of("Overview", "Samples", "Robot", "Plates"), protocol.getStepList().stream().map(s -> ((ExperimentEntry) s.getSource()).getExperimentEntryName()).toList());
    assertEquals(exp.getExperimentDataRecord(user).getRecordId(), protocol.getExperiment().getRecordId());
    // "samples" finds the "Samples" entry, so the lookup ignores case.
    Step first = protocol.getStep("samples");
    assertEquals("Overview", protocol.getPreviousStep(first).getName());
    assertEquals("Robot", protocol.getNextStep(first).getName());
    // Filtering by data type Plate skips Robot, whose type is Sample, and reaches Plates.
    assertEquals("Plates", protocol.getNextStep(first, "Plate").getName());
    // Going back from Plates, the TABLE filter skips the Robot plugin entry even though its type
    // is Sample.
    assertEquals("Samples", protocol.getPreviousStep(protocol.getStep("Plates"), "Sample", EntryTypeImpl.TABLE).getName());

    first.addRecords(List.of(sample));
    assertEquals(List.of(sample.getRecordId()), exp.getDataRecordsForExperimentEntry(samples, user).stream()
        .map(r -> r.getRecordId()).toList());
    assertEquals(List.of(sample), List.copyOf(protocol.getRecords("Sample")));
    // a plugin entry takes no records
    assertThrows(UnsupportedOperationException.class, () -> protocol.getStep("Robot").addRecords(List.of(sample)));

    // options through TagFunctions, on the experiment and on an entry
    protocol.setOption("Priority 2", "urgent");
    assertEquals("urgent", exp.getNotebookExperimentOptionMap(user).get("Priority 2"));
    // The pattern matches "Priority 2" ignoring case, and group 1 captures "2".
    ProtocolKeyImpl priority = new ProtocolKeyImpl(Pattern.compile("PRIORITY\\s+(\\d+)", Pattern.CASE_INSENSITIVE), "PRIORITY 1");
    assertEquals("urgent", protocol.getOptionValue(priority));
    assertEquals("2", protocol.getOptionKeyMatcher(priority).group(1));
    first.setOption("TARGET VOLUME", "20");
    assertEquals("20", exp.getEntryOptions(samples, user).get("TARGET VOLUME"));
    assertTrue(first.hasOptionKey(new StepKeyImpl("TARGET VOLUME")));
    first.removeOption("TARGET VOLUME");
    // Removing the only option leaves the entry's option map empty.
    assertTrue(exp.getEntryOptions(samples, user).isEmpty());
    assertNull(first.getOption("TARGET VOLUME"));
  }
}
