// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.fielddefinition;

/** A numeric field holding Long values, with optional bounds. */
public class VeloxLongFieldDefinition extends VeloxNumericFieldDefinition<Long> {
	private static final long serialVersionUID = 1L;

	private Long minValue;
	private Long maxValue;

	public VeloxLongFieldDefinition() {
		super(FieldType.LONG);
	}

	public Long getMinValue() {
		return minValue;
	}

	public void setMinValue(long minValue) {
		this.minValue = minValue;
	}

	public Long getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(long maxValue) {
		this.maxValue = maxValue;
	}

	public static VeloxLongFieldDefinitionBuilder builder() {
		return new VeloxLongFieldDefinitionBuilder();
	}

	public static class VeloxLongFieldDefinitionBuilder extends Builder<Long, VeloxLongFieldDefinition, VeloxLongFieldDefinitionBuilder> {
		protected VeloxLongFieldDefinitionBuilder() {
			super(new VeloxLongFieldDefinition());
		}

		public VeloxLongFieldDefinitionBuilder minValue(long minValue) {
			definition.setMinValue(minValue);
			return this;
		}

		public VeloxLongFieldDefinitionBuilder maxValue(long maxValue) {
			definition.setMaxValue(maxValue);
			return this;
		}
	}
}
