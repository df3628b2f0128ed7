/*
 * Adapts a platform active workflow to the Protocol interface: its name, template, options and
 * status, its ordered tasks as steps, and the enabler links between tasks as step dependencies.
 * getStepList wraps each active task in a TaskStepImpl once and keeps the list sorted by step
 * number, and the dependency queries scan that cached list. Dependency edits and option setters
 * change the in-memory objects; storeChanges commits the active workflow and its template, and
 * storeProtocolAndRecordChanges also stores and commits pending record changes. setStatus acts at
 * once through run, complete, cancel or close.
 */
package com.renlavex.sapio.commons.exemplar.procedural.elements.lims;

import com.renlavex.api.util.ServerException;
import com.renlavex.api.workflow.ActiveTask;
import com.renlavex.api.workflow.ActiveWorkflow;
import com.renlavex.api.workflow.TaskEnabler;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Status;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Step;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.NonNull;

/**
 * {@link Protocol} implementation for {@link ActiveWorkflow}s.
 */
public class WorkflowProtocolImpl extends ManagerBase implements Protocol {
  /**
   * The {@link ActiveWorkflow} used as a Protocol.
   */
  private final ActiveWorkflow activeWorkflow;
  
  /**
   * Stays null until getStepList first runs; after that the same list is returned, so tasks added
   * to the workflow later are not included.
   */
  private List<Step> taskSteps = null /*not-initialized*/;
  
