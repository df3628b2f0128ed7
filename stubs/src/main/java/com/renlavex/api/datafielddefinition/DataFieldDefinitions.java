// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datafielddefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The legacy field definitions and forms of one data type, keyed by name in insertion order. */
public class DataFieldDefinitions implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String dataTypeName;
	private final Map<String, DataFieldDefinition> definitions = new LinkedHashMap<>();
	private final Map<String, DataForm> forms = new LinkedHashMap<>();

	public DataFieldDefinitions(String dataTypeName) {
		this.dataTypeName = dataTypeName;
	}

	public String getDataTypeName() {
		return dataTypeName;
	}

	/** Adds the definition, replacing one with the same data field name. */
	public void set(DataFieldDefinition definition) {
		definitions.put(definition.dataFieldName, definition);
	}

	public DataFieldDefinition get(String dataFieldName) {
		return definitions.get(dataFieldName);
	}

	public List<DataFieldDefinition> getDataFieldDefinitionList() {
		return new ArrayList<>(definitions.values());
	}

	public List<String> getDataFieldNameList() {
		return new ArrayList<>(definitions.keySet());
	}

	/** Adds the form, replacing one with the same form name. */
	public void addDataForm(DataForm dataForm) {
		forms.put(dataForm.getName(), dataForm);
	}

	public DataForm getDataForm(String formName) {
		return forms.get(formName);
	}

	/** The forms in the order they were added. The stand-in ignores the flag. */
	public List<DataForm> getDataFormList(boolean flag) {
		return new ArrayList<>(forms.values());
	}
}
