/*
 * Adapts a platform active task to the Step interface, so callers can read and change its name,
 * order, status, type, options, description, attached records and displayed fields through one
 * type. Most calls pass straight through to the active task or to its task template, and setter
 * changes stay in those objects until storeChanges commits the active task first and then the
 * template. Attached records are wrapped as record models through the instance manager and cached
 * on first read; addRecords and removeRecords keep that cache in step with the attachments they
 * change. getProtocol builds a WorkflowProtocolImpl for the workflow that owns the task.
 */
package com.renlavex.sapio.commons.exemplar.procedural.elements.lims;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Multimap;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.workflow.ActiveTask;
import com.renlavex.api.workflow.ActiveWorkflow;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.plugin.ExemplarPluginContext;
import com.renlavex.sapio.commons.exemplar.context.plugin.ExemplarPluginContextRoot;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Status;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Step;
import com.renlavex.sapio.commons.exemplar.procedural.elements.StepType;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.util.RecordModelUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.NonNull;

/**
 * {@link Step} implementation for {@link ActiveTask}s.
 */
public class TaskStepImpl extends ManagerBase implements Step {
  
  /**
   * Field name whose values identify the attachments that removeRecords detaches from the task.
   */
  private static final String RECORDID = "RecordId";
  /**
   * The {@link ActiveTask} used as a Step.
   */
  private final ActiveTask activeTask;
  
  private final RecordModelManager recordModelMan;
  private final RecordModelInstanceManager instanceMan;
  
  /**
   * Cached set of attached records.
   */
  private Set<RecordModel> taskRecords = null;
  
