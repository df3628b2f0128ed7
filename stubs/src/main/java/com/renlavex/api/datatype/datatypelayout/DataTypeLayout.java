// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.datatypelayout;

import com.renlavex.api.datatype.fielddefinition.FieldDefinitionPosition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A named layout of a data type: its tabs, the components on them and the field positions in the forms. */
public class DataTypeLayout implements Serializable {
	private static final long serialVersionUID = 1L;

	private String dataTypeName;
	private String layoutName;
	private String displayName;
	private String description;
	private int numberOfColumns;
	private boolean defaultLayout;
	private List<DataTypeTabDefinition> dataTypeTabDefinitionList = new ArrayList<>();

	public DataTypeLayout(String layoutName, String displayName, String description) {
		this.layoutName = layoutName;
		this.displayName = displayName;
		this.description = description;
	}

	public DataTypeLayout(String dataTypeName, String layoutName, String displayName, String description) {
		this(layoutName, displayName, description);
		this.dataTypeName = dataTypeName;
	}

	public String getDataTypeName() {
		return dataTypeName;
	}

	public void setDataTypeName(String dataTypeName) {
		this.dataTypeName = dataTypeName;
	}

	public String getLayoutName() {
		return layoutName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getNumberOfColumns() {
		return numberOfColumns;
	}

	public void setNumberOfColumns(int numberOfColumns) {
		this.numberOfColumns = numberOfColumns;
	}

	public boolean isDefaultLayout() {
		return defaultLayout;
	}

	public void setDefaultLayout(boolean defaultLayout) {
		this.defaultLayout = defaultLayout;
	}

	public List<DataTypeTabDefinition> getDataTypeTabDefinitionList() {
		return dataTypeTabDefinitionList;
	}

	public void setDataTypeTabDefinitionList(List<DataTypeTabDefinition> dataTypeTabDefinitionList) {
		this.dataTypeTabDefinitionList = new ArrayList<>();
		if (dataTypeTabDefinitionList != null) {
			this.dataTypeTabDefinitionList.addAll(dataTypeTabDefinitionList);
		}
	}

	/** Adds the tab, replacing one with the same tab name. */
	public void setDataTypeTabDefinition(DataTypeTabDefinition tab) {
		for (int i = 0; i < dataTypeTabDefinitionList.size(); i++) {
			String name = dataTypeTabDefinitionList.get(i).getTabName();
			if (name != null && name.equals(tab.getTabName())) {
				dataTypeTabDefinitionList.set(i, tab);
				return;
			}
		}
		dataTypeTabDefinitionList.add(tab);
	}

	/** The tab with the given name, or null. */
	public DataTypeTabDefinition getDataTypeTabDefinition(String tabName) {
		for (DataTypeTabDefinition tab : dataTypeTabDefinitionList) {
			if (tabName != null && tabName.equals(tab.getTabName())) {
				return tab;
			}
		}
		return null;
	}

	/** The components of all tabs, tab by tab. */
	public List<DataTypeLayoutComponent> getDataTypeLayoutComponentList() {
		List<DataTypeLayoutComponent> ret = new ArrayList<>();
		for (DataTypeTabDefinition tab : dataTypeTabDefinitionList) {
			ret.addAll(tab.getDataTypeLayoutComponentList());
		}
		return ret;
	}

	/** All forms of the layout, including forms inside tab components. */
	private List<DataFormComponent> getDataFormComponentList() {
		List<DataFormComponent> ret = new ArrayList<>();
		for (DataTypeLayoutComponent component : getDataTypeLayoutComponentList()) {
			collectForms(component, ret);
		}
		return ret;
	}

	private static void collectForms(DataTypeLayoutComponent component, List<DataFormComponent> into) {
		if (component instanceof DataFormComponent) {
			into.add((DataFormComponent) component);
		} else if (component instanceof TabLayoutComponent) {
			for (TabLayoutDefinition tab : ((TabLayoutComponent) component).getTabDefinitionList()) {
				if (tab.getLayoutComponent() != null) {
					collectForms(tab.getLayoutComponent(), into);
				}
			}
		}
	}

	/** The form with the given component name, or null. */
	public DataFormComponent getDataFormComponent(String componentName) {
		for (DataFormComponent form : getDataFormComponentList()) {
			if (componentName != null && componentName.equals(form.getComponentName())) {
				return form;
			}
		}
		return null;
	}

	/** The position of the named field in any form of the layout, or null. */
	public FieldDefinitionPosition getFieldDefinitionPosition(String dataFieldName) {
		for (DataFormComponent form : getDataFormComponentList()) {
			FieldDefinitionPosition position = form.getFieldDefinitionPosition(dataFieldName);
			if (position != null) {
				return position;
			}
		}
		return null;
	}

	public FieldDefinitionPosition getFieldDefinitionPosition(VeloxFieldDefinition<?> fieldDefinition) {
		return getFieldDefinitionPosition(fieldDefinition.getDataFieldName());
	}

	/** Removes the position of the named field from every form of the layout. */
	public void removeFieldPosition(String dataFieldName) {
		for (DataFormComponent form : getDataFormComponentList()) {
			form.getFieldDefinitionPositionList().removeIf(p -> dataFieldName != null && dataFieldName.equals(p.getDataFieldName()));
		}
	}

	/** The form that shows the given field, or null. */
	public DataFormComponent findFormForField(VeloxFieldDefinition<?> fieldDefinition) {
		for (DataFormComponent form : getDataFormComponentList()) {
			if (form.getFieldDefinitionPosition(fieldDefinition.getDataFieldName()) != null) {
				return form;
			}
		}
		return null;
	}
}
