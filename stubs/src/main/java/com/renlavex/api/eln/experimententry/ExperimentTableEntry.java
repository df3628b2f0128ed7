// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.experimententry;

import com.renlavex.api.datatype.pojo.TableColumn;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ExperimentTableEntry extends ExperimentEntry {
    private List<TableColumn> tableColumnList;
    private Long autoRunPluginFieldSetId;
    private String dataTypeLayoutName;
    private String enbBaseDataType;
    private boolean existingFieldRemovable;
    private boolean fieldAddable;
    private List<String> extensionTypeList;
    private List<Long> fieldSetIdList = new ArrayList<>();
    private Set<String> templateFieldNameSet;

    public ExperimentTableEntry(long notebookExperimentId, long experimentEntryId, String experimentEntryName,
            String dataTypeName, int order) {
        super(notebookExperimentId, experimentEntryId, experimentEntryName, dataTypeName, order);
    }

    @Override
    public EnbEntryType getEnbEntryType() {
        return EnbEntryType.Table;
    }

    public List<TableColumn> getTableColumnList() {
        return tableColumnList;
    }

    public void setTableColumnList(List<TableColumn> tableColumnList) {
        this.tableColumnList = tableColumnList;
    }

    public Long getAutoRunPluginFieldSetId() {
        return autoRunPluginFieldSetId;
    }

    public void setAutoRunPluginFieldSetId(Long autoRunPluginFieldSetId) {
        this.autoRunPluginFieldSetId = autoRunPluginFieldSetId;
    }

    public String getDataTypeLayoutName() {
        return dataTypeLayoutName;
    }

    public void setDataTypeLayoutName(String dataTypeLayoutName) {
        this.dataTypeLayoutName = dataTypeLayoutName;
    }

    public String getEnbBaseDataType() {
        return enbBaseDataType;
    }

    public void setEnbBaseDataType(String enbBaseDataType) {
        this.enbBaseDataType = enbBaseDataType;
    }

    public boolean isExistingFieldRemovable() {
        return existingFieldRemovable;
    }

    public void setExistingFieldRemovable(boolean existingFieldRemovable) {
        this.existingFieldRemovable = existingFieldRemovable;
    }

    public boolean isFieldAddable() {
        return fieldAddable;
    }

    public void setFieldAddable(boolean fieldAddable) {
        this.fieldAddable = fieldAddable;
    }

    public List<String> getExtensionTypeList() {
        return extensionTypeList;
    }

    public void setExtensionTypeList(List<String> extensionTypeList) {
        this.extensionTypeList = extensionTypeList;
    }

    /** The live list of field set IDs on this entry. */
    public List<Long> getFieldSetIdList() {
        return fieldSetIdList;
    }

    public void setFieldSetIdList(List<Long> fieldSetIdList) {
        this.fieldSetIdList = fieldSetIdList == null ? new ArrayList<>() : new ArrayList<>(fieldSetIdList);
    }

    public void addFieldSetId(Long fieldSetId) {
        if (!fieldSetIdList.contains(fieldSetId)) {
            fieldSetIdList.add(fieldSetId);
        }
    }

    public Set<String> getTemplateFieldNameSet() {
        return templateFieldNameSet;
    }

    public void setTemplateFieldNameSet(Set<String> templateFieldNameSet) {
        this.templateFieldNameSet = templateFieldNameSet;
    }
}
