// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.fielddefinition;

/** A date field. */
public class VeloxDateFieldDefinition extends VeloxDateFieldDefinitionBase {
	private static final long serialVersionUID = 1L;

	private boolean staticDate;

	public VeloxDateFieldDefinition() {
		super(FieldType.DATE);
	}

	public boolean isStaticDate() {
		return staticDate;
	}

	public void setStaticDate(boolean staticDate) {
		this.staticDate = staticDate;
	}

	public static VeloxDateFieldDefinitionBuilder builder() {
		return new VeloxDateFieldDefinitionBuilder();
	}

	public static class VeloxDateFieldDefinitionBuilder
			extends Builder<String, VeloxDateFieldDefinition, VeloxDateFieldDefinitionBuilder> {
		protected VeloxDateFieldDefinitionBuilder() {
			super(new VeloxDateFieldDefinition());
		}

		public VeloxDateFieldDefinitionBuilder dateTimeFormat(String dateTimeFormat) {
			definition.setDateTimeFormat(dateTimeFormat);
			return this;
		}
	}
}
