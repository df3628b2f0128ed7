// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.fielddefinition;

/** A numeric field holding Double values, with optional bounds. */
public class VeloxDoubleFieldDefinition extends VeloxNumericFieldDefinition<Double> {
	private static final long serialVersionUID = 1L;

	private Double minValue;
	private Double maxValue;

	public VeloxDoubleFieldDefinition() {
		super(FieldType.DOUBLE);
	}

	public Double getMinValue() {
		return minValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	public Double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	private short precision;
	private DoubleFormat doubleFormat;

	public short getPrecision() {
		return precision;
	}

	public void setPrecision(short precision) {
		this.precision = precision;
	}

	public DoubleFormat getDoubleFormat() {
		return doubleFormat;
	}

	public void setDoubleFormat(DoubleFormat doubleFormat) {
		this.doubleFormat = doubleFormat;
	}

	/** Display format of a decimal field. The project names no constants of it. */
	public enum DoubleFormat {
	}

	public static VeloxDoubleFieldDefinitionBuilder builder() {
		return new VeloxDoubleFieldDefinitionBuilder();
	}

	public static class VeloxDoubleFieldDefinitionBuilder extends Builder<Double, VeloxDoubleFieldDefinition, VeloxDoubleFieldDefinitionBuilder> {
		protected VeloxDoubleFieldDefinitionBuilder() {
			super(new VeloxDoubleFieldDefinition());
		}

		public VeloxDoubleFieldDefinitionBuilder minValue(double minValue) {
			definition.setMinValue(minValue);
			return this;
		}

		public VeloxDoubleFieldDefinitionBuilder maxValue(double maxValue) {
			definition.setMaxValue(maxValue);
			return this;
		}
	}
}