  /**
   * <code><b>new</b></code> WorkflowProtocolImpl(activeWorkflow, exemplarContext)
   * <br>Instantiates a new {@link WorkflowProtocolImpl} object.
   */
  public WorkflowProtocolImpl(@NonNull ActiveWorkflow activeWorkflow, @NonNull ExemplarContext exemplarContext) {
    super();
    setExemplarContext(exemplarContext);
    
    this.activeWorkflow = activeWorkflow;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public RecordModel getExperiment() throws Exception {
    // Walks the steps in step-number order and each step's records. The first record whose data
    // type ends in "Exp" or "Experiment", such as "SampleExp" or "LabExperiment", is returned;
    // null means no step has one. Both suffixes are checked because "Experiment" does not end in
    // "Exp".
    for (Step step : getStepList()) {
      for (RecordModel record : step.getRecords()) {
        String dataType = record.getDataTypeName();
        if (dataType.endsWith("Exp") || dataType.endsWith("Experiment")) {
          return record;
        }
      }
    }
    
    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getName() throws Exception {
    return activeWorkflow.getActiveWorkflowName();
  }

  /**
   * {@inheritDoc}
   * @see com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol#getTemplateName()
   */
  @Override
  public String getTemplateName() throws Exception {
    return activeWorkflow.getWorkflow().getWorkflowName();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Long getActiveId() throws Exception {
    return activeWorkflow.getActiveWorkflowId();
  }

  /**
   * {@inheritDoc}
   * @see com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol#getTemplateId()
   */
  @Override
  public Long getTemplateId() throws Exception {
    return activeWorkflow.getWorkflow().getWorkflowId();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Long getTemplateVersion() throws RemoteException, ServerException {
    return activeWorkflow.getWorkflow().getVersion();
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public List<Step> getStepList() throws Exception {
    if (taskSteps == null) {
      // Each active task becomes a new TaskStepImpl that shares this protocol's context.
      taskSteps = activeWorkflow.getActiveTaskList().stream()
        .map(activeTask -> new TaskStepImpl(activeTask, getExemplarContext()))
        .collect(Collectors.toList());
      
      // Sorts ascending by step number, so orders 3, 1, 2 become 1, 2, 3. If either number cannot
      // be read, including a null order that throws on unboxing, the pair compares as equal.
      Collections.sort(taskSteps, new Comparator<Step>() {
        @Override
        public int compare(Step o1, Step o2) {
          try {
            return Integer.compare(o1.getStepNumber(), o2.getStepNumber());
          } catch (Exception e) {
            return 0;
          }
        }
      });
    }
    
    return taskSteps;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Map<String, String> getOptions() throws Exception {
    return activeWorkflow.getWorkflow().getWorkflowOptions();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setOptions(Map<String, String> optionsToSet) throws Exception {
    // A null argument stores an empty map on the template, so the workflow options are cleared.
    if (optionsToSet == null) {
      activeWorkflow.getWorkflow().setWorkflowOptions(new HashMap<>());
    } else {
      activeWorkflow.getWorkflow().setWorkflowOptions(optionsToSet);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public Step getNextStep(Step step) throws Exception {
    // The step's source is cast to ActiveTask, so the step must wrap an active task. The result is
    // a new object, not the one held in getStepList, and it keeps its own record cache.
    if (step == null) {
      return null;
    }
    
    ActiveTask task = activeWorkflow.getNext((ActiveTask) step.getSource());

    return task != null ? new TaskStepImpl(task, getExemplarContext()) : null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Step getPreviousStep(Step step) throws Exception {
    if (step == null) {
      return null;
    }
    
    // Mirrors getNextStep in the other direction and returns null when the workflow reports no
    // earlier task.
    ActiveTask task = activeWorkflow.getPrev((ActiveTask) step.getSource());
    
    return task != null ? new TaskStepImpl(task, getExemplarContext()) : null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Status getStatus() throws Exception {
    return WorkflowStatusImpl.valueOf(activeWorkflow.getStatus());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setStatus(Status status) throws Exception {
    if (status == null) {
      return;
    }
    
    // The codes match WorkflowStatusImpl; NEW, PAUSED and any unlisted code make no call.
    switch (status.getStatus()) {
      case 0: // NEW
        break;
      case 1: // PAUSED
        break;
      case 2: // RUNNING
        // Each transition call passes the current user and runs during setStatus itself rather
        // than at storeChanges.
        activeWorkflow.run(user);
        break;
      case 3: // COMPLETE
        activeWorkflow.complete(user);
        break;
      case 4: // CANCELLED
        activeWorkflow.cancel(user);
        break;
      case 5: // CLOSED
        activeWorkflow.close(user);
        break;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Collection<Step> getRelatedSteps(Step step) throws Exception {
    // Related steps are not modeled, so this always returns an empty list.
    return Collections.emptyList();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Collection<Step> getDependentSteps(Step step) throws Exception {
    if (step == null) {
      return Collections.emptyList();
    }
    
    // A step depends on this one when its task's enabler list holds this task's usage id. For
    // example, if step A has usage id 12 and step C's enablers are [7, 12], then C is returned.
    long usageId = ((ActiveTask) step.getSource()).getTaskUsageId();
    List<Step> dependentSteps = new ArrayList<>();
    for (Step taskStep : getStepList()) {
      for (TaskEnabler enabler : ((ActiveTask) taskStep.getSource()).getTaskEnablerList()) {
        if (usageId == enabler.getTaskEnablerId()) {
          dependentSteps.add(taskStep);
          // The break keeps a step from being added twice when the id appears more than once in
          // its enablers.
          break;
        }
      }
    }
    return dependentSteps;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addDependentSteps(Step step, Collection<Step> dependentSteps)
      throws Exception {
    if (step == null || dependentSteps == null || dependentSteps.isEmpty()) {
      return;
    }
    
    // Each dependent step gets this step's usage id as an enabler; nothing checks whether that id
    // is already present.
    long usageId = ((ActiveTask) step.getSource()).getTaskUsageId();
    for (Step dependentStep : dependentSteps) {
      ((ActiveTask) dependentStep.getSource()).getTaskUsage().addTaskEnabler(usageId);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void removeDependentSteps(Step step, Collection<Step> dependentSteps)
      throws Exception {
    if (step == null || dependentSteps == null || dependentSteps.isEmpty()) {
      return;
    }
    
    // For each dependent step, the enabler ids to keep are collected, all enablers are cleared,
    // and the kept ids are added back. For example, enablers [7, 12, 15] with main id 12 end as
    // [7, 15].
    long mainUsageId = ((ActiveTask) step.getSource()).getTaskUsageId();
    for (Step dependentStep : dependentSteps) {
      // The ids are collected before removeAllTaskEnablers runs, since clearing first would lose
      // the ones to keep.
      List<Long> usageIds = ((ActiveTask) dependentStep.getSource()).getTaskEnablerList().stream()
        .map(enabler -> enabler.getTaskEnablerId())
        .filter(enablerId -> enablerId != mainUsageId)
        .collect(Collectors.toList());
      ((ActiveTask) dependentStep.getSource()).getTaskUsage().removeAllTaskEnablers();

      for (Long usageId : usageIds) {
        ((ActiveTask) dependentStep.getSource()).getTaskUsage().addTaskEnabler(usageId);
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Collection<Step> getStepDependencies(Step step) throws Exception {
    if (step == null) {
      return Collections.emptyList();
    }
    
    // Works in reverse of getDependentSteps: it returns, in step order, the listed steps whose
    // usage id is one of this step's enablers. Enabler ids with no matching step in the list are
    // skipped.
    List<Long> enablerIds = ((ActiveTask) step.getSource()).getTaskEnablerList().stream()
      .map(enabler -> enabler.getTaskEnablerId())
      .collect(Collectors.toList());
    
    List<Step> stepDependencies = new ArrayList<>();
    for (Step taskStep : getStepList()) {
      if (enablerIds.contains(((ActiveTask) taskStep.getSource()).getTaskUsageId())) {
        stepDependencies.add(taskStep);
      }
    }
    
    return stepDependencies;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void addStepDependecies(Step step, Collection<Step> stepDependencies)
      throws Exception {
    if (step == null || stepDependencies == null || stepDependencies.isEmpty()) {
      return;
    }
    
    for (Step stepDependency : stepDependencies) {
      // Each dependency's usage id is added as an enabler on the step itself, the inverse of
      // addDependentSteps.
      long usageId = ((ActiveTask) stepDependency.getSource()).getTaskUsageId();
      ((ActiveTask) step.getSource()).getTaskUsage().addTaskEnabler(usageId);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void removeStepDependencies(Step step, Collection<Step> stepDependencies)
      throws Exception {
    if (step == null || stepDependencies == null || stepDependencies.isEmpty()) {
      return;
    }
    
    // Uses the same clear-and-re-add approach as removeDependentSteps. For example, enablers [4,
    // 9], with the step whose id is 9 removed, leave [4].
    List<Long> usageIdsToRemove = new ArrayList<>();
    for (Step stepDependency : stepDependencies) {
      usageIdsToRemove.add(((ActiveTask) stepDependency.getSource()).getTaskUsageId());
    }
    
    List<Long> usageIdsToKeep = ((ActiveTask) step.getSource()).getTaskEnablerList().stream()
      .map(enabler -> enabler.getTaskEnablerId())
      .filter(enablerId -> !usageIdsToRemove.contains(enablerId))
      .collect(Collectors.toList());
    ((ActiveTask) step.getSource()).getTaskUsage().removeAllTaskEnablers();

    for (Long usageId : usageIdsToKeep) {
      ((ActiveTask) step.getSource()).getTaskUsage().addTaskEnabler(usageId);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void storeChanges() throws Exception {
    // The active workflow is committed before its template, and both commits use the current user.
    activeWorkflow.commitChanges(user);
    activeWorkflow.getWorkflow().commitChanges(user);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void storeProtocolAndRecordChanges(String commitComment) throws Exception {
    storeChanges();
    
    // Commits the record manager's pending changes with the given comment; the client callback is
    // passed only when one exists.
    dataRecordManager.storeAndCommit(
      commitComment, 
      clientCallback != null ? clientCallback.getClientCallbackRMI() : null, 
      user
    );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ActiveWorkflow getSource() {
    return activeWorkflow;
  }
  
  /**
   * Statuses for which isAvailable reports false.
   */
  private static final Set<WorkflowStatusImpl> LOCKED_STATUSES = new HashSet<>(Arrays.asList(
    WorkflowStatusImpl.CANCELLED,
    WorkflowStatusImpl.CLOSED,
    WorkflowStatusImpl.COMPLETE
  ));
  
  @Override
  public boolean isAvailable() throws Exception {
    // An unlisted status code gives null, which the set does not contain, so isAvailable returns
    // true in that case.
    WorkflowStatusImpl status = (WorkflowStatusImpl) getStatus();
    return !LOCKED_STATUSES.contains(status);
  }
}
