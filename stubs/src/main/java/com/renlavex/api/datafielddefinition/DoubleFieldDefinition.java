// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datafielddefinition;

/** Legacy double field definition. */
public class DoubleFieldDefinition extends DataFieldDefinition {
	private static final long serialVersionUID = 1L;

	public Double defaultValue;
	public Double minValue;
	public Double maxValue;

	public DoubleFieldDefinition() {
		super(TYPE_DOUBLE);
	}
}
