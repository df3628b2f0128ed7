// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.datatypelayout;

import com.renlavex.api.datatype.fielddefinition.FieldDefinitionPosition;

import java.util.ArrayList;
import java.util.List;

/** A form on a layout: the positions of the fields it shows. */
public class DataFormComponent extends TabbableLayoutComponent {
	private static final long serialVersionUID = 1L;

	private List<FieldDefinitionPosition> fieldDefinitionPositionList = new ArrayList<>();

	public DataFormComponent(String componentName, String displayName) {
		super(componentName, displayName);
	}

	public List<FieldDefinitionPosition> getFieldDefinitionPositionList() {
		return fieldDefinitionPositionList;
	}

	/** Replaces all positions; each position is marked as belonging to this form. */
	public void setFieldDefinitionPositionList(List<FieldDefinitionPosition> fieldDefinitionPositionList) {
		this.fieldDefinitionPositionList = new ArrayList<>();
		if (fieldDefinitionPositionList != null) {
			for (FieldDefinitionPosition position : fieldDefinitionPositionList) {
				setFieldDefinitionPosition(position);
			}
		}
	}

	/** Adds the position, replacing one for the same data field; the position is marked as belonging to this form. */
	public void setFieldDefinitionPosition(FieldDefinitionPosition position) {
		position.setFormName(getComponentName());
		for (int i = 0; i < fieldDefinitionPositionList.size(); i++) {
			if (sameField(fieldDefinitionPositionList.get(i), position)) {
				fieldDefinitionPositionList.set(i, position);
				return;
			}
		}
		fieldDefinitionPositionList.add(position);
	}

	/** The position of the named field on this form, or null. */
	public FieldDefinitionPosition getFieldDefinitionPosition(String dataFieldName) {
		for (FieldDefinitionPosition position : fieldDefinitionPositionList) {
			if (dataFieldName != null && dataFieldName.equals(position.getDataFieldName())) {
				return position;
			}
		}
		return null;
	}

	private static boolean sameField(FieldDefinitionPosition a, FieldDefinitionPosition b) {
		return a.getDataFieldName() != null && a.getDataFieldName().equals(b.getDataFieldName());
	}

	public static DataFormComponentBuilder builder() {
		return new DataFormComponentBuilder();
	}

	public static class DataFormComponentBuilder extends Builder<DataFormComponent, DataFormComponentBuilder> {
		protected DataFormComponentBuilder() {
			super(new DataFormComponent(null, null));
		}
	}
}
