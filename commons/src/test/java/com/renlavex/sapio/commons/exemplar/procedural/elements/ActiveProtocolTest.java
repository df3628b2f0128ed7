/*
 * Checks that a plug-in run sees Protocol.ACTIVE_PROTOCOL and Step.ACTIVE_STEP in its context for
 * both kinds of run. One is a notebook experiment plug-in run on an entry, the other a workflow
 * plug-in run on an active task. ActiveStepPlugin adds "template / step" to a static list for each
 * run. The test clears that list first because it is shared across runs and tests.
 */
package com.renlavex.sapio.commons.exemplar.procedural.elements;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.workflow.ActiveWorkflow;
import com.renlavex.sapio.commons.exemplar.plugin.ExemplarGenericPlugin;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.NotebookExperimentMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ServerPluginManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.TaskMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.WorkflowManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.WorkflowMock;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ActiveProtocolTest extends AbstractExemplarTester {

  /** Notes the protocol and step a plugin run sees as active. */
  public static class ActiveStepPlugin extends ExemplarGenericPlugin {
    /**
     * Static and shared, so it must be cleared before use; runs append in call order.
     */
    static final List<String> SEEN = new ArrayList<>();

    @Override
    protected PluginResult run() throws Throwable {
      Protocol protocol = exemplarContext.get(Protocol.ACTIVE_PROTOCOL);
      Step step = exemplarContext.get(Step.ACTIVE_STEP);
      // Both values are dereferenced, so a run without an active protocol or step fails here with
      // NullPointerException.
      SEEN.add(protocol.getTemplateName() + " / " + step.getName());
      return new PluginResult(true);
    }
  }

  @Test
  void activeExperimentAndWorkflowSeenByAPlugin() throws Exception {
    ServerPluginManagerMock plugins = (ServerPluginManagerMock) dataMgmtServer.getServerPluginManager(user);
    ActiveStepPlugin.SEEN.clear();

    NotebookExperimentMock exp = (NotebookExperimentMock) ((ExemplarContextMock) context)
        .getNotebookExperimentManager().createNotebookExperiment("Run 12", null, user);
    // The protocol's template name comes from this field, which gives "Extraction" rather than the
    // experiment name "Run 12".
    exp.getExperimentDataRecord(user).setDataField("TemplateExperimentName", "Extraction", user);
    ExperimentEntry samples = exp.addExperimentTableEntry("Samples", 1, "Sample", user);
    // The entry passed in becomes the active step, named "Samples".
    plugins.runNotebookExperimentPlugin(user, "Sample", List.of(), exp, samples, null, null,
        plugins.getPluginDescriptor(ActiveStepPlugin.class.getName()));

    WorkflowManagerMock wfMan = (WorkflowManagerMock) dataMgmtServer.getWorkflowManager(user);
    WorkflowMock wf = (WorkflowMock) wfMan.createWorkflow(user);
    wf.setWorkflowName("Library Prep");
    TaskMock task = (TaskMock) wfMan.createTask(user);
    task.setTaskName("Ligation");
    wf.addTaskUsage(task, 1, false, user);
    ActiveWorkflow active = wfMan.createActiveWorkflow(user, wf);
    // For a workflow run the template name is the workflow name, "Library Prep", and the step is
    // the given active task, "Ligation".
    plugins.runPlugin(user, active, active.getActiveTaskList().get(0), List.of(), null,
        plugins.getPluginDescriptor(ActiveStepPlugin.class.getName()));

    assertEquals(List.of("Extraction / Samples", "Library Prep / Ligation"), ActiveStepPlugin.SEEN);
  }
}
