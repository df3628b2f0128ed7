// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.fielddefinition;

/** A numeric field holding Integer values, with optional bounds. */
public class VeloxIntegerFieldDefinition extends VeloxNumericFieldDefinition<Integer> {
	private static final long serialVersionUID = 1L;

	private Integer minValue;
	private Integer maxValue;

	public VeloxIntegerFieldDefinition() {
		super(FieldType.INTEGER);
	}

	public Integer getMinValue() {
		return minValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public Integer getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public static VeloxIntegerFieldDefinitionBuilder builder() {
		return new VeloxIntegerFieldDefinitionBuilder();
	}

	public static class VeloxIntegerFieldDefinitionBuilder extends Builder<Integer, VeloxIntegerFieldDefinition, VeloxIntegerFieldDefinitionBuilder> {
		protected VeloxIntegerFieldDefinitionBuilder() {
			super(new VeloxIntegerFieldDefinition());
		}

		public VeloxIntegerFieldDefinitionBuilder minValue(int minValue) {
			definition.setMinValue(minValue);
			return this;
		}

		public VeloxIntegerFieldDefinitionBuilder maxValue(int maxValue) {
			definition.setMaxValue(maxValue);
			return this;
		}
	}
}
