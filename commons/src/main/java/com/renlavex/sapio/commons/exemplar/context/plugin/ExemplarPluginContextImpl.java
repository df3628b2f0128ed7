/*
 * Implements ExemplarPluginContext as a wrapper around another ExemplarContext. It forwards every
 * plugin getter and setter to an ExemplarVeloxPluginContextImpl, which it obtains as the instance
 * for ExemplarVeloxPluginContext. All plugin state lives in that delegate, not in this class. The
 * class is final and package-private, and its constructor is private. ExemplarPluginContextRoot.of
 * reaches it only through wrap on a context, then calls setServerPluginContext to load the
 * delegate.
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
import com.renlavex.api.plugin.ServerPluginContext;
import com.renlavex.api.report.CustomReport;
import com.renlavex.api.reportbuilder.shared.RbInterfaceContext;
import com.renlavex.api.workflow.ActiveTask;
import com.renlavex.api.workflow.ActiveWorkflow;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.context.wrappable.AbstractExemplarContextWrapper;

import java.util.List;
import java.util.Map;

final class ExemplarPluginContextImpl extends AbstractExemplarContextWrapper implements ExemplarPluginContext {

	/**
	 * The delegate behind every accessor. It is null only until the constructor assigns it. Each
	 * forwarding method dereferences it, so replacing it with null would make all of them throw
	 * NullPointerException.
	 */
	private ExemplarVeloxPluginContextImpl exemplarVeloxPluginContextImpl = null;

	//********************************
	//SETTERS
	@Override
	public void setNotebookExperiment(NotebookExperiment notebookExperiment) {
		// Setters pass their argument straight to the delegate with no check or copy made here, so
		// null is passed through as given.
		this.exemplarVeloxPluginContextImpl.setNotebookExperiment(notebookExperiment);
	}

	@Override
	public void setExperimentEntry(ExperimentEntry experimentEntry) {
		this.exemplarVeloxPluginContextImpl.setExperimentEntry(experimentEntry);
	}

	@Override
	public void setActiveWorkflow(ActiveWorkflow activeWorkflow) {
		this.exemplarVeloxPluginContextImpl.setActiveWorkflow(activeWorkflow);
	}

	@Override
	public void setActiveTask(ActiveTask activeTask) {
		this.exemplarVeloxPluginContextImpl.setActiveTask(activeTask);
	}

	@Override
	public void setDataRecordList(List<DataRecord> dataRecordList) {
		// The list reference itself is handed on. This method neither copies nor validates it.
		this.exemplarVeloxPluginContextImpl.setDataRecordList(dataRecordList);
	}

	@Override
	public void setDataTypeName(String dataTypeName) {
		this.exemplarVeloxPluginContextImpl.setDataTypeName(dataTypeName);
	}

	@Override
	public void setDataFieldName(String dataFieldName) {
		this.exemplarVeloxPluginContextImpl.setDataFieldName(dataFieldName);
	}

	@Override
	public void setCustomReport(CustomReport customReport) {
		this.exemplarVeloxPluginContextImpl.setCustomReport(customReport);
	}

	@IgnoreAccessRestriction
	private ExemplarPluginContextImpl(ExemplarContext exemplarContext) {
		// The wrapped context is handed to the superclass before the delegate is looked up through
		// getInstance.
		super(exemplarContext);
		// The cast assumes the instance for ExemplarVeloxPluginContext is an
		// ExemplarVeloxPluginContextImpl. Any other implementation fails here with
		// ClassCastException.
		this.exemplarVeloxPluginContextImpl = (ExemplarVeloxPluginContextImpl) getInstance(ExemplarVeloxPluginContext.class);
	}

	void setServerPluginContext(ServerPluginContext serverPluginContext) {
		// Looks the delegate up again instead of reusing the field, then gives it the server
		// plugin context converted by ServerPluginContext.toVeloxServerPluginContext. The same
		// cast assumption as in the constructor applies.
		this.exemplarVeloxPluginContextImpl = (ExemplarVeloxPluginContextImpl) getInstance(ExemplarVeloxPluginContext.class);
		this.exemplarVeloxPluginContextImpl.setVeloxServerPluginContext(ServerPluginContext.toVeloxServerPluginContext(serverPluginContext));
	}

	/**
	 * Swaps the delegate outright. Later calls read and write the new object, and values set on
	 * the old one are not carried over.
	 */
	void setExemplarVeloxPluginContextImpl(ExemplarVeloxPluginContextImpl exemplarVeloxPluginContextImpl) {
		this.exemplarVeloxPluginContextImpl = exemplarVeloxPluginContextImpl;
	}

	@Override
	public ActiveTask getActiveTask() {
		// Getters return the delegate's value unchanged; no caching or default values are added
		// here.
		return this.exemplarVeloxPluginContextImpl.getActiveTask();
	}

	@Override
	public ActiveWorkflow getActiveWorkflow() {
		return this.exemplarVeloxPluginContextImpl.getActiveWorkflow();
	}

	@Override
	public DataRecord getDataRecord() {
		// No setter for this value exists on this class, so it comes from the delegate alone.
		return this.exemplarVeloxPluginContextImpl.getDataRecord();
	}

	@Override
	public List<DataRecord> getDataRecordList() {
		// Returns the delegate's list reference directly.
		return this.exemplarVeloxPluginContextImpl.getDataRecordList();
	}

	@Override
	public String getDataTypeName() {
		return this.exemplarVeloxPluginContextImpl.getDataTypeName();
	}

	@Override
	public CustomReport getCustomReport() {
		return this.exemplarVeloxPluginContextImpl.getCustomReport();
	}

	@Override
	public String getDataFieldName() {
		return this.exemplarVeloxPluginContextImpl.getDataFieldName();
	}

	@Override
	public NotebookExperiment getNotebookExperiment() {
		return this.exemplarVeloxPluginContextImpl.getNotebookExperiment();
	}

	@Override
	public ExperimentEntry getExperimentEntry() {
		return this.exemplarVeloxPluginContextImpl.getExperimentEntry();
	}

	@Override
	public ExperimentEntryPosition getExperimentEntryPosition() {
		// Like getDataRecord, this is read-only here.
		return this.exemplarVeloxPluginContextImpl.getExperimentEntryPosition();
	}

	@Override
	public RbInterfaceContext getRbInterfaceContext() {
		return this.exemplarVeloxPluginContextImpl.getRbInterfaceContext();
	}
	
	@Override
	public void setRbInterfaceContext(RbInterfaceContext rbInterfaceContext) {
		// Report builder context, base record and template experiment are also pure pass-through,
		// so reads see whatever the delegate holds.
		this.exemplarVeloxPluginContextImpl.setRbInterfaceContext(rbInterfaceContext);
	}

	@Override
	public DataRecord getBaseDataRecord() {
		return this.exemplarVeloxPluginContextImpl.getBaseDataRecord();
	}
	
	@Override
	public void setBaseDataRecord(DataRecord baseDataRecord) {
		this.exemplarVeloxPluginContextImpl.setBaseDataRecord(baseDataRecord);
	}

	@Override
	public TemplateExperiment getTemplateExperiment() {
		return this.exemplarVeloxPluginContextImpl.getTemplateExperiment();
	}

	@Override
	public void setTemplateExperiment(TemplateExperiment templateExperiment) {
		this.exemplarVeloxPluginContextImpl.setTemplateExperiment(templateExperiment);
	}

	@Override
	public List<Map<String, Object>> getFieldMapList() {
		// The field map list and the selected index list below are stored separately in the
		// delegate. Nothing here keeps the indexes in step with the list's size.
		return this.exemplarVeloxPluginContextImpl.getFieldMapList();
	}

	@Override
	public void setFieldMapList(List<Map<String, Object>> fieldMapList) {
		this.exemplarVeloxPluginContextImpl.setFieldMapList(fieldMapList);
	}

	@Override
	public List<Integer> getSelectedFieldMapIdxList() {
		return this.exemplarVeloxPluginContextImpl.getSelectedFieldMapIdxList();
	}

	@Override
	public void setSelectedFieldMapIdxList(List<Integer> selectedFieldMapIdxList) {
		this.exemplarVeloxPluginContextImpl.setSelectedFieldMapIdxList(selectedFieldMapIdxList);
	}

	@Override
	public EnbFieldSet getEnbFieldSet() {
		return this.exemplarVeloxPluginContextImpl.getEnbFieldSet();
	}

	@Override
	public void setEnbFieldSet(EnbFieldSet enbFieldSet) {
		this.exemplarVeloxPluginContextImpl.setEnbFieldSet(enbFieldSet);
	}

	@Override
	public List<EnbFieldSetInfo> getEnbFieldSetInfoList() {
		return this.exemplarVeloxPluginContextImpl.getEnbFieldSetInfoList();
	}

	@Override
	public void setEnbFieldSetInfoList(List<EnbFieldSetInfo> enbFieldSetInfoList) {
		this.exemplarVeloxPluginContextImpl.setEnbFieldSetInfoList(enbFieldSetInfoList);
	}

	@Override
	public DataTypeLayout getDataTypeLayout() {
		return this.exemplarVeloxPluginContextImpl.getDataTypeLayout();
	}

	@Override
	public void setDataTypeLayout(DataTypeLayout dataTypeLayout) {
		this.exemplarVeloxPluginContextImpl.setDataTypeLayout(dataTypeLayout);
	}

	@Override
	public DataTypeLayoutComponent getDataTypeLayoutComponent() {
		// Layout accessors follow the same forwarding pattern.
		return this.exemplarVeloxPluginContextImpl.getDataTypeLayoutComponent();
	}

	@Override
	public void setDataTypeLayoutComponent(DataTypeLayoutComponent dataTypeLayoutComponent) {
		this.exemplarVeloxPluginContextImpl.setDataTypeLayoutComponent(dataTypeLayoutComponent);
	}

    @Override
    public HomepageLayout getHomepageLayout() {
        return this.exemplarVeloxPluginContextImpl.getHomepageLayout();
    }

    @Override
    public void setHomepageLayout(HomepageLayout layout) {
        this.exemplarVeloxPluginContextImpl.setHomepageLayout(layout);
    }

    @Override
    public HomepageComponent getHomepageLayoutComponent() {
        // The homepage component accessors close the set, and each still forwards to the same
        // delegate.
        return this.exemplarVeloxPluginContextImpl.getHomepageLayoutComponent();
    }

    @Override
    public void setHomepageLayoutComponent(HomepageComponent component) {
        this.exemplarVeloxPluginContextImpl.setHomepageLayoutComponent(component);

    }
}
