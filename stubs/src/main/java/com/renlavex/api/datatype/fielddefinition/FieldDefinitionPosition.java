// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.fielddefinition;

import java.io.Serializable;

/** Where a field sits on a form: form name, column, column span and order. Ordered by order. */
public class FieldDefinitionPosition implements Serializable, Comparable<FieldDefinitionPosition> {
	private static final long serialVersionUID = 1L;

	private String dataFieldName;
	private String formName;
	private int formColumn;
	private int formColumnSpan;
	private int order;
	private int fieldHeight;

	public FieldDefinitionPosition(String dataFieldName) {
		this.dataFieldName = dataFieldName;
	}

	public String getDataFieldName() {
		return dataFieldName;
	}

	public void setDataFieldName(String dataFieldName) {
		this.dataFieldName = dataFieldName;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public int getFormColumn() {
		return formColumn;
	}

	public void setFormColumn(int formColumn) {
		this.formColumn = formColumn;
	}

	public int getFormColumnSpan() {
		return formColumnSpan;
	}

	public void setFormColumnSpan(int formColumnSpan) {
		this.formColumnSpan = formColumnSpan;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getFieldHeight() {
		return fieldHeight;
	}

	public void setFieldHeight(int fieldHeight) {
		this.fieldHeight = fieldHeight;
	}

	@Override
	public int compareTo(FieldDefinitionPosition other) {
		return Integer.compare(order, other.order);
	}

	public static FieldDefinitionPositionBuilder builder() {
		return new FieldDefinitionPositionBuilder();
	}

	/** Sets values on the position under construction (null numbers are skipped); build() hands it out. */
	public static class FieldDefinitionPositionBuilder {
		private final FieldDefinitionPosition position = new FieldDefinitionPosition(null);

		public FieldDefinitionPositionBuilder dataFieldName(String dataFieldName) {
			position.setDataFieldName(dataFieldName);
			return this;
		}

		public FieldDefinitionPositionBuilder formName(String formName) {
			position.setFormName(formName);
			return this;
		}

		public FieldDefinitionPositionBuilder formColumn(Integer formColumn) {
			if (formColumn != null) {
				position.setFormColumn(formColumn);
			}
			return this;
		}

		public FieldDefinitionPositionBuilder formColumnSpan(Integer formColumnSpan) {
			if (formColumnSpan != null) {
				position.setFormColumnSpan(formColumnSpan);
			}
			return this;
		}

		public FieldDefinitionPositionBuilder order(Integer order) {
			if (order != null) {
				position.setOrder(order);
			}
			return this;
		}

		public FieldDefinitionPosition build() {
			return position;
		}
	}
}
