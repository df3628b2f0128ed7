// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.experimententry;

import com.renlavex.api.datafielddefinition.EnbFieldSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What to create when adding an entry to a notebook experiment.
 */
public class ExperimentEntryCriteria {
    private String experimentEntryName;
    private String dataTypeName;
    private int order;
    private Long notebookExperimentTabId;
    private int columnOrder;
    private int columnSpan;
    private String entrySingletonId;
    private List<EnbEntry> relatedEntryList = new ArrayList<>();
    private boolean requiresGrabberPlugin;
    private boolean shownInTemplate;
    private List<Map<String, Object>> fieldMapList;
    private EnbFieldSet enbFieldSet;

    public String getExperimentEntryName() {
        return experimentEntryName;
    }

    public void setExperimentEntryName(String experimentEntryName) {
        this.experimentEntryName = experimentEntryName;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public void setDataTypeName(String dataTypeName) {
        this.dataTypeName = dataTypeName;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public Long getNotebookExperimentTabId() {
        return notebookExperimentTabId;
    }

    public void setNotebookExperimentTabId(Long notebookExperimentTabId) {
        this.notebookExperimentTabId = notebookExperimentTabId;
    }

    public int getColumnOrder() {
        return columnOrder;
    }

    public void setColumnOrder(int columnOrder) {
        this.columnOrder = columnOrder;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    public String getEntrySingletonId() {
        return entrySingletonId;
    }

    public void setEntrySingletonId(String entrySingletonId) {
        this.entrySingletonId = entrySingletonId;
    }

    public List<EnbEntry> getRelatedEntryList() {
        return relatedEntryList;
    }

    public void setRelatedEntryList(List<? extends EnbEntry> relatedEntryList) {
        this.relatedEntryList = relatedEntryList == null ? new ArrayList<>() : new ArrayList<>(relatedEntryList);
    }

    public boolean isRequiresGrabberPlugin() {
        return requiresGrabberPlugin;
    }

    public void setRequiresGrabberPlugin(boolean requiresGrabberPlugin) {
        this.requiresGrabberPlugin = requiresGrabberPlugin;
    }

    public boolean isShownInTemplate() {
        return shownInTemplate;
    }

    public void setShownInTemplate(boolean shownInTemplate) {
        this.shownInTemplate = shownInTemplate;
    }

    public List<Map<String, Object>> getFieldMapList() {
        return fieldMapList;
    }

    public void setFieldMapList(List<Map<String, Object>> fieldMapList) {
        this.fieldMapList = fieldMapList;
    }

    public EnbFieldSet getEnbFieldSet() {
        return enbFieldSet;
    }

    public void setEnbFieldSet(EnbFieldSet enbFieldSet) {
        this.enbFieldSet = enbFieldSet;
    }
}
