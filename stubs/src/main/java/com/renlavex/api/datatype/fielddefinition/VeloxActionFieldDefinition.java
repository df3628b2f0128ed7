// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.fielddefinition;

/** An action (button) field. */
public class VeloxActionFieldDefinition extends VeloxFieldDefinition<String> {
	private static final long serialVersionUID = 1L;

	public VeloxActionFieldDefinition() {
		super(FieldType.ACTION);
	}

	public static VeloxActionFieldDefinitionBuilder builder() {
		return new VeloxActionFieldDefinitionBuilder();
	}

	public static class VeloxActionFieldDefinitionBuilder
			extends Builder<String, VeloxActionFieldDefinition, VeloxActionFieldDefinitionBuilder> {
		protected VeloxActionFieldDefinitionBuilder() {
			super(new VeloxActionFieldDefinition());
		}
	}
}
