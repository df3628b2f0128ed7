// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.datatypelayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A tab of a data type layout and the components on it. */
public class DataTypeTabDefinition implements Serializable {
	private static final long serialVersionUID = 1L;

	private String tabName;
	private String tabDisplayName;
	private int tabOrder;
	private List<DataTypeLayoutComponent> dataTypeLayoutComponentList = new ArrayList<>();

	public DataTypeTabDefinition(String tabName, String tabDisplayName) {
		this.tabName = tabName;
		this.tabDisplayName = tabDisplayName;
	}

	public String getTabName() {
		return tabName;
	}

	public String getTabDisplayName() {
		return tabDisplayName;
	}

	public int getTabOrder() {
		return tabOrder;
	}

	public void setTabOrder(int tabOrder) {
		this.tabOrder = tabOrder;
	}

	public List<DataTypeLayoutComponent> getDataTypeLayoutComponentList() {
		return dataTypeLayoutComponentList;
	}

	/** Replaces all components; each is marked as sitting on this tab. */
	public void setDataTypeLayoutComponentList(List<? extends DataTypeLayoutComponent> dataTypeLayoutComponentList) {
		this.dataTypeLayoutComponentList = new ArrayList<>();
		if (dataTypeLayoutComponentList != null) {
			for (DataTypeLayoutComponent component : dataTypeLayoutComponentList) {
				setDataTypeLayoutComponent(component);
			}
		}
	}

	/** Adds the component, replacing one with the same component name; it is marked as sitting on this tab. */
	public void setDataTypeLayoutComponent(DataTypeLayoutComponent component) {
		component.setParentTabName(tabName);
		for (int i = 0; i < dataTypeLayoutComponentList.size(); i++) {
			String name = dataTypeLayoutComponentList.get(i).getComponentName();
			if (name != null && name.equals(component.getComponentName())) {
				dataTypeLayoutComponentList.set(i, component);
				return;
			}
		}
		dataTypeLayoutComponentList.add(component);
	}
}
