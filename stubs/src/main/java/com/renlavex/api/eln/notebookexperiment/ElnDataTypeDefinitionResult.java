// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.eln.notebookexperiment;

import com.renlavex.api.datatype.DataTypeDefinition;

import java.util.Map;

/**
 * Data type definitions of experiment entries, by data type name and by entry ID.
 */
public class ElnDataTypeDefinitionResult {
    private final Map<String, DataTypeDefinition> dataTypeNameMap;
    private final Map<Long, DataTypeDefinition> entryIdMap;

    public ElnDataTypeDefinitionResult(Map<String, DataTypeDefinition> dataTypeNameMap,
            Map<Long, DataTypeDefinition> entryIdMap) {
        this.dataTypeNameMap = dataTypeNameMap;
        this.entryIdMap = entryIdMap;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Map<String, DataTypeDefinition> getDataTypeNameMap() {
        return dataTypeNameMap;
    }

    public Map<Long, DataTypeDefinition> getEntryIdMap() {
        return entryIdMap;
    }

    public static class Builder {
        private Map<String, DataTypeDefinition> dataTypeNameMap;
        private Map<Long, DataTypeDefinition> entryIdMap;

        public Builder dataTypeNameMap(Map<String, DataTypeDefinition> dataTypeNameMap) {
            this.dataTypeNameMap = dataTypeNameMap;
            return this;
        }

        public Builder entryIdMap(Map<Long, DataTypeDefinition> entryIdMap) {
            this.entryIdMap = entryIdMap;
            return this;
        }

        public ElnDataTypeDefinitionResult build() {
            return new ElnDataTypeDefinitionResult(dataTypeNameMap, entryIdMap);
        }
    }
}
