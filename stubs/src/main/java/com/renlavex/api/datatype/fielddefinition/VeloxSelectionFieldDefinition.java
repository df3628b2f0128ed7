// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.fielddefinition;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** A text field filled by choosing from a list (pick list, report, plugin, users...). */
public class VeloxSelectionFieldDefinition extends VeloxFieldDefinition<String> {
	private static final long serialVersionUID = 1L;

	private String pickList;
	private String listMode;
	private String report;
	private String plugin;
	private String groupForUsers;
	private boolean directEdit;
	private boolean multiSelect;
	private boolean autoSort;
	private boolean autoSize;
	private boolean hideDisabledFields;
	private boolean linkOut;
	private String linkOutUrl;
	private List<String> autoClearFieldList;
	private Map<String, String> colorMapping;
	private Map<String, Set<String>> dependentFieldMap;

	public VeloxSelectionFieldDefinition() {
		super(FieldType.SELECTION);
	}

	public String getPickList() {
		return pickList;
	}

	public void setPickList(String pickList) {
		this.pickList = pickList;
	}

	public String getListMode() {
		return listMode;
	}

	public void setListMode(String listMode) {
		this.listMode = listMode;
	}

	public String getReport() {
		return report;
	}

	public void setReport(String report) {
		this.report = report;
	}

	public String getPlugin() {
		return plugin;
	}

	public void setPlugin(String plugin) {
		this.plugin = plugin;
	}

	public String getGroupForUsers() {
		return groupForUsers;
	}

	public void setGroupForUsers(String groupForUsers) {
		this.groupForUsers = groupForUsers;
	}

	public boolean isDirectEdit() {
		return directEdit;
	}

	public void setDirectEdit(boolean directEdit) {
		this.directEdit = directEdit;
	}

	public boolean isMultiSelect() {
		return multiSelect;
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	public boolean isAutoSort() {
		return autoSort;
	}

	public void setAutoSort(boolean autoSort) {
		this.autoSort = autoSort;
	}

	public boolean isAutoSize() {
		return autoSize;
	}

	public void setAutoSize(boolean autoSize) {
		this.autoSize = autoSize;
	}

	public boolean isHideDisabledFields() {
		return hideDisabledFields;
	}

	public void setHideDisabledFields(boolean hideDisabledFields) {
		this.hideDisabledFields = hideDisabledFields;
	}

	public boolean isLinkOut() {
		return linkOut;
	}

	public void setLinkOut(boolean linkOut) {
		this.linkOut = linkOut;
	}

	public String getLinkOutUrl() {
		return linkOutUrl;
	}

	public void setLinkOutUrl(String linkOutUrl) {
		this.linkOutUrl = linkOutUrl;
	}

	public List<String> getAutoClearFieldList() {
		return autoClearFieldList;
	}

	public void setAutoClearFieldList(List<String> autoClearFieldList) {
		this.autoClearFieldList = autoClearFieldList;
	}

	public Map<String, String> getColorMapping() {
		return colorMapping;
	}

	public void setColorMapping(Map<String, String> colorMapping) {
		this.colorMapping = colorMapping;
	}

	public Map<String, Set<String>> getDependentFieldMap() {
		return dependentFieldMap;
	}

	public void setDependentFieldMap(Map<String, Set<String>> dependentFieldMap) {
		this.dependentFieldMap = dependentFieldMap;
	}

	public static VeloxSelectionFieldDefinitionBuilder builder() {
		return new VeloxSelectionFieldDefinitionBuilder();
	}

	public static class VeloxSelectionFieldDefinitionBuilder
			extends Builder<String, VeloxSelectionFieldDefinition, VeloxSelectionFieldDefinitionBuilder> {
		protected VeloxSelectionFieldDefinitionBuilder() {
			super(new VeloxSelectionFieldDefinition());
		}
	}
}
