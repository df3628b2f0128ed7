/*
 * Extends ExemplarContext with the state of a plugin invocation: active workflow and task, data
 * records, data type and field names, notebook and template experiments, experiment entry, custom
 * report, report builder context, field maps with selected indexes, ENB field sets, and data type
 * and homepage layouts. ExemplarPluginContextRoot.of obtains it by wrapping a context with this
 * interface and casting the result to ExemplarPluginContextImpl.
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
import com.renlavex.api.workflow.ActiveTask;
import com.renlavex.api.workflow.ActiveWorkflow;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.singleton.DefaultSingletonClass;

import java.util.List;
import java.util.Map;

/**
 * Names ExemplarPluginContextImpl, the class that wrap's result is cast to when this interface is
 * requested.
 */
@DefaultSingletonClass(ExemplarPluginContextImpl.class)
public interface ExemplarPluginContext extends ExemplarContext {

	//************
	//SETTERS
	void setNotebookExperiment(NotebookExperiment notebookExperiment);

	void setExperimentEntry(ExperimentEntry experimentEntry);

	void setActiveWorkflow(ActiveWorkflow activeWorkflow);

	void setActiveTask(ActiveTask activeTask);

	void setDataRecordList(List<DataRecord> dataRecords);

	void setDataTypeName(String dataTypeName);

	void setDataFieldName(String dataFieldName);

	void setCustomReport(CustomReport customReport);

	//************
	//GETTERS
	ActiveTask getActiveTask();

	ActiveWorkflow getActiveWorkflow();

	/**
	 * No setter for the single record is declared. Only the list has one, so how this value is
	 * chosen is up to the implementation.
	 */
	DataRecord getDataRecord();

	List<DataRecord> getDataRecordList();

	String getDataTypeName();

	CustomReport getCustomReport();

	String getDataFieldName();

	NotebookExperiment getNotebookExperiment();

	ExperimentEntry getExperimentEntry();

	/**
	 * The only other getter with no matching setter, besides getDataRecord.
	 */
	ExperimentEntryPosition getExperimentEntryPosition();

	/**
	 * From here on each getter is declared next to its setter.
	 */
	RbInterfaceContext getRbInterfaceContext();
	
	void setRbInterfaceContext(RbInterfaceContext rbInterfaceContext);

	DataRecord getBaseDataRecord();
	
	void setBaseDataRecord(DataRecord baseDataRecord);

	TemplateExperiment getTemplateExperiment();

	void setTemplateExperiment(TemplateExperiment experiment);

	List<Map<String, Object>> getFieldMapList();

	void setFieldMapList(List<Map<String, Object>> fieldMapList);

	List<Integer> getSelectedFieldMapIdxList();
	
	void setSelectedFieldMapIdxList(List<Integer> selectedFieldMapIdxList);

	EnbFieldSet getEnbFieldSet();
	
	void setEnbFieldSet(EnbFieldSet fieldSet);

	List<EnbFieldSetInfo> getEnbFieldSetInfoList();

	void setEnbFieldSetInfoList(List<EnbFieldSetInfo> fieldSetInfoList);

	DataTypeLayout getDataTypeLayout();

	void setDataTypeLayout(DataTypeLayout dataTypeLayout);

    DataTypeLayoutComponent getDataTypeLayoutComponent();

    void setDataTypeLayoutComponent(DataTypeLayoutComponent component);

    HomepageLayout getHomepageLayout();

    void setHomepageLayout(HomepageLayout layout);

    /**
     * The return type is HomepageComponent, which differs from the method's name, and the setter
     * takes the same type.
     */
    HomepageComponent getHomepageLayoutComponent();

    void setHomepageLayoutComponent(HomepageComponent component);
}
