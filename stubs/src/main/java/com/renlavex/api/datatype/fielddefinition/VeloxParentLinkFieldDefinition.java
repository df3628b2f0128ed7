// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.fielddefinition;

/** A field linking a record to a parent record. */
public class VeloxParentLinkFieldDefinition extends VeloxFieldDefinition<String> {
	private static final long serialVersionUID = 1L;

	public VeloxParentLinkFieldDefinition() {
		super(FieldType.PARENTLINK);
	}

	public static VeloxParentLinkFieldDefinitionBuilder builder() {
		return new VeloxParentLinkFieldDefinitionBuilder();
	}

	public static class VeloxParentLinkFieldDefinitionBuilder
			extends Builder<String, VeloxParentLinkFieldDefinition, VeloxParentLinkFieldDefinitionBuilder> {
		protected VeloxParentLinkFieldDefinitionBuilder() {
			super(new VeloxParentLinkFieldDefinition());
		}
	}
}
