// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.fielddefinition;

/** A text field. */
public class VeloxStringFieldDefinition extends VeloxFieldDefinition<String> {
	private static final long serialVersionUID = 1L;

	private Integer maxLength;
	private int numLines;
	private boolean htmlEditor;
	private boolean autoSize;
	private boolean linkOut;
	private String linkOutUrl;
	private StringFormat stringFormat;

	public VeloxStringFieldDefinition() {
		super(FieldType.STRING);
	}

	/** Display format of a text field. The project names no constants of it. */
	public enum StringFormat {
	}

	public Integer getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public int getNumLines() {
		return numLines;
	}

	public void setNumLines(int numLines) {
		this.numLines = numLines;
	}

	public boolean isHtmlEditor() {
		return htmlEditor;
	}

	public void setHtmlEditor(boolean htmlEditor) {
		this.htmlEditor = htmlEditor;
	}

	public boolean isAutoSize() {
		return autoSize;
	}

	public void setAutoSize(boolean autoSize) {
		this.autoSize = autoSize;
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

	public StringFormat getStringFormat() {
		return stringFormat;
	}

	public void setStringFormat(StringFormat stringFormat) {
		this.stringFormat = stringFormat;
	}

	public static VeloxStringFieldDefinitionBuilder builder() {
		return new VeloxStringFieldDefinitionBuilder();
	}

	public static class VeloxStringFieldDefinitionBuilder
			extends Builder<String, VeloxStringFieldDefinition, VeloxStringFieldDefinitionBuilder> {
		protected VeloxStringFieldDefinitionBuilder() {
			super(new VeloxStringFieldDefinition());
		}

		public VeloxStringFieldDefinitionBuilder maxLength(int maxLength) {
			definition.setMaxLength(maxLength);
			return this;
		}
	}
}
