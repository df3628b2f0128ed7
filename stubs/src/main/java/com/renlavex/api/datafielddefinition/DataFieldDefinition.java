// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datafielddefinition;

import java.io.Serializable;

/**
 * Legacy field definition. Its attributes are public fields that callers read and write directly
 * (partly by reflection on the field names), so the names below are part of the contract.
 * dataFieldType holds a type code set by each subclass.
 */
public abstract class DataFieldDefinition implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Type codes of the stand-in; index into TYPE_NAMES. */
	static final short TYPE_ACTION = 0;
	static final short TYPE_BOOLEAN = 1;
	static final short TYPE_DATE = 2;
	static final short TYPE_DOUBLE = 3;
	static final short TYPE_ENUM = 4;
	static final short TYPE_FILE = 5;
	static final short TYPE_IDENTIFIER = 6;
	static final short TYPE_INTEGER = 7;
	static final short TYPE_LONG = 8;
	static final short TYPE_PARENTLINK = 9;
	static final short TYPE_PICKLIST = 10;
	static final short TYPE_SELECTION = 11;
	static final short TYPE_SHORT = 12;
	static final short TYPE_STRING = 13;

	private static final String[] TYPE_NAMES = { "Action", "Boolean", "Date", "Double", "Enum", "File", "Identifier",
			"Integer", "Long", "Parent Link", "Pick List", "Selection", "Short", "String" };

	public String dataTypeName;
	public String dataFieldName;
	public String displayName;
	public String description;
	public String formName;
	public String columnName;
	public String tag;
	public short dataFieldType;
	public boolean required;
	public boolean visible = true;
	public boolean editable = true;
	public boolean approveEdit;
	public boolean identifier;
	public boolean sortKey;
	public boolean workflowOnlyEditing;
	public int formCol;
	public int formColSpan;
	public int order;

	protected DataFieldDefinition(short dataFieldType) {
		this.dataFieldType = dataFieldType;
	}

	/** Readable name of a type code; "Unknown" for a code the stand-in does not know. */
	public static String getStringForType(short dataFieldType) {
		if (dataFieldType < 0 || dataFieldType >= TYPE_NAMES.length) {
			return "Unknown";
		}
		return TYPE_NAMES[dataFieldType];
	}

	/** True when the field is one of the fields every data type has (see SystemField). */
	public boolean isSystemDefined() {
		return SystemField.isSystemDefined(dataFieldName);
	}

	public String getTag() {
		return tag;
	}

	public short getDataFieldType() {
		return dataFieldType;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + dataTypeName + "." + dataFieldName + "]";
	}
}
