// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.fielddefinition;

/** Common part of date and date range fields; the default value is text (for example "@today" or epoch millis). */
public abstract class VeloxDateFieldDefinitionBase extends VeloxFieldDefinition<String> {
	private static final long serialVersionUID = 1L;

	private String dateTimeFormat;

	protected VeloxDateFieldDefinitionBase(FieldType dataFieldType) {
		super(dataFieldType);
	}

	public String getDateTimeFormat() {
		return dateTimeFormat;
	}

	public void setDateTimeFormat(String dateTimeFormat) {
		this.dateTimeFormat = dateTimeFormat;
	}
}
