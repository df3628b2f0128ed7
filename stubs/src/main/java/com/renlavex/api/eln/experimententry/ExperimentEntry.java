// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.experimententry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An entry of a notebook experiment. The concrete kinds are the Experiment*Entry subclasses.
 * Entries are equal when they have the same entry ID.
 */
public abstract class ExperimentEntry implements EnbEntry {
    private final long notebookExperimentId;
    private final long experimentEntryId;
    private final String experimentEntryName;
    private final String dataTypeName;
    private final int order;

    private ExperimentEntryStatus entryStatus;
    private Long notebookExperimentTabId;
    private int columnOrder;
    private int columnSpan;
    private int entryHeight;
    private boolean collapsed;
    private boolean hidden;
    private String createdBy;
    private Date dateCreated;
    private Date approvalDueDate;
    private boolean entryRequiresESign;
    private boolean hasComments;
    private boolean removable;
    private String lastModifiedBy;
    private Date lastModifiedDate;
    private List<Long> relatedEntryIdList = new ArrayList<>();
    private boolean initializationRequired;
    private Set<Long> dependencySet = new HashSet<>();
    private String submittedBy;
    private Date submittedDate;
    private Long sourceEntryId;
    private boolean shownInTemplate;
    private String entrySingletonId;
    private boolean requiredEntry;
    private boolean renamable;
    private boolean requiresGrabberPlugin;
    private String description;
    private Long templateItemFulfilledTimestamp;
    private boolean createdFromTemplate;
    private final Map<String, String> attributeMap = new HashMap<>();

    protected ExperimentEntry(long notebookExperimentId, long experimentEntryId, String experimentEntryName,
            String dataTypeName, int order) {
        this.notebookExperimentId = notebookExperimentId;
        this.experimentEntryId = experimentEntryId;
        this.experimentEntryName = experimentEntryName;
        this.dataTypeName = dataTypeName;
        this.order = order;
    }

    public long getNotebookExperimentId() {
        return notebookExperimentId;
    }

    @Override
    public long getExperimentEntryId() {
        return experimentEntryId;
    }

    public String getExperimentEntryName() {
        return experimentEntryName;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public int getOrder() {
        return order;
    }

    public ExperimentEntryStatus getEntryStatus() {
        return entryStatus;
    }

    public void setEntryStatus(ExperimentEntryStatus entryStatus) {
        this.entryStatus = entryStatus;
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

    public int getEntryHeight() {
        return entryHeight;
    }

    public void setEntryHeight(int entryHeight) {
        this.entryHeight = entryHeight;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public Date getApprovalDueDate() {
        return approvalDueDate;
    }

    public void setApprovalDueDate(Date approvalDueDate) {
        this.approvalDueDate = approvalDueDate;
    }

    public boolean entryRequiresESign() {
        return entryRequiresESign;
    }

    public void setEntryRequiresESign(boolean entryRequiresESign) {
        this.entryRequiresESign = entryRequiresESign;
    }

    public boolean hasComments() {
        return hasComments;
    }

    public void setHasComments(boolean hasComments) {
        this.hasComments = hasComments;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(Date lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    /** The live list of related entry IDs. */
    public List<Long> getRelatedEntryIdList() {
        return relatedEntryIdList;
    }

    public void setRelatedEntryIdList(List<Long> relatedEntryIdList) {
        this.relatedEntryIdList = relatedEntryIdList == null ? new ArrayList<>() : new ArrayList<>(relatedEntryIdList);
    }

    public void addRelatedEntryId(Long experimentEntryId) {
        if (!relatedEntryIdList.contains(experimentEntryId)) {
            relatedEntryIdList.add(experimentEntryId);
        }
    }

    public boolean isInitializationRequired() {
        return initializationRequired;
    }

    public void setInitializationRequired(boolean initializationRequired) {
        this.initializationRequired = initializationRequired;
    }

    /** The live set of IDs of the entries this entry depends on. */
    public Set<Long> getDependencySet() {
        return dependencySet;
    }

    public void setDependencyIdList(Collection<Long> dependencyIdList) {
        this.dependencySet = dependencyIdList == null ? new HashSet<>() : new HashSet<>(dependencyIdList);
    }

    public void addDependency(long experimentEntryId) {
        dependencySet.add(experimentEntryId);
    }

    public void addDependency(EnbEntry entry) {
        dependencySet.add(entry.getExperimentEntryId());
    }

    public void removeDependency(EnbEntry entry) {
        dependencySet.remove(entry.getExperimentEntryId());
    }

    public String getSubmittedBy() {
        return submittedBy;
    }

    public void setSubmittedBy(String submittedBy) {
        this.submittedBy = submittedBy;
    }

    public Date getSubmittedDate() {
        return submittedDate;
    }

    public void setSubmittedDate(Date submittedDate) {
        this.submittedDate = submittedDate;
    }

    public Long getSourceEntryId() {
        return sourceEntryId;
    }

    public void setSourceEntryId(Long sourceEntryId) {
        this.sourceEntryId = sourceEntryId;
    }

    public boolean isShownInTemplate() {
        return shownInTemplate;
    }

    public void setShownInTemplate(boolean shownInTemplate) {
        this.shownInTemplate = shownInTemplate;
    }

    public String getEntrySingletonId() {
        return entrySingletonId;
    }

    public void setEntrySingletonId(String entrySingletonId) {
        this.entrySingletonId = entrySingletonId;
    }

    public boolean isRequiredEntry() {
        return requiredEntry;
    }

    public void setRequiredEntry(boolean requiredEntry) {
        this.requiredEntry = requiredEntry;
    }

    public boolean isRenamable() {
        return renamable;
    }

    public void setRenamable(boolean renamable) {
        this.renamable = renamable;
    }

    public boolean requiresGrabberPlugin() {
        return requiresGrabberPlugin;
    }

    public void setRequiresGrabberPlugin(boolean requiresGrabberPlugin) {
        this.requiresGrabberPlugin = requiresGrabberPlugin;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getTemplateItemFulfilledTimestamp() {
        return templateItemFulfilledTimestamp;
    }

    public void setTemplateItemFulfilledTimestamp(Long templateItemFulfilledTimestamp) {
        this.templateItemFulfilledTimestamp = templateItemFulfilledTimestamp;
    }

    public boolean isCreatedFromTemplate() {
        return createdFromTemplate;
    }

    public void setCreateFromTemplate(boolean createdFromTemplate) {
        this.createdFromTemplate = createdFromTemplate;
    }

    /** The live attribute map. */
    public Map<String, String> getAttributeMap() {
        return attributeMap;
    }

    public void setAttribute(String key, String value) {
        attributeMap.put(key, value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ExperimentEntry)) {
            return false;
        }
        return experimentEntryId == ((ExperimentEntry) o).experimentEntryId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(experimentEntryId);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + experimentEntryId + ", " + experimentEntryName + "]";
    }
}
