// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.fielddefinition;

import com.renlavex.api.datafielddefinition.FontSize;
import com.renlavex.api.datafielddefinition.TextDecoration;
import com.renlavex.api.user.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Objects;

/**
 * Base of the typed field definitions. A plain serializable value object: it holds what it is given.
 * Two definitions are equal when they name the same data type and data field.
 *
 * @param <T> type of the default value
 */
public abstract class VeloxFieldDefinition<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Kind of a field. */
	public enum FieldType {
		ACTION, AUTO_ACCESSION, BOOLEAN, CHILDLINK, DATE, DATE_RANGE, DOUBLE, ENUM, IDENTIFIER, INTEGER,
		LINK, LONG, MULTIPARENTLINK, PARENTLINK, PICKLIST, SELECTION, SHORT, SIDE_LINK, STRING;

		/** Numeric code of the type (its position in this enum). */
		public int getIndex() {
			return ordinal();
		}

		/** Name of the type as stored; the stand-in uses the constant name. */
		public String getDbFieldType() {
			return name();
		}

		/** Readable name, e.g. "Auto Accession" for AUTO_ACCESSION. */
		public String getDisplayName() {
			StringBuilder sb = new StringBuilder();
			for (String part : name().split("_")) {
				if (sb.length() > 0) {
					sb.append(' ');
				}
				sb.append(part.charAt(0)).append(part.substring(1).toLowerCase());
			}
			return sb.toString();
		}
	}

	private final FieldType dataFieldType;
	private long dataFieldId;
	private String dataTypeName;
	private String dataFieldName;
	private String columnName;
	private String displayName;
	private String description;
	private String tag;
	private T defaultValue;
	private boolean required;
	private boolean editable = true;
	private boolean visible = true;
	private boolean identifier;
	private int identifierOrder;
	private boolean systemField;
	private boolean approveEdit;
	private boolean boldFont;
	private boolean italicFont;
	private FontSize fontSize;
	private TextDecoration textDecoration;
	private SortDirection sortDirection;
	/** -1 means the field takes no part in the default sort. */
	private int sortOrder = -1;
	private boolean keyField;
	private boolean removable;
	private boolean restricted;
	private boolean workflowOnlyEditing;
	private boolean forPluginUseOnly;
	private Boolean uniqueValue = Boolean.FALSE;

	protected VeloxFieldDefinition(FieldType dataFieldType) {
		this.dataFieldType = dataFieldType;
	}

	// ---- static helpers --------------------------------------------------------------------

	/** For an extension field name "ExtType.FieldName" returns "ExtType"; null when there is no dot. */
	public static String getExtensionDataTypeName(String dataFieldName) {
		if (dataFieldName == null) {
			return null;
		}
		int dot = dataFieldName.indexOf('.');
		return dot < 0 ? null : dataFieldName.substring(0, dot);
	}

	/** For an extension field name "ExtType.FieldName" returns "FieldName"; the name itself when there is no dot. */
	public static String getExtensionDataFieldName(String dataFieldName) {
		if (dataFieldName == null) {
			return null;
		}
		int dot = dataFieldName.indexOf('.');
		return dot < 0 ? dataFieldName : dataFieldName.substring(dot + 1);
	}

	public static VeloxActionFieldDefinition.VeloxActionFieldDefinitionBuilder actionFieldBuilder() {
		return VeloxActionFieldDefinition.builder();
	}

	public static VeloxBooleanFieldDefinition.VeloxBooleanFieldDefinitionBuilder booleanFieldBuilder() {
		return VeloxBooleanFieldDefinition.builder();
	}

	public static VeloxDateFieldDefinition.VeloxDateFieldDefinitionBuilder dateFieldBuilder() {
		return VeloxDateFieldDefinition.builder();
	}

	public static VeloxDoubleFieldDefinition.VeloxDoubleFieldDefinitionBuilder doubleFieldBuilder() {
		return VeloxDoubleFieldDefinition.builder();
	}

	public static VeloxEnumFieldDefinition.VeloxEnumFieldDefinitionBuilder enumFieldBuilder() {
		return VeloxEnumFieldDefinition.builder();
	}

	public static VeloxIntegerFieldDefinition.VeloxIntegerFieldDefinitionBuilder integerFieldBuilder() {
		return VeloxIntegerFieldDefinition.builder();
	}

	public static VeloxLongFieldDefinition.VeloxLongFieldDefinitionBuilder longFieldBuilder() {
		return VeloxLongFieldDefinition.builder();
	}

	public static VeloxPickListFieldDefinition.VeloxPickListFieldDefinitionBuilder pickListFieldBuilder() {
		return VeloxPickListFieldDefinition.builder();
	}

	public static VeloxSelectionFieldDefinition.VeloxSelectionFieldDefinitionBuilder selectionFieldBuilder() {
		return VeloxSelectionFieldDefinition.builder();
	}

	public static VeloxShortFieldDefinition.VeloxShortFieldDefinitionBuilder shortFieldBuilder() {
		return VeloxShortFieldDefinition.builder();
	}

	public static VeloxStringFieldDefinition.VeloxStringFieldDefinitionBuilder stringFieldBuilder() {
		return VeloxStringFieldDefinition.builder();
	}

	/** A position builder for this field, with the data field name already filled in. */
	public FieldDefinitionPosition.FieldDefinitionPositionBuilder fieldPositionBuilder() {
		return FieldDefinitionPosition.builder().dataFieldName(dataFieldName);
	}

	/** A deep copy of this definition (made by serializing it). */
	@SuppressWarnings("unchecked")
	public VeloxFieldDefinition<T> copy() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(this);
			}
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
				return (VeloxFieldDefinition<T>) in.readObject();
			}
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException("Could not copy field definition " + this, e);
		}
	}

	// ---- accessors -------------------------------------------------------------------------

	public FieldType getDataFieldType() {
		return dataFieldType;
	}

	public long getDataFieldId() {
		return dataFieldId;
	}

	public void setDataFieldId(long dataFieldId) {
		this.dataFieldId = dataFieldId;
	}

	public String getDataTypeName() {
		return dataTypeName;
	}

	public void setDataTypeName(String dataTypeName) {
		this.dataTypeName = dataTypeName;
	}

	public String getDataFieldName() {
		return dataFieldName;
	}

	public void setDataFieldName(String dataFieldName) {
		this.dataFieldName = dataFieldName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public T getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(T defaultValue) {
		this.defaultValue = defaultValue;
	}

	/** The default value a new record of this type receives; the stand-in returns the stored default as is. */
	public Object getDefaultValueToSet(User user) {
		return defaultValue;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isIdentifier() {
		return identifier;
	}

	public void setIdentifier(boolean identifier) {
		this.identifier = identifier;
	}

	public int getIdentifierOrder() {
		return identifierOrder;
	}

	public void setIdentifierOrder(int identifierOrder) {
		this.identifierOrder = identifierOrder;
	}

	public boolean isSystemField() {
		return systemField;
	}

	public void setSystemField(boolean systemField) {
		this.systemField = systemField;
	}

	public boolean isApproveEdit() {
		return approveEdit;
	}

	public void setApproveEdit(boolean approveEdit) {
		this.approveEdit = approveEdit;
	}

	public boolean isBoldFont() {
		return boldFont;
	}

	public void setBoldFont(boolean boldFont) {
		this.boldFont = boldFont;
	}

	public boolean isItalicFont() {
		return italicFont;
	}

	public void setItalicFont(boolean italicFont) {
		this.italicFont = italicFont;
	}

	public FontSize getFontSize() {
		return fontSize;
	}

	public void setFontSize(FontSize fontSize) {
		this.fontSize = fontSize;
	}

	public TextDecoration getTextDecoration() {
		return textDecoration;
	}

	public void setTextDecoration(TextDecoration textDecoration) {
		this.textDecoration = textDecoration;
	}

	public SortDirection getSortDirection() {
		return sortDirection;
	}

	public void setSortDirection(SortDirection sortDirection) {
		this.sortDirection = sortDirection;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public boolean isKeyField() {
		return keyField;
	}

	public void setKeyField(boolean keyField) {
		this.keyField = keyField;
	}

	public boolean isRemovable() {
		return removable;
	}

	public void setRemovable(boolean removable) {
		this.removable = removable;
	}

	public boolean isRestricted() {
		return restricted;
	}

	public void setRestricted(boolean restricted) {
		this.restricted = restricted;
	}

	public boolean isWorkflowOnlyEditing() {
		return workflowOnlyEditing;
	}

	public void setWorkflowOnlyEditing(boolean workflowOnlyEditing) {
		this.workflowOnlyEditing = workflowOnlyEditing;
	}

	public boolean isForPluginUseOnly() {
		return forPluginUseOnly;
	}

	public void setForPluginUseOnly(boolean forPluginUseOnly) {
		this.forPluginUseOnly = forPluginUseOnly;
	}

	public Boolean isUniqueValue() {
		return uniqueValue;
	}

	public void setUniqueValue(Boolean uniqueValue) {
		this.uniqueValue = uniqueValue;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		VeloxFieldDefinition<?> other = (VeloxFieldDefinition<?>) o;
		return Objects.equals(dataTypeName, other.dataTypeName) && Objects.equals(dataFieldName, other.dataFieldName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(getClass().getName(), dataTypeName, dataFieldName);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + dataTypeName + "." + dataFieldName + "]";
	}

	// ---- builder base ----------------------------------------------------------------------

	/**
	 * Shared builder steps. Each step sets a value on the definition under construction and returns
	 * the concrete builder; build() hands out that definition.
	 */
	@SuppressWarnings("unchecked")
	public abstract static class Builder<T, D extends VeloxFieldDefinition<T>, B extends Builder<T, D, B>> {
		protected final D definition;

		protected Builder(D definition) {
			this.definition = definition;
		}

		protected B self() {
			return (B) this;
		}

		public B dataFieldName(String dataFieldName) {
			definition.setDataFieldName(dataFieldName);
			return self();
		}

		public B displayName(String displayName) {
			definition.setDisplayName(displayName);
			return self();
		}

		public B description(String description) {
			definition.setDescription(description);
			return self();
		}

		public B defaultValue(T defaultValue) {
			definition.setDefaultValue(defaultValue);
			return self();
		}

		public B required(boolean required) {
			definition.setRequired(required);
			return self();
		}

		public B editable(boolean editable) {
			definition.setEditable(editable);
			return self();
		}

		public B visible(boolean visible) {
			definition.setVisible(visible);
			return self();
		}

		public B identifier(boolean identifier) {
			definition.setIdentifier(identifier);
			return self();
		}

		public B isForPluginUseOnly(boolean forPluginUseOnly) {
			definition.setForPluginUseOnly(forPluginUseOnly);
			return self();
		}

		public D build() {
			return definition;
		}
	}
}
