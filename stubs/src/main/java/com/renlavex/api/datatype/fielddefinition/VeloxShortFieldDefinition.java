// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.fielddefinition;

/** A numeric field holding Short values, with optional bounds. */
public class VeloxShortFieldDefinition extends VeloxNumericFieldDefinition<Short> {
	private static final long serialVersionUID = 1L;

	private Short minValue;
	private Short maxValue;

	public VeloxShortFieldDefinition() {
		super(FieldType.SHORT);
	}

	public Short getMinValue() {
		return minValue;
	}

	public void setMinValue(short minValue) {
		this.minValue = minValue;
	}

	public Short getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(short maxValue) {
		this.maxValue = maxValue;
	}

	public static VeloxShortFieldDefinitionBuilder builder() {
		return new VeloxShortFieldDefinitionBuilder();
	}

	public static class VeloxShortFieldDefinitionBuilder extends Builder<Short, VeloxShortFieldDefinition, VeloxShortFieldDefinitionBuilder> {
		protected VeloxShortFieldDefinitionBuilder() {
			super(new VeloxShortFieldDefinition());
		}

		public VeloxShortFieldDefinitionBuilder minValue(short minValue) {
			definition.setMinValue(minValue);
			return this;
		}

		public VeloxShortFieldDefinitionBuilder maxValue(short maxValue) {
			definition.setMaxValue(maxValue);
			return this;
		}
	}
}
