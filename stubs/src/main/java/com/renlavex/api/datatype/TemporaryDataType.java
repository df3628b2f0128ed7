// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype;

import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A data type that exists only for a dialog or table: names, one layout and field definitions
 * (kept in insertion order, keyed by data field name).
 */
public class TemporaryDataType implements Serializable {
	private static final long serialVersionUID = 1L;

	private String dataTypeName;
	private String displayName;
	private String pluralDisplayName;
	private DataTypeLayout dataTypeLayout;
	private final Map<String, VeloxFieldDefinition<?>> fieldDefinitions = new LinkedHashMap<>();

	public TemporaryDataType(String dataTypeName, String displayName) {
		this(dataTypeName, displayName, displayName);
	}

	public TemporaryDataType(String dataTypeName, String displayName, String pluralDisplayName) {
		this.dataTypeName = dataTypeName;
		this.displayName = displayName;
		this.pluralDisplayName = pluralDisplayName;
	}

	public String getDataTypeName() {
		return dataTypeName;
	}

	public void setDataTypeName(String dataTypeName) {
		this.dataTypeName = dataTypeName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getPluralDisplayName() {
		return pluralDisplayName;
	}

	public void setPluralDisplayName(String pluralDisplayName) {
		this.pluralDisplayName = pluralDisplayName;
	}

	public DataTypeLayout getDataTypeLayout() {
		return dataTypeLayout;
	}

	public void setDataTypeLayout(DataTypeLayout dataTypeLayout) {
		this.dataTypeLayout = dataTypeLayout;
	}

	public List<VeloxFieldDefinition<?>> getVeloxFieldDefinitionList() {
		return new ArrayList<>(fieldDefinitions.values());
	}

	/** Replaces all field definitions with the given ones. */
	public void setVeloxFieldDefinitionList(Collection<? extends VeloxFieldDefinition<?>> veloxFieldDefinitionList) {
		fieldDefinitions.clear();
		if (veloxFieldDefinitionList != null) {
			for (VeloxFieldDefinition<?> def : veloxFieldDefinitionList) {
				setVeloxFieldDefinition(def);
			}
		}
	}

	/** Adds the definition, replacing one with the same data field name. A null definition is ignored. */
	public void setVeloxFieldDefinition(VeloxFieldDefinition<?> veloxFieldDefinition) {
		if (veloxFieldDefinition == null) {
			return;
		}
		fieldDefinitions.put(veloxFieldDefinition.getDataFieldName(), veloxFieldDefinition);
	}

	public VeloxFieldDefinition<?> getVeloxFieldDefinition(String dataFieldName) {
		return fieldDefinitions.get(dataFieldName);
	}
}
