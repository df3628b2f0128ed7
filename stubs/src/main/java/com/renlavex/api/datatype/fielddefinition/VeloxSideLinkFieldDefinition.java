// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.fielddefinition;

/** A field holding the record id of a record of another (linked) data type. */
public class VeloxSideLinkFieldDefinition extends VeloxFieldDefinition<Long> {
	private static final long serialVersionUID = 1L;

	private String linkedDataTypeName;

	public VeloxSideLinkFieldDefinition() {
		super(FieldType.SIDE_LINK);
	}

	public String getLinkedDataTypeName() {
		return linkedDataTypeName;
	}

	public void setLinkedDataTypeName(String linkedDataTypeName) {
		this.linkedDataTypeName = linkedDataTypeName;
	}
}
