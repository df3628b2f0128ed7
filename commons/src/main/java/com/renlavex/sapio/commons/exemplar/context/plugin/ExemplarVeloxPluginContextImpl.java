/*
 * Wraps a root ExemplarContext and answers each plugin-context query from two layers. The first is
 * a value stored by its own setter and held in an Optional field. The second is the
 * VeloxServerPluginContext given to setVeloxServerPluginContext, which is queried only if it
 * implements the matching Has interface. Getters return null when neither layer yields a value, so
 * callers must handle null. Until the server context is attached, only stored values are visible,
 * and getDataRecordList is the one getter that looks at the root first.
 */
package com.renlavex.sapio.commons.exemplar.context.plugin;

import com.renlavex.api.datafielddefinition.EnbFieldSet;
import com.renlavex.api.datafielddefinition.EnbFieldSetInfo;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayoutComponent;
import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.eln.experimententry.ExperimentEntryPosition;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.eln.notebookexperiment.TemplateExperiment;
import com.renlavex.api.homepage.layout.HomepageComponent;
import com.renlavex.api.homepage.layout.HomepageLayout;
import com.renlavex.api.plugin.context.HasActiveTask;
import com.renlavex.api.plugin.context.HasActiveWorkflow;
import com.renlavex.api.plugin.context.HasBaseDataRecord;
import com.renlavex.api.plugin.context.HasCustomReport;
import com.renlavex.api.plugin.context.HasDataFieldName;
import com.renlavex.api.plugin.context.HasDataRecord;
import com.renlavex.api.plugin.context.HasDataRecordList;
import com.renlavex.api.plugin.context.HasDataTypeLayout;
import com.renlavex.api.plugin.context.HasDataTypeLayoutComponent;
import com.renlavex.api.plugin.context.HasDataTypeName;
import com.renlavex.api.plugin.context.HasEnbFieldSet;
import com.renlavex.api.plugin.context.HasEnbFieldSetInfoList;
import com.renlavex.api.plugin.context.HasExperimentEntry;
import com.renlavex.api.plugin.context.HasExperimentEntryPosition;
import com.renlavex.api.plugin.context.HasFieldMapList;
import com.renlavex.api.plugin.context.HasHomepageLayout;
import com.renlavex.api.plugin.context.HasHomepageLayoutComponent;
import com.renlavex.api.plugin.context.HasNotebookExperiment;
import com.renlavex.api.plugin.context.HasSelectedFieldMapIdxList;
import com.renlavex.api.plugin.context.HasTemplateExperiment;
import com.renlavex.api.plugin.context.HasVeloxElnAction;
import com.renlavex.api.plugin.context.HasVeloxElnRule;
import com.renlavex.api.plugin.context.HasVeloxRule;
import com.renlavex.api.plugin.context.HasVeloxRuleAction;
import com.renlavex.api.plugin.context.HasVeloxRuleResultMap;
import com.renlavex.api.plugin.invocation.context.HasRbInterfaceContext;
import com.renlavex.api.plugin.invocation.context.VeloxServerPluginContext;
import com.renlavex.api.report.CustomReport;
import com.renlavex.api.reportbuilder.shared.RbInterfaceContext;
import com.renlavex.api.rulesengine.VeloxActionBase;
import com.renlavex.api.rulesengine.VeloxElnPluginAction;
import com.renlavex.api.rulesengine.VeloxElnRule;
import com.renlavex.api.rulesengine.VeloxRule;
import com.renlavex.api.rulesengine.VeloxRuleAction;
import com.renlavex.api.rulesengine.VeloxRuleBase;
import com.renlavex.api.rulesengine.components.VeloxType;
import com.renlavex.api.workflow.ActiveTask;
import com.renlavex.api.workflow.ActiveWorkflow;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.context.wrappable.AbstractExemplarContextWrapper;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Extends AbstractExemplarContextWrapper, whose getRoot is used here only by getDataRecordList.
 */
