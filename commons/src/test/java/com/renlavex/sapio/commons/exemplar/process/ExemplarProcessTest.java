/*
 * Checks ExemplarProcess built from a Process record with ProcessWorkflow children. Steps are
 * found by step number and branch id, and the previous step follows the parent branch id. The next
 * step for a tracked sample is chosen by a branch condition on the sample's fields. The second
 * test evaluates single conditions on text, number and boolean fields across the operator
 * families. Both tests use the data types imported before each test.
 */
package com.renlavex.sapio.commons.exemplar.process;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Child;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Parent;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapiocspshared.processworkflowpro.ProcessWorkflowConditionTermOperatorType;

import java.util.List;

import org.junit.jupiter.api.Test;

class ExemplarProcessTest extends AbstractExemplarTester {

  @Override
  protected void additionalBeforeEach() throws Throwable {
    testMan.getDecryptedSynergyManager().importSapioFoundationNGSDataTypes(true);
  }

  /**
   * Adds one ProcessWorkflow child per step. Branch and parent branch ids link the steps into a
   * tree, and a null parent marks the first step.
   */
  private RecordModel step(RecordModel proc, String name, long number, Long branch, Long parentBranch) {
    RecordModel wf = proc.add(Child.create("ProcessWorkflow"));
    wf.setField("WorkflowName", name);
    wf.setField("ProcessStepNumber", number);
    wf.setField("BranchLongId", branch);
    wf.setField("ParentBranchLongId", parentBranch);
    return wf;
  }

  @Test
  void stepLookupAndBranchCondition() throws Exception {
    RecordModel proc = instMan.addNewRecord("Process");
    proc.setField("ProcessName", "Branchy");
    step(proc, "Extraction", 1, 10L, null);
    RecordModel high = step(proc, "QC High", 2, 20L, 10L);
    RecordModel low = step(proc, "QC Low", 2, 30L, 10L);
    // Marks QC Low as the false branch, the one taken when the shared condition fails.
    low.setField("isFalseConditionBranch", true);
    for (RecordModel branch : List.of(high, low)) {
      RecordModel cond = branch.add(Parent.create("ProcessBranchCondition"));
      // Both branches get the same condition, Concentration greater than 5. rich at 7.5 meets it
      // and goes to QC High; poor at 2.0 goes to QC Low.
      cond.setField("BranchConditionJSON",
          "{\"dataFieldName\":\"Concentration\",\"value\":\"5\",\"operator\":\"GREATER_THAN\"}");
    }
    RecordModel rich = instMan.addNewRecord("Sample");
    rich.setField("Concentration", 7.5);
    RecordModel poor = instMan.addNewRecord("Sample");
    poor.setField("Concentration", 2.0);
    recMan.storeChanges();
    dataRecordManager.storeAndCommit("setup", null, user);

    ExemplarProcess.PROCESS.load(List.of(proc), context);
    // Looked up by process name, taking the first match.
    ExemplarProcess process = ExemplarProcess.PROCESS.getById("Branchy", context).iterator().next();
    ProcessStep extraction = process.getStep(1);
    assertEquals("Extraction", extraction.getName());
    // Two steps share number 2, so branch id 30 selects QC Low.
    assertEquals("QC Low", process.getStep(2, 30L).getName());
    // No step has number 3, so the lookup gives null.
    assertNull(process.getStep(3));
    // QC High's parent branch 10 leads back to Extraction.
    assertEquals("Extraction", process.getPreviousStep(process.getStep(2, 20L)).getName());

    ProcessTrackedRecord.SAMPLE.load(List.of(rich, poor), context);
    assertEquals("QC High", process.getNextStep(ProcessTrackedRecord.SAMPLE.get(rich, context), extraction).getName());
    assertEquals("QC Low", process.getNextStep(ProcessTrackedRecord.SAMPLE.get(poor, context), extraction).getName());
  }

  @Test
  void conditionOperatorFamilies() throws Exception {
    RecordModel proc = instMan.addNewRecord("Process");
    proc.setField("ProcessName", "Plain");
    RecordModel sample = instMan.addNewRecord("Sample");
    sample.setField("ExemplarSampleType", "RNA");
    sample.setField("Volume", 10.0);
    sample.setField("IsControl", true);
    recMan.storeChanges();
    ExemplarProcess process = ExemplarProcess.PROCESS.get(proc, context);
    ProcessTrackedRecord rec = ProcessTrackedRecord.SAMPLE.get(sample, context);

    // equality on text: case-insensitive, or one of a comma list
    assertTrue(process.isStepConditionSatisfied(rec, cond("ExemplarSampleType", "rna", ProcessWorkflowConditionTermOperatorType.EQUAL_TO)));
    // "DNA,RNA" is split on commas and matches RNA, so NOT_EQUAL_TO on the same list is false.
    assertTrue(process.isStepConditionSatisfied(rec, cond("ExemplarSampleType", "DNA,RNA", ProcessWorkflowConditionTermOperatorType.EQUAL_TO)));
    assertFalse(process.isStepConditionSatisfied(rec, cond("ExemplarSampleType", "DNA,RNA", ProcessWorkflowConditionTermOperatorType.NOT_EQUAL_TO)));
    // equality on numbers and booleans
    assertTrue(process.isStepConditionSatisfied(rec, cond("Volume", "10", ProcessWorkflowConditionTermOperatorType.EQUAL_TO)));
    // "yes" compares equal to the boolean true.
    assertTrue(process.isStepConditionSatisfied(rec, cond("IsControl", "yes", ProcessWorkflowConditionTermOperatorType.EQUAL_TO)));
    // ordering
    assertTrue(process.isStepConditionSatisfied(rec, cond("Volume", "10", ProcessWorkflowConditionTermOperatorType.GREATER_THAN_OR_EQUAL)));
    assertFalse(process.isStepConditionSatisfied(rec, cond("Volume", "10", ProcessWorkflowConditionTermOperatorType.LESS_THAN)));
    // ordering on text that is no number is false, and its negation true
    assertFalse(process.isStepConditionSatisfied(rec, cond("ExemplarSampleType", "3", ProcessWorkflowConditionTermOperatorType.GREATER_THAN)));
    // "RNA" is not a number, so GREATER_THAN is false, and its negation is true.
    assertTrue(process.isStepConditionSatisfied(rec, cond("ExemplarSampleType", "3", ProcessWorkflowConditionTermOperatorType.GREATER_THAN).createNegation()));
  }

  private static ProcessWorkflowConditionJSON cond(String field, String value, ProcessWorkflowConditionTermOperatorType op) {
    return new ProcessWorkflowConditionJSON(field, value, op, false);
  }
}
