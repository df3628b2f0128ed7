// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datafielddefinition;

import java.util.Map;

/** Legacy selection list field definition. */
public class SelectionFieldDefinition extends DataFieldDefinition {
	private static final long serialVersionUID = 1L;

	public String defaultValue;
	public String pickList;
	public String listMode;
	public boolean multiSelect;
	public boolean directEdit;
	public Map<String, DependentDataFields> depFieldsMap;

	public SelectionFieldDefinition() {
		super(TYPE_SELECTION);
	}

	public String getPickList() {
		return pickList;
	}

	public void setPickList(String pickList) {
		this.pickList = pickList;
	}
}
