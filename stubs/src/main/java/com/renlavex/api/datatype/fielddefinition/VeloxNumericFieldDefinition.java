// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.fielddefinition;

/** Common parent of the numeric field definitions. */
public abstract class VeloxNumericFieldDefinition<T extends Number> extends VeloxFieldDefinition<T> {
	private static final long serialVersionUID = 1L;

	protected VeloxNumericFieldDefinition(FieldType dataFieldType) {
		super(dataFieldType);
	}
}
