package com.renlavex.sapio.commons.exemplar.datagrid;

import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;

import java.io.Serializable;
import java.util.Objects;

/**
 * A single column of a {@link CustomDataGrid}. The column is described by the data field it shows (internal name,
 * display name and field type). The column number is its position in the grid and is assigned by the grid when the
 * column is added.
 */
public class GridColumn implements Serializable {
	private static final long serialVersionUID = 2271540335786157714L;

	private String dataFieldName;
	private String dataFieldDisplayName;
	private VeloxFieldDefinition.FieldType dataFieldType;
	private int columnNumber;

	public GridColumn() {
	}

	public String getDataFieldName() {
		return dataFieldName;
	}

	public void setDataFieldName(String dataFieldName) {
		this.dataFieldName = dataFieldName;
	}

	public String getDataFieldDisplayName() {
		return dataFieldDisplayName;
	}

	public void setDataFieldDisplayName(String dataFieldDisplayName) {
		this.dataFieldDisplayName = dataFieldDisplayName;
	}

	public VeloxFieldDefinition.FieldType getDataFieldType() {
		return dataFieldType;
	}

	public void setDataFieldType(VeloxFieldDefinition.FieldType dataFieldType) {
		this.dataFieldType = dataFieldType;
	}

	/**
	 * The position of this column in its grid, which is also the index into each row of the grid.
	 */
	public int getColumnNumber() {
		return columnNumber;
	}

	public void setColumnNumber(int columnNumber) {
		this.columnNumber = columnNumber;
	}

	/**
	 * Two columns are equal when they show the same data field, which is how the grid keys its columns. The display
	 * name, field type and column number are not compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof GridColumn)) {
			return false;
		}
		return Objects.equals(dataFieldName, ((GridColumn) o).dataFieldName);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(dataFieldName);
	}

	@Override
	public String toString() {
		return "GridColumn[" + columnNumber + ": " + dataFieldName + " (" + dataFieldDisplayName + ", " + dataFieldType + ")]";
	}
}
