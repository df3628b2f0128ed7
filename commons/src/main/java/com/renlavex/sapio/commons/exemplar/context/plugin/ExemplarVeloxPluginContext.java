/*
 * Declares the getter and setter pairs through which plugin code reads and overrides details of an
 * invocation, such as the notebook experiment, the workflow task, data records, layouts and rule
 * objects. ExemplarVeloxPluginContextImpl implements each pair in two layers. It returns a value
 * given to the setter if there is one, and otherwise asks the wrapped server plugin context.
 * Because the interface extends ExemplarContext, an instance can be passed wherever that context
 * type is expected.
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
import com.renlavex.api.report.CustomReport;
import com.renlavex.api.reportbuilder.shared.RbInterfaceContext;
import com.renlavex.api.rulesengine.VeloxActionBase;
import com.renlavex.api.rulesengine.VeloxRuleBase;
import com.renlavex.api.rulesengine.components.VeloxType;
import com.renlavex.api.workflow.ActiveTask;
import com.renlavex.api.workflow.ActiveWorkflow;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.singleton.DefaultSingletonClass;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The annotation names ExemplarVeloxPluginContextImpl, which implements every method declared
 * below.
 */
@DefaultSingletonClass(ExemplarVeloxPluginContextImpl.class)
public interface ExemplarVeloxPluginContext extends ExemplarContext {

  void setNotebookExperiment(NotebookExperiment notebookExperiment);
  void setExperimentEntry(ExperimentEntry experimentEntry);
  void setExperimentEntryPosition(ExperimentEntryPosition experimentEntryPosition);
  void setActiveWorkflow(ActiveWorkflow activeWorkflow);
  void setActiveTask(ActiveTask activeTask);
  /**
   * In the implementation, a list set here is returned by getDataRecordList only when the root is
   * not an ExemplarVeloxPluginContextRoot, because that root's list is checked first.
   */
  void setDataRecordList(List<DataRecord> dataRecordList);
  void setDataTypeName(String dataTypeName);
  void setDataFieldName(String dataFieldName);
  void setCustomReport(CustomReport customReport);
  ActiveTask getActiveTask();
  ActiveWorkflow getActiveWorkflow();
  /**
   * There is no setter for the single record. The implementation takes the first element of the
   * list passed to setDataRecordList, and asks the server context only if no list was set or the
   * set list is empty.
   */
  DataRecord getDataRecord();
  List<DataRecord> getDataRecordList();
  String getDataTypeName();
  CustomReport getCustomReport();
  String getDataFieldName();
  NotebookExperiment getNotebookExperiment();
  ExperimentEntry getExperimentEntry();
  ExperimentEntryPosition getExperimentEntryPosition();
  @SuppressWarnings("deprecation")
  RbInterfaceContext getRbInterfaceContext();
  @SuppressWarnings("deprecation")
  void setRbInterfaceContext(RbInterfaceContext rbInterfaceContext);
  DataRecord getBaseDataRecord();
  void setBaseDataRecord(DataRecord dataRecord);
  TemplateExperiment getTemplateExperiment();
  void setTemplateExperiment(TemplateExperiment templateExperiment);
  List<Map<String, Object>> getFieldMapList();
  void setFieldMapList(List<Map<String, Object>> fieldMapList);
  List<Integer> getSelectedFieldMapIdxList();
  void setSelectedFieldMapIdxList(List<Integer> selectedFieldMapIdxList);
  EnbFieldSet getEnbFieldSet();
  void setEnbFieldSet(EnbFieldSet songFieldSet);
  List<EnbFieldSetInfo> getEnbFieldSetInfoList();
  void setEnbFieldSetInfoList(List<EnbFieldSetInfo> enbFieldSetInfoList);
  DataTypeLayout getDataTypeLayout();
  void setDataTypeLayout(DataTypeLayout dataTypeLayout);
  DataTypeLayoutComponent getDataTypeLayoutComponent();
  void setDataTypeLayoutComponent(DataTypeLayoutComponent dataTypeLayoutComponent);
  HomepageLayout getHomepageLayout();
  void setHomepageLayout(HomepageLayout homepageLayout);
  HomepageComponent getHomepageLayoutComponent();
  void setHomepageLayoutComponent(HomepageComponent homepageLayoutComponent);
  VeloxActionBase getVeloxAction();
  void setVeloxAction(VeloxActionBase veloxAction);
  VeloxRuleBase getVeloxRule();
  void setVeloxRule(VeloxRuleBase veloxRule);
  /**
   * Keyed by Long, each entry maps a VeloxType to a set of records. When nothing was set, the
   * implementation reads this map from the server context's getVeloxRuleResultMap.
   */
  Map<Long, Map<VeloxType, Set<DataRecord>>> getVeloxOnSaveRuleResultMap();
  void setVeloxOnSaveRuleResultMap(Map<Long, Map<VeloxType, Set<DataRecord>>> veloxOnSaveRuleResultMap);
  
}
