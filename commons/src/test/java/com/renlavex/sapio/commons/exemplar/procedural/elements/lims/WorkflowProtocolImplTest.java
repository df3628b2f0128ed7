/*
 * Checks WorkflowProtocolImpl's view of an active workflow as a Protocol. The template name is the
 * workflow name, steps follow task order rather than creation order, and task type numbers map to
 * step types. A task enabler makes one step depend on another and leaves it unavailable. The test
 * also covers attaching records to a task, finding the protocol from a step, status changes, and
 * options stored on the workflow and on the task.
 */
package com.renlavex.sapio.commons.exemplar.procedural.elements.lims;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.workflow.ActiveTask;
import com.renlavex.api.workflow.ActiveWorkflow;
import com.renlavex.api.workflow.TaskUsage;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.WorkflowManagerMock;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Step;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.TaskMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.WorkflowMock;

import java.util.List;

import org.junit.jupiter.api.Test;

class WorkflowProtocolImplTest extends AbstractExemplarTester {

  /**
   * Every task gets data type Sample so Sample records can be attached. order sets its place among
   * the steps, and type is a raw task type number.
   */
  private TaskUsage addTask(WorkflowManagerMock wfMan, WorkflowMock wf, String name, int order, int type) throws Exception {
    TaskMock task = (TaskMock) wfMan.createTask(user);
    task.setTaskName(name);
    task.setType(type);
    task.setDataTypeNameList(List.of("Sample"));
    return wf.addTaskUsage(task, order, false, user);
  }

  @Test
  void activeWorkflowAsProtocolWithTaskSteps() throws Exception {
    WorkflowManagerMock wfMan = (WorkflowManagerMock) dataMgmtServer.getWorkflowManager(user);
    WorkflowMock wf = (WorkflowMock) wfMan.createWorkflow(user);
    wf.setWorkflowName("Extraction");
    addTask(wfMan, wf, "Register", 1, 0);
    // Measure is created before Select but has order 3, so the steps read Register, Select,
    // Measure.
    TaskUsage measure = addTask(wfMan, wf, "Measure", 3, 2);
    TaskUsage select = addTask(wfMan, wf, "Select", 2, 3);
    // Select enables Measure. This makes Select Measure's only dependency, and Measure is
    // unavailable while Select is available.
    measure.addTaskEnabler(((WorkflowMock.TaskUsageMock) select).getTaskUsageId());
    ActiveWorkflow active = wfMan.createActiveWorkflow(user, wf);
    RecordModel sample = instMan.addNewRecord("Sample");
    recMan.storeChanges();

    Protocol protocol = new WorkflowProtocolImpl(active, context);
    assertEquals("Extraction", protocol.getTemplateName());
    assertEquals(List.of("Register", "Select", "Measure"), protocol.getStepList().stream().map(s -> ((ActiveTask) s.getSource()).getTaskName()).toList());
    Step select2 = protocol.getStep("select");
    // Type number 3, given to Select, maps to INPUT_SELECTION.
    assertEquals(TaskTypeImpl.INPUT_SELECTION, select2.getStepType());
    assertEquals("Measure", protocol.getNextStep(select2).getName());
    assertEquals("Register", protocol.getPreviousStep(select2).getName());
    Step measureStep = protocol.getStep("Measure");
    assertEquals(List.of("Select"), protocol.getStepDependencies(measureStep).stream().map(s -> ((ActiveTask) s.getSource()).getTaskName()).toList());
    assertTrue(select2.isAvailable());
    assertFalse(measureStep.isAvailable());

    select2.addRecords(List.of(sample));
    assertEquals(sample.getRecordId(), ((ActiveTask) select2.getSource()).getAllAttachedDataRecords(user).get(0).getRecordId());
    assertEquals(List.of(sample), List.copyOf(protocol.getRecords("Sample")));
    // the step finds its protocol back through the host's workflow manager
    assertEquals(active.getActiveWorkflowId(), select2.getProtocol().getActiveId());

    protocol.setStatus(WorkflowStatusImpl.RUNNING);
    assertEquals(WorkflowStatusImpl.RUNNING, protocol.getStatus());
    protocol.setStatus(WorkflowStatusImpl.COMPLETE);
    // Once COMPLETE, the protocol is no longer available.
    assertFalse(protocol.isAvailable());

    // options through TagFunctions: the workflow's options and the task's options
    protocol.setOption("PRIORITY", "high");
    assertEquals("high", wf.getWorkflowOptions().get("PRIORITY"));
    measureStep.setOption("TARGET VOLUME", "20");
    // Step options are stored on the task behind the active task, not on the active task.
    assertEquals("20", ((ActiveTask) measureStep.getSource()).getTask().getTaskOptions().get("TARGET VOLUME"));
    measureStep.removeOption("TARGET VOLUME");
    assertNull(measureStep.getOption("TARGET VOLUME"));
  }
}
