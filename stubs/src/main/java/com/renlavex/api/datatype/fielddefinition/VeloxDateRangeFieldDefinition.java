// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.fielddefinition;

/** A date range field. */
public class VeloxDateRangeFieldDefinition extends VeloxDateFieldDefinitionBase {
	private static final long serialVersionUID = 1L;

	private boolean isStatic;

	public VeloxDateRangeFieldDefinition() {
		super(FieldType.DATE_RANGE);
	}

	public boolean isStatic() {
		return isStatic;
	}

	public void setStatic(boolean isStatic) {
		this.isStatic = isStatic;
	}

	public static VeloxDateRangeFieldDefinitionBuilder builder() {
		return new VeloxDateRangeFieldDefinitionBuilder();
	}

	public static class VeloxDateRangeFieldDefinitionBuilder
			extends Builder<String, VeloxDateRangeFieldDefinition, VeloxDateRangeFieldDefinitionBuilder> {
		protected VeloxDateRangeFieldDefinitionBuilder() {
			super(new VeloxDateRangeFieldDefinition());
		}

		public VeloxDateRangeFieldDefinitionBuilder dateTimeFormat(String dateTimeFormat) {
			definition.setDateTimeFormat(dateTimeFormat);
			return this;
		}
	}
}
