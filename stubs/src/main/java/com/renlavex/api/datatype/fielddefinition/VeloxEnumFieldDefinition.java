// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.fielddefinition;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** A field whose value is the index (short) of one of its values. */
public class VeloxEnumFieldDefinition extends VeloxFieldDefinition<Short> {
	private static final long serialVersionUID = 1L;

	private String[] values;
	private boolean hideDisabledFields;
	private List<String> autoClearFieldList;
	private Map<String, String> colorMapping;
	private Map<Short, Set<String>> dependentFieldMap;

	public VeloxEnumFieldDefinition() {
		super(FieldType.ENUM);
	}

	public String[] getValues() {
		return values;
	}

	public void setValues(String[] values) {
		this.values = values;
	}

	/** The value text at the given index, or null when there is no such value. */
	public String getEnumString(short index) {
		if (values == null || index < 0 || index >= values.length) {
			return null;
		}
		return values[index];
	}

	public boolean isHideDisabledFields() {
		return hideDisabledFields;
	}

	public void setHideDisabledFields(boolean hideDisabledFields) {
		this.hideDisabledFields = hideDisabledFields;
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

	public Map<Short, Set<String>> getDependentFieldMap() {
		return dependentFieldMap;
	}

	public void setDependentFieldMap(Map<Short, Set<String>> dependentFieldMap) {
		this.dependentFieldMap = dependentFieldMap;
	}

	public static VeloxEnumFieldDefinitionBuilder builder() {
		return new VeloxEnumFieldDefinitionBuilder();
	}

	public static class VeloxEnumFieldDefinitionBuilder
			extends Builder<Short, VeloxEnumFieldDefinition, VeloxEnumFieldDefinitionBuilder> {
		protected VeloxEnumFieldDefinitionBuilder() {
			super(new VeloxEnumFieldDefinition());
		}

		public VeloxEnumFieldDefinitionBuilder values(String[] values) {
			definition.setValues(values);
			return this;
		}
	}
}
