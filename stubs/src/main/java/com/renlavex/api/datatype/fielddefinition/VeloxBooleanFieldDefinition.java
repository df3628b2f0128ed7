// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.fielddefinition;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** A true/false field. The dependent field map names, per value, the fields that value disables. */
public class VeloxBooleanFieldDefinition extends VeloxFieldDefinition<Boolean> {
	private static final long serialVersionUID = 1L;

	private boolean hideDisabledFields;
	private Map<Boolean, Set<String>> dependentFieldMap = new HashMap<>();

	public VeloxBooleanFieldDefinition() {
		super(FieldType.BOOLEAN);
	}

	public boolean isHideDisabledFields() {
		return hideDisabledFields;
	}

	public void setHideDisabledFields(boolean hideDisabledFields) {
		this.hideDisabledFields = hideDisabledFields;
	}

	public Map<Boolean, Set<String>> getDependentFieldMap() {
		return dependentFieldMap;
	}

	public void setDependentFieldMap(Map<Boolean, Set<String>> dependentFieldMap) {
		this.dependentFieldMap = dependentFieldMap;
	}

	/** Records that the given value disables the named fields. */
	public void addDependentField(Boolean value, String... dataFieldNames) {
		if (dependentFieldMap == null) {
			dependentFieldMap = new HashMap<>();
		}
		Set<String> names = dependentFieldMap.computeIfAbsent(value, k -> new HashSet<>());
		for (String name : dataFieldNames) {
			names.add(name);
		}
	}

	public static VeloxBooleanFieldDefinitionBuilder builder() {
		return new VeloxBooleanFieldDefinitionBuilder();
	}

	public static class VeloxBooleanFieldDefinitionBuilder
			extends Builder<Boolean, VeloxBooleanFieldDefinition, VeloxBooleanFieldDefinitionBuilder> {
		protected VeloxBooleanFieldDefinitionBuilder() {
			super(new VeloxBooleanFieldDefinition());
		}
	}
}
