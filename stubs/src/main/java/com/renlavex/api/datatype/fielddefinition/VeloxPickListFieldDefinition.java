// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.fielddefinition;

/** A text field whose values come from a named pick list. */
public class VeloxPickListFieldDefinition extends VeloxFieldDefinition<String> {
	private static final long serialVersionUID = 1L;

	private String pickListName;
	private boolean directEdit;
	private boolean linkOut;
	private String linkOutUrl;

	public VeloxPickListFieldDefinition() {
		super(FieldType.PICKLIST);
	}

	public String getPickListName() {
		return pickListName;
	}

	public void setPickListName(String pickListName) {
		this.pickListName = pickListName;
	}

	public boolean isDirectEdit() {
		return directEdit;
	}

	public void setDirectEdit(boolean directEdit) {
		this.directEdit = directEdit;
	}

	public boolean isLinkOut() {
		return linkOut;
	}

	public void setLinkOut(boolean linkOut) {
		this.linkOut = linkOut;
	}

	public String getLinkOutUrl() {
		return linkOutUrl;
	}

	public void setLinkOutUrl(String linkOutUrl) {
		this.linkOutUrl = linkOutUrl;
	}

	public static VeloxPickListFieldDefinitionBuilder builder() {
		return new VeloxPickListFieldDefinitionBuilder();
	}

	public static class VeloxPickListFieldDefinitionBuilder
			extends Builder<String, VeloxPickListFieldDefinition, VeloxPickListFieldDefinitionBuilder> {
		protected VeloxPickListFieldDefinitionBuilder() {
			super(new VeloxPickListFieldDefinition());
		}
	}
}
