// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datafielddefinition;

/**
 * Fields every data type carries. The names are those the project's own in-memory host
 * (DataTypeDefinitionMock) creates for every type.
 */
public enum SystemField {
	RecordId, DateCreated, DataRecordName, CreatedBy, VeloxLastModifiedDate, VeloxLastModifiedBy;

	/** True when the name (ignoring case) is one of the system field names. */
	public static boolean isSystemDefined(String dataFieldName) {
		if (dataFieldName == null) {
			return false;
		}
		for (SystemField field : values()) {
			if (field.name().equalsIgnoreCase(dataFieldName)) {
				return true;
			}
		}
		return false;
	}
}