public class ExemplarVeloxPluginContextImpl extends AbstractExemplarContextWrapper
                                            implements ExemplarVeloxPluginContext {
  
  /**
   * Stays empty until the package-private setter runs. While it is empty, every getter's fallback
   * yields null; for example, getDataTypeName returns null unless setDataTypeName was called.
   */
  private Optional<VeloxServerPluginContext>      veloxServerPluginContext = Optional.empty();

  /**
   * Each field below starts empty and becomes present only through its setter. Once present, its
   * value wins over the server context, even if that value is an empty list or map.
   */
  private Optional<NotebookExperiment>            notebookExperiment = Optional.empty();
  private Optional<ExperimentEntry>               experimentEntry = Optional.empty();
  private Optional<ExperimentEntryPosition>       experimentEntryPosition = Optional.empty();
  private Optional<ActiveWorkflow>                activeWorkflow = Optional.empty();
  private Optional<ActiveTask>                    activeTask = Optional.empty();
  private Optional<List<DataRecord>>              dataRecordList = Optional.empty();
  private Optional<String>                        dataTypeName = Optional.empty();
  private Optional<String>                        dataFieldName = Optional.empty();
  private Optional<CustomReport>                  customReport = Optional.empty();
  private Optional<RbInterfaceContext>            rbInterfaceContext = Optional.empty();
  private Optional<DataRecord>                    baseDataRecord = Optional.empty();
  private Optional<TemplateExperiment>            templateExperiment = Optional.empty();
  private Optional<List<Map<String, Object>>>     fieldMapList = Optional.empty();
  private Optional<List<Integer>>                 selectedFieldMapIdxList = Optional.empty(); 
  private Optional<EnbFieldSet>                   enbFieldSet = Optional.empty();
  private Optional<List<EnbFieldSetInfo>>         enbFieldSetInfoList = Optional.empty();
  private Optional<DataTypeLayout>                dataTypeLayout = Optional.empty();
  private Optional<DataTypeLayoutComponent>       dataTypeLayoutComponent = Optional.empty();
  private Optional<HomepageLayout>                homepageLayout = Optional.empty();
  private Optional<HomepageComponent>             homepageLayoutComponent = Optional.empty();
  private Optional<VeloxActionBase>               veloxAction = Optional.empty();
  private Optional<VeloxRuleBase>                 veloxRule = Optional.empty();
  private Optional<Map<Long, Map<VeloxType, Set<DataRecord>>>> veloxOnSaveRuleResultMap = Optional.empty();

  /**
   * The constructor is private, so other classes cannot call new on it. The root is handed to the
   * wrapper superclass and read back through getRoot in getDataRecordList.
   */
  @IgnoreAccessRestriction
  private ExemplarVeloxPluginContextImpl(ExemplarContext root) {
    super(root);
  }

  /**
   * Package-private, so only code in this package can attach the server context. Optional.of
   * throws NullPointerException on null, and a later call replaces the earlier context.
   */
  void setVeloxServerPluginContext(VeloxServerPluginContext veloxServerPluginContext) {
    this.veloxServerPluginContext = Optional.of(veloxServerPluginContext);
  }

  @Override
  public void setNotebookExperiment(NotebookExperiment notebookExperiment) {
    // Optional.of rejects null with NullPointerException. As a result, neither this setter nor any
    // other here can clear a value and restore the server-context fallback.
    this.notebookExperiment = Optional.of(notebookExperiment);
  }

  @Override
  public void setExperimentEntry(ExperimentEntry experimentEntry) {
    this.experimentEntry = Optional.of(experimentEntry);
  }

  @Override
  public void setExperimentEntryPosition(ExperimentEntryPosition experimentEntryPosition) {
    this.experimentEntryPosition = Optional.of(experimentEntryPosition);
  }
  
  @Override
  public void setActiveWorkflow(ActiveWorkflow activeWorkflow) {
    this.activeWorkflow = Optional.of(activeWorkflow);
  }

  @Override
  public void setActiveTask(ActiveTask activeTask) {
    this.activeTask = Optional.of(activeTask);
  }

  @Override
  public void setDataRecordList(List<DataRecord> dataRecordList) {
    // Optional.of stores the caller's list reference as given. Later changes the caller makes to
    // that list therefore show through getDataRecordList and getDataRecord.
    this.dataRecordList = Optional.of(dataRecordList);
  }
  
  @Override
  public void setDataTypeName(String dataTypeName) {
    this.dataTypeName = Optional.of(dataTypeName);
  }

  @Override
  public void setDataFieldName(String dataFieldName) {
    this.dataFieldName = Optional.of(dataFieldName);
  }
  
  @Override
  public void setCustomReport(CustomReport customReport) {
    this.customReport = Optional.of(customReport);
  }

  
  @Override
  public ActiveTask getActiveTask() {
    // Optional.orElse evaluates its argument eagerly, so the server context's getActiveTask is
    // called even when a task was set locally. map turns a null from the lambda into an empty
    // Optional, and the inner orElse(null) turns that into null. Trace: no task is set and the
    // server context implements HasActiveTask and returns task T, so map gives Optional(T) and T
    // is returned.
    return activeTask.orElse(veloxServerPluginContext.map(c -> (c instanceof HasActiveTask) ? ((HasActiveTask)c).getActiveTask() : null).orElse(null));
  }
  
  @Override
  public ActiveWorkflow getActiveWorkflow() {
    return activeWorkflow.orElse(veloxServerPluginContext.map(c -> (c instanceof HasActiveWorkflow) ? ((HasActiveWorkflow)c).getActiveWorkflow() : null).orElse(null));
  }

  @Override
  public DataRecord getDataRecord() {
    // Reads the stored list directly rather than through getDataRecordList, so an
    // ExemplarVeloxPluginContextRoot's list is not consulted here. For example, a stored list [r1,
    // r2] yields r1.
    if (dataRecordList.isPresent()) {
      List<DataRecord> list = dataRecordList.get();
      // An empty stored list does not count as a record. The call falls through to the server
      // context's getDataRecord instead of throwing on get(0).
      if (!list.isEmpty()) {
        return list.get(0);
      }
    }
    return veloxServerPluginContext.map(c -> (c instanceof HasDataRecord) ? ((HasDataRecord)c).getDataRecord() : null).orElse(null);
  }
  
  @Override
  public List<DataRecord> getDataRecordList() {
    // A plugin root context supplies the record list directly
    if (getRoot() instanceof ExemplarVeloxPluginContextRoot) {
      // When this branch is taken, this method ignores both a list given to setDataRecordList and
      // the server context.
      return ((ExemplarVeloxPluginContextRoot)getRoot()).getDataRecordList();
    }
    // Checks the stored list first, then HasDataRecordList on the server context, and otherwise
    // returns null.
    return dataRecordList.orElse(veloxServerPluginContext.map(c -> (c instanceof HasDataRecordList) ? ((HasDataRecordList)c).getDataRecordList() : null).orElse(null));
  }
  
  @Override
  public String getDataTypeName() {
    return dataTypeName.orElse(veloxServerPluginContext.map(c -> (c instanceof HasDataTypeName) ? ((HasDataTypeName)c).getDataTypeName() : null).orElse(null));
  }
  
  @Override
  public CustomReport getCustomReport() {
    // Same two-layer lookup as getActiveTask. The server getter runs eagerly here too.
    return customReport.orElse(veloxServerPluginContext.map(
        c -> (c instanceof HasCustomReport) ? ((HasCustomReport) c).getCustomReport() : null).orElse(null));
  }
  
  @Override
  public String getDataFieldName() {
    return dataFieldName.orElse(veloxServerPluginContext.map(c -> (c instanceof HasDataFieldName) ? ((HasDataFieldName)c).getDataFieldName() : null).orElse(null));
  }

  @Override
  public NotebookExperiment getNotebookExperiment() {
    return notebookExperiment.orElse(veloxServerPluginContext.map(c -> c instanceof HasNotebookExperiment 
                                                                          ? ((HasNotebookExperiment) c).getNotebookExperiment() 
                                                                          : null).orElse(null));
  }

  @Override
  public ExperimentEntry getExperimentEntry() {
    return experimentEntry.orElse(veloxServerPluginContext.map(c -> c instanceof HasExperimentEntry 
                                                                        ? ((HasExperimentEntry) c).getExperimentEntry() 
                                                                        : null).orElse(null));
  }

  @Override
  public ExperimentEntryPosition getExperimentEntryPosition() {
    return experimentEntryPosition.orElse(veloxServerPluginContext.map(c -> c instanceof HasExperimentEntryPosition 
                                                                                ? ((HasExperimentEntryPosition) c).getExperimentEntryPosition() 
                                                                                : null).orElse(null));
  }
  
  @SuppressWarnings("deprecation")
  @Override
  public RbInterfaceContext getRbInterfaceContext() {
    // Same two-layer lookup as the other getters. The suppression covers deprecation warnings
    // raised by this method's references.
    return rbInterfaceContext.orElse(veloxServerPluginContext
        .map(c -> (c instanceof HasRbInterfaceContext)
            ? ((HasRbInterfaceContext) c).getRbInterfaceContext() : null)
        .orElse(null));
  }

  @SuppressWarnings("deprecation")
  @Override
  public void setRbInterfaceContext(RbInterfaceContext rbInterfaceContext) {
    this.rbInterfaceContext = Optional.of(rbInterfaceContext);
  }

  @Override
  public DataRecord getBaseDataRecord() {
    return baseDataRecord.orElse(veloxServerPluginContext.map(c -> (c instanceof HasBaseDataRecord) ? ((HasBaseDataRecord)c).getBaseDataRecord() : null).orElse(null));
  }
  
  @Override
  public void setBaseDataRecord(DataRecord baseDataRecord) {
    this.baseDataRecord = Optional.of(baseDataRecord);
  }

  @Override
  public TemplateExperiment getTemplateExperiment() {
    // Uses the same lookup as the other getters, and returns null if the server context does not
    // implement HasTemplateExperiment.
    return templateExperiment.orElse(veloxServerPluginContext.map(c -> (c instanceof HasTemplateExperiment) ? ((HasTemplateExperiment)c).getTemplateExperiment() : null).orElse(null));
  }
  
  @Override
  public void setTemplateExperiment(TemplateExperiment templateExperiment) {
    this.templateExperiment = Optional.of(templateExperiment);
  }
 
  @Override
  public List<Map<String, Object>> getFieldMapList() {
    return fieldMapList.orElse(veloxServerPluginContext.map(c -> (c instanceof HasFieldMapList) ? ((HasFieldMapList)c).getFieldMapList() : null).orElse(null));
  }
  
  @Override
  public void setFieldMapList(List<Map<String, Object>> fieldMapList) {
    this.fieldMapList = Optional.of(fieldMapList);
  }
  
  @Override
  public List<Integer> getSelectedFieldMapIdxList() {
    // Stored indices are returned as given. Nothing here checks them against the size of
    // getFieldMapList.
    return selectedFieldMapIdxList.orElse(veloxServerPluginContext.map(c -> (c instanceof HasSelectedFieldMapIdxList) ? ((HasSelectedFieldMapIdxList)c).getSelectedFieldMapIdxList() : null).orElse(null));
  }
  
  @Override
  public void setSelectedFieldMapIdxList(List<Integer> selectedFieldMapIdxList) {
    this.selectedFieldMapIdxList = Optional.of(selectedFieldMapIdxList);
  }
  
  @Override
  public EnbFieldSet getEnbFieldSet() {
    return enbFieldSet.orElse(veloxServerPluginContext.map(c -> (c instanceof HasEnbFieldSet) ? ((HasEnbFieldSet)c).getEnbFieldSet() : null).orElse(null));
  }
  
  @Override
  public void setEnbFieldSet(EnbFieldSet songFieldSet) {
    this.enbFieldSet = Optional.of(songFieldSet);
  }

  @Override
  public List<EnbFieldSetInfo> getEnbFieldSetInfoList() {
    return enbFieldSetInfoList.orElse(veloxServerPluginContext.map(c -> (c instanceof HasEnbFieldSetInfoList) ? ((HasEnbFieldSetInfoList)c).getEnbFieldSetInfoList() : null).orElse(null));
  }

  @Override
  public void setEnbFieldSetInfoList(List<EnbFieldSetInfo> enbFieldSetInfoList) {
    this.enbFieldSetInfoList = Optional.of(enbFieldSetInfoList);
  }

  @Override
  public DataTypeLayout getDataTypeLayout() {
    // The layout and the layout component are held and looked up independently, so setting one
    // does not change what the other returns.
    return dataTypeLayout.orElse(veloxServerPluginContext.map(c -> (c instanceof HasDataTypeLayout) ? ((HasDataTypeLayout)c).getDataTypeLayout() : null).orElse(null));
  }
  
  @Override
  public void setDataTypeLayout(DataTypeLayout dataTypeLayout) {
    this.dataTypeLayout = Optional.of(dataTypeLayout); 
  }
  
  @Override
  public DataTypeLayoutComponent getDataTypeLayoutComponent() {
    return dataTypeLayoutComponent.orElse(veloxServerPluginContext.map(c -> (c instanceof HasDataTypeLayoutComponent) ? ((HasDataTypeLayoutComponent)c).getDataTypeLayoutComponent() : null).orElse(null));
  }

  @Override
  public void setDataTypeLayoutComponent(DataTypeLayoutComponent dataTypeLayoutComponent) {
    this.dataTypeLayoutComponent = Optional.of(dataTypeLayoutComponent);  
  }
  
  @Override
  public HomepageLayout getHomepageLayout() {
    // Homepage layout and homepage component follow the same independent two-layer lookup as the
    // data type layout pair.
    return homepageLayout.orElse(veloxServerPluginContext.map(c -> (c instanceof HasHomepageLayout) ? ((HasHomepageLayout)c).getHomepageLayout() : null).orElse(null));
  }

  @Override
  public void setHomepageLayout(HomepageLayout homepageLayout) {
    this.homepageLayout = Optional.of(homepageLayout); 
  }
  
  @Override
  public HomepageComponent getHomepageLayoutComponent() {
    return homepageLayoutComponent.orElse(veloxServerPluginContext.map(c -> (c instanceof HasHomepageLayoutComponent) ? ((HasHomepageLayoutComponent)c).getHomepageLayoutComponent() : null).orElse(null));
  }

  @Override
  public void setHomepageLayoutComponent(HomepageComponent homepageLayoutComponent) {
    this.homepageLayoutComponent = Optional.of(homepageLayoutComponent);  
  }

  @Override
  public VeloxActionBase getVeloxAction() {
    // Unlike the one-expression getters, this one checks the server context in explicit steps. A
    // null from the first source therefore falls through to the second instead of ending the
    // lookup.
    if (veloxAction.isPresent()) {
      return veloxAction.get();
    }
    if (!(veloxServerPluginContext.isPresent())) {
      return null;
    }
    VeloxServerPluginContext veloxServerPluginContext = this.veloxServerPluginContext.get();
    // The rule action comes before the ELN action. If the server context implements both and
    // getVeloxRuleAction returns null, getVeloxElnAction decides; for example, null followed by
    // action A returns A.
    if (veloxServerPluginContext instanceof HasVeloxRuleAction) {
      VeloxRuleAction veloxRuleAction = ((HasVeloxRuleAction)veloxServerPluginContext).getVeloxRuleAction();
      if (veloxRuleAction != null) {
        return veloxRuleAction;
      }
    }
    if (veloxServerPluginContext instanceof HasVeloxElnAction) {
      VeloxElnPluginAction veloxElnPluginAction = ((HasVeloxElnAction)veloxServerPluginContext).getVeloxElnAction();
      if (veloxElnPluginAction != null) {
        return veloxElnPluginAction;
      }
    }
    // Reached when the server context implements neither interface, or when every getter it does
    // implement returned null.
    return null;
  }

  @Override
  public void setVeloxAction(VeloxActionBase veloxAction) {
    this.veloxAction = Optional.of(veloxAction);    
  }

  @Override
  public VeloxRuleBase getVeloxRule() {
    // Follows the same order as getVeloxAction: the stored rule, then HasVeloxRule, then
    // HasVeloxElnRule, skipping any source that gives null.
    if (veloxRule.isPresent()) {
      return veloxRule.get();
    }
    if (!(veloxServerPluginContext.isPresent())) {
      return null;
    }
    VeloxServerPluginContext veloxServerPluginContext = this.veloxServerPluginContext.get();
    if (veloxServerPluginContext instanceof HasVeloxRule) {
      // This local variable shadows the veloxRule field, so only the server's value is read here.
      VeloxRule veloxRule = ((HasVeloxRule)veloxServerPluginContext).getVeloxRule();
      if (veloxRule != null) {
        return veloxRule;
      }
    }
    if (veloxServerPluginContext instanceof HasVeloxElnRule) {
      VeloxElnRule veloxElnRule = ((HasVeloxElnRule)veloxServerPluginContext).getVeloxElnRule();
      if (veloxElnRule != null) {
        return veloxElnRule;
      }
    }
    return null;
  }

  @Override
  public void setVeloxRule(VeloxRuleBase veloxRule) {
    this.veloxRule = Optional.of(veloxRule);
  }

  @Override
  public Map<Long, Map<VeloxType, Set<DataRecord>>> getVeloxOnSaveRuleResultMap() {
    if (veloxOnSaveRuleResultMap.isPresent()) {
      return veloxOnSaveRuleResultMap.get();
    }
    if (!(veloxServerPluginContext.isPresent())) {
      return null;
    }
    VeloxServerPluginContext veloxServerPluginContext = this.veloxServerPluginContext.get();
    if (veloxServerPluginContext instanceof HasVeloxRuleResultMap) {
      // The server's map is returned as is, including null, because there is no second source as
      // there is in getVeloxRule. The server method is getVeloxRuleResultMap, not the name of this
      // getter.
      return ((HasVeloxRuleResultMap)veloxServerPluginContext).getVeloxRuleResultMap();
    }
    return null;
  }

  @Override
  public void setVeloxOnSaveRuleResultMap(Map<Long, Map<VeloxType, Set<DataRecord>>> map) {
    // Optional.of throws NullPointerException on a null map. Once a map is set, this instance
    // never consults the server's result map again.
    this.veloxOnSaveRuleResultMap = Optional.of(map);    
  }
  
}
