// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.plugin;

import com.renlavex.api.datatype.datatypelayout.DataFormComponent;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Configuration page made of fields: the field definitions and forms to show, and the field
 * values. Each setVeloxFieldDefinition / setDataFormComponent call adds one more item.
 */
public class ConfigurationFields extends ConfigurationDetails {

    private final List<VeloxFieldDefinition<?>> veloxFieldDefinitionList = new ArrayList<>();
    private final List<DataFormComponent> dataFormComponentList = new ArrayList<>();
    private Map<String, Object> fieldMap;

    public ConfigurationFields() {
    }

    public void setVeloxFieldDefinition(VeloxFieldDefinition<?> fieldDefinition) {
        veloxFieldDefinitionList.add(fieldDefinition);
    }

    public List<VeloxFieldDefinition<?>> getVeloxFieldDefinitionList() {
        return veloxFieldDefinitionList;
    }

    public void setDataFormComponent(DataFormComponent dataFormComponent) {
        dataFormComponentList.add(dataFormComponent);
    }

    public List<DataFormComponent> getDataFormComponentList() {
        return dataFormComponentList;
    }

    public Map<String, Object> getFieldMap() {
        return fieldMap;
    }

    public void setFieldMap(Map<String, Object> fieldMap) {
        this.fieldMap = fieldMap;
    }
}