  /**
   * <code><b>new</b></code> TaskStepImpl(activeTask, exemplarContext)
   * <br>Instantiates a new {@link TaskStepImpl} object.
   */
  public TaskStepImpl(@NonNull ActiveTask activeTask, @NonNull ExemplarContext exemplarContext) {
    super();
    setExemplarContext(exemplarContext);
    
    this.activeTask = activeTask;
    
    // Both managers are fetched once here, after the context is set, and reused by every call that
    // wraps data records as record models.
    recordModelMan = getInstance(RecordModelManager.class);
    instanceMan = recordModelMan.getInstanceManager();
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public String getName() throws Exception {
    return activeTask.getTaskName();
  }
  
  /**
   * {@inheritDoc}
   * @see com.renlavex.sapio.commons.exemplar.procedural.elements.Step#getTemplateName()
   */
  @Override
  public String getTemplateName() throws Exception {
    return activeTask.getTask().getTaskName();
  }
  
  /**
   * {@inheritDoc}
   * @see com.renlavex.sapio.commons.exemplar.procedural.elements.Step#getTemplateId()
   */
  @Override
  public Long getTemplateId() throws Exception {
    return activeTask.getTask().getTaskId();
  }
  
  @Override
  public Long getActiveId() throws Exception {
    return activeTask.getActiveTaskId();
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public Collection<RecordModel> getRecords() throws Exception {
    // The first call loads every attachment for the current user and wraps it; later calls return
    // this same set object rather than a copy, so attachments changed on the task by other code
    // are not seen, while a caller holding the set sees later adds and removes.
    if (taskRecords == null) {
      taskRecords = new HashSet<>(
        instanceMan.addExistingRecords(
          activeTask.getAllAttachedDataRecords(user)
        )
      );
    }
    
    return taskRecords;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void addRecords(Iterable<? extends RecordModel> recordModelsToAdd) throws Exception {
    if (IterableUtil.isBlank(recordModelsToAdd)) {
      return;
    }
    
    // Loading the cache first makes sure the set exists before records are added to it and that it
    // already holds the existing attachments, so the cache ends as the old records plus the new
    // ones.
    if (taskRecords == null) {
      getRecords();
    }
    
    // The task is updated before the cache, so if the attach call throws, the cache is left
    // unchanged.
    activeTask.addAttachedDataRecords(RecordModelUtil.getDataRecordList(recordModelsToAdd));
    Iterables.addAll(taskRecords, recordModelsToAdd);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void removeRecords(Iterable<? extends RecordModel> recordModels) throws Exception {
    if (IterableUtil.isBlank(recordModels)) {
      return;
    }
    
    // Loaded first for the same reason as in addRecords: the set must exist before records are
    // removed from it.
    if (taskRecords == null) {
      getRecords();
    }
    
    // The task's attachments are removed by the RecordId values of the given models, while the
    // cache is pruned by record-model equality.
    activeTask.removeTaskAttachments(RecordModelUtil.getValueList(recordModels, RECORDID));
    for (RecordModel record : recordModels) {
      taskRecords.remove(record);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Integer getStepNumber() throws Exception {
    return activeTask.getOrder();
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public Status getStatus() throws Exception {
    // Gives null when the task reports a code that TaskStatusImpl does not list.
    return TaskStatusImpl.valueOf(activeTask.getStatus());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public StepType getStepType() throws Exception {
    // Uses the same lookup for the task type, so an unlisted type code gives null.
    return TaskTypeImpl.valueOf(activeTask.getType());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setStatus(Status newStatus) throws Exception {
    // A null status is ignored rather than stored on the task.
    if (newStatus == null) {
      return;
    }
    
    activeTask.setStatus(newStatus.getStatus());
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public Collection<String> getDataTypeNames() throws Exception {
    return activeTask.getDataTypeNameList();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Multimap<String, VeloxFieldDefinition<?>> getDisplayedFields() throws Exception { 
    // For each data type, this map lists the field names the task displays for the current user.
    Map<String, List<String>> dataFieldNameListMap = activeTask.getDataFieldNameListMap(user);
    Multimap<String, VeloxFieldDefinition<?>> displayedFields = HashMultimap.create();

    for (String dataType : getDataTypeNames()) {
      DataTypeDefinition dataTypeDef;
      dataTypeDef = dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition(dataType);
      
      // The definitions are copied into a list so that the variable can be replaced by the
      // filtered list without touching the definition's own map.
      Collection<VeloxFieldDefinition<?>> fields = new ArrayList<>(dataTypeDef.getVeloxFieldDefinitionMapWithExtensions(user).values());
      // A type missing from the map keeps all of its fields, extensions included. For example, if
      // the map holds Sample → [Name, Volume], only those two field definitions of Sample are
      // kept.
      if (dataFieldNameListMap.containsKey(dataType)) {
        Set<String> displayedFieldSet = new HashSet<>(dataFieldNameListMap.get(dataType));
        fields = fields.stream()
          .filter(x -> displayedFieldSet.contains(x.getDataFieldName()))
          .collect(Collectors.toList());
      }
      // HashMultimap keeps a given type–field pair only once.
      displayedFields.putAll(dataType, fields);
    }

    return displayedFields;
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public Map<String, String> getOptions() throws Exception {
    return activeTask.getTask().getTaskOptions();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setOptions(Map<String, String> optionsToSet) throws Exception {
    // A null argument stores an empty map on the template, so the options are cleared rather than
    // left as they were.
    if (optionsToSet == null) {
      activeTask.getTask().setTaskOptions(new HashMap<>());
    } else {
      activeTask.getTask().setTaskOptions(optionsToSet);
    }
  }

  @Override
  public boolean isSubmitted() throws Exception {
    // COMPLETE is the only status that counts as submitted.
    return getStatus().equals(TaskStatusImpl.COMPLETE);
  }
  
  @Override
  public boolean isDisabled() throws Exception {
    // Both the plain and the forced disabled status count here.
    return getStatus().equals(TaskStatusImpl.DISABLED) || getStatus().equals(TaskStatusImpl.FORCEDISABLED);
  }

  @Override
  public boolean isAvailable() throws Exception {
    // Both the plain and the forced ready status count as available.
    return getStatus().equals(TaskStatusImpl.READY) || getStatus().equals(TaskStatusImpl.FORCEREADY);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void storeChanges() throws Exception {
    // The active task is committed before its template, and both commits use the current user.
    activeTask.commitChanges(user);
    activeTask.getTask().commitChanges(user);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public ActiveTask getSource() {
    return activeTask;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Collection<RecordModel> getSelectedRecords() throws Exception {
    List<DataRecord> dataRecordList = null;
    
    // Selected records come only from the two plugin context kinds; any other context, or a null
    // list, gives a new empty list.
    if (getExemplarContext() instanceof ExemplarPluginContext) {
      dataRecordList = ((ExemplarPluginContext)getExemplarContext()).getDataRecordList();
    } else if (getExemplarContext() instanceof ExemplarPluginContextRoot) {
      dataRecordList = ((ExemplarPluginContextRoot)getExemplarContext()).getDataRecordList();
    }
    
    if (dataRecordList != null) {
      return instanceMan.addExistingRecords(dataRecordList);
    }

    return new ArrayList<>();
  }

  @Override
  public String getDescription() throws Exception {
    return activeTask.getTask().getLongDesc();
  }

  @Override
  public void setDescription(String description) throws Exception {
    activeTask.getTask().setLongDesc(description);
  }

  @Override
  public Protocol getProtocol() throws Exception {
    // The owning workflow is looked up on each call and wrapped with this step's context, so each
    // call returns a new protocol with its own step cache.
    long wfId = activeTask.getActiveWorkflowId();
    ActiveWorkflow workflow = dataMgmtServer.getWorkflowManager(user).getActiveWorkflow(user, wfId);
    
    return new WorkflowProtocolImpl(workflow, getExemplarContext());
  }
}
