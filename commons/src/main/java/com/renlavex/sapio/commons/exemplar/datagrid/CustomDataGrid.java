package com.renlavex.sapio.commons.exemplar.datagrid;

import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.report.CustomReport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is a way of sending a custom grid of read-only data to the client.
 */
public class CustomDataGrid implements Serializable {
	private static final long serialVersionUID = -6874409430446196244L;

	private String description;
	private List<GridColumn> columnList;
	private Map<String, Integer> columnMap;
	private Object[][] dataGrid;
	private int nextRow = 0;

	/**
	 * The ids of the records that were previously selected. Sent to the client along with the grid.
	 */
	private List<Long> previousSelectionRecordIds;


	/**
	 * An optional report that is sent to the client along with the grid.
	 */
	private CustomReport gridReport;

	public CustomDataGrid() {
		columnList = new ArrayList<GridColumn>();
		columnMap = new HashMap<String, Integer>();
		previousSelectionRecordIds = new ArrayList<Long>();
		dataGrid = new Object[0][0];
	}

	//Column methods


	/**
	 * Adds the column to the list. If dup exists then no column is added
	 * @param  reportColumn
	 */
	public void addColumn(GridColumn reportColumn) {
		String fieldName = reportColumn.getDataFieldName();
		// A column equal to one already present, or with a field name already mapped, is dropped
		// without notice.
		if (!columnList.contains(reportColumn) && !columnMap.containsKey(fieldName)) {
			// The column number is the column count before the add, so it equals the column's list
			// position and index into each row. columnMap keeps that number under the field name.
			reportColumn.setColumnNumber(getColumnCount());
			columnList.add(reportColumn);
			columnMap.put(fieldName, reportColumn.getColumnNumber());
		}
	}

	/**
	 * Removes the report column from the list
	 * @param  reportColumn
	 */
	public void removeColumn(GridColumn reportColumn) {
		if (columnList.contains(reportColumn)) {
			columnList.remove(reportColumn);
			String fieldName = reportColumn.getDataFieldName();
			if (columnMap.containsKey(fieldName)) {
				columnMap.remove(fieldName);
			}
			for (int i = 0; i < columnList.size(); i++) {
				GridColumn column = columnList.get(i);
				column.setColumnNumber(i);
				columnMap.put(column.getDataFieldName(), i);
			}
		}
	}

	/**
	 * Returns the number of columns
	 */
	public int getColumnCount() {
		return columnList.size();
	}

	/**
	 * Returns the number of rows
	 */
	public int getRowCount() {
		return dataGrid.length;
	}

	/**
	 * Sets the number of rows for this grid
	 * @param  rowCount
	 */
	public void setRowCount(int rowCount) {
		// Replaces all existing data with null cells, each row as wide as the current column
		// count. Columns must therefore be added before this call.
		dataGrid = new Object [rowCount][getColumnCount()];
	}

	/**
	 * Remove all the columns and their header labels
	 */
	public void removeAllColumns() {
		columnList.clear();
		columnMap.clear();
	}

	/**
	 * Clear the data in this grid
	 */
	public void clearData() {
		// Columns are kept; the row count and the row cursor drop to 0.
		dataGrid = new Object[0][0];
		nextRow = 0;
	}

	//Data methods

	/**
	 * Sets the value in the matrix
	 * @param  row
	 * @param  col
	 * @param  value
	 */
	public void setValueAt(int row, int col, Object value) {
		dataGrid[row][col] = value;
	}

	/**
	 * Sets the entire row. ValueList's size must match number of columns.
	 * @param  row
	 * @param  valueList
	 */
	public void setRow(int row, Object[] valueList) {
		// The caller's array becomes the row itself, so later changes to that array show in the
		// grid.
		dataGrid[row] = valueList;
	}

	/**
	 * Sets the entire row. ValueList's size must match number of columns. Keeps track of the working row.
	 * Starts with 0 then increments.
	 * @param  valueList
	 */
	public void setRow(Object[] valueList) {
		// nextRow starts at 0 and is shared with setRow(Map). Each call takes the next row.
		dataGrid[nextRow++] = valueList;
	}

	/**
	 * Sets the entire row. ValueMap's size must match number of columns and the key names in the map must match the
	 * column names. {Column Name + Value}
	 * @param  row
	 * @param  valueMap
	 */
	public void setRow(int row, Map<String, Object> valueMap) {
		for (String key : valueMap.keySet()) {
			// Every key must name a column. An unknown key gives a null column number, and
			// unboxing it throws NullPointerException.
			setValueAt(row, columnMap.get(key), valueMap.get(key));
		}
	}

	/**
	 * Sets the entire row. ValueMap's size must match number of columns and the key
	 * names in the map must match the column names. {Column Name + Value}. Keeps track
	 * of the working row. Starts with 0 then increments.  If a field value is in the row map
	 * that this grid doesn't have a column for then it is skipped.
	 * @param  valueMap
	 */
	public void setRow(Map<String, Object> valueMap) {
		for (String key : valueMap.keySet()) {
			if (columnMap.containsKey(key)) {
				setValueAt(nextRow, columnMap.get(key), valueMap.get(key));
			}
		}
		// The cursor advances even when no key matched. An empty map leaves a row of nulls.
		nextRow++;
	}

	/**
	 * Returns the entire row of data
	 * @param  row
	 */
	public Object[] getRow(int row) {
		return dataGrid[row];
	}


	/**
	 * Gets the value in the data matrix
	 * @param  row
	 * @param  col
	 */
	public Object getValueAt(int row, int col) {
		return dataGrid[row][col];
	}

	/**
	 * Get the column of the given column number
	 * @param  columnNumber
	 */
	public GridColumn getColumn(int columnNumber) {
		return columnList.get(columnNumber);
	}


	//Getters/Setters


	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<GridColumn> getColumnList() {
		return columnList;
	}

	/**
	 * Appends to the existing columns rather than replacing them. Duplicates are skipped as in
	 * addColumn.
	 */
	public void setColumnList(List<GridColumn> columnList) {
		for (GridColumn column : columnList) {
			addColumn(column);
		}
	}

	public GridColumn getColumn(String dataFieldName) {
		for (GridColumn gridColumn : columnList) {
			// Returns the first match. A null dataFieldName throws NullPointerException.
			if (dataFieldName.equals(gridColumn.getDataFieldName())) {
				return gridColumn;
			}
		}
		return null;
	}

	public GridColumn addColumn(String dataFieldName) {
		GridColumn gridColumn = new GridColumn();
		gridColumn.setDataFieldName(dataFieldName);
		addColumn(gridColumn);
		return gridColumn;
	}

	public List<GridColumn> addColumns(String[] dataFieldNameList) {
		List<GridColumn> newColumnList = new ArrayList<GridColumn>();
		for (String dataFieldName : dataFieldNameList) {
			GridColumn gridColumn = new GridColumn();
			gridColumn.setDataFieldName(dataFieldName);
			addColumn(gridColumn);
			newColumnList.add(gridColumn);
		}
		return newColumnList;
	}

	public List<Long> getPreviousSelectionRecordIds() {
		return previousSelectionRecordIds;
	}

	public void setPreviousSelectionRecordIds(List<Long> newVal) {
		previousSelectionRecordIds = newVal;
	}

	public CustomReport getGridReport() {
		return gridReport;
	}

	public void setGridReport(CustomReport gridReport) {
		this.gridReport = gridReport;
	}

	/**
	 * This method is used to translate into the client side version of this object.  The map contains all the
	 * data in the grid view. The first two columns are taken to be the data type name and the record id.
	 */
	public Map<String, Object> toJreObjectMap() {
		Map<String, Object> clientSideMap = new HashMap<String, Object>();
		List<String> headersFieldNames = new ArrayList<String>();
		Map<String, String> headersFieldNamesToDisplayNames = new HashMap<String, String>();
		Map<String, Integer> headersFieldNamesToFieldTypes = new HashMap<String, Integer>();
		List<Map<String, Object>> rowData = new ArrayList<Map<String, Object>>();

		int index = 0;
		for (GridColumn column : getColumnList()) {
			// Columns 0 and 1 carry the data type name and record id, so they get no header entry.
			// For example, five columns give three headers.
			if (index >= 2) {
				String dataFieldInternalName = column.getDataFieldName();
				String dataFieldDisplayName = column.getDataFieldDisplayName();
				VeloxFieldDefinition.FieldType dataFieldType = column.getDataFieldType();
				headersFieldNames.add(dataFieldInternalName);
				headersFieldNamesToDisplayNames.put(dataFieldInternalName, dataFieldDisplayName);
				// Every column from position 2 on needs a field type, or this throws
				// NullPointerException.
				headersFieldNamesToFieldTypes.put(dataFieldInternalName, dataFieldType.getIndex());
			}
			index++;
		}
		// Cells never set are sent as null.
		for (int i = 0; i < getRowCount(); i++) {
			Map<String, Object> row = new HashMap<String, Object>();

			for (int j = 0; j < getColumnCount(); j++) {
				GridColumn currentColumn = getColumn(j);
				Object gridValue = getValueAt(i, j);

				// Positions 0 and 1 go under fixed keys whatever their own field names are.
				if (j == 0) {
					row.put("DataTypeName", gridValue);
				} else if (j == 1) {
					row.put("RecordId", gridValue);
				} else {
					row.put(currentColumn.getDataFieldName(), gridValue);
				}
			}
			rowData.add(row);
		}
		clientSideMap.put("HeadersFieldNames", headersFieldNames);
		clientSideMap.put("HeadersFieldNamesToDisplayNames", headersFieldNamesToDisplayNames);
		clientSideMap.put("HeadersFieldNameToFieldTypes", headersFieldNamesToFieldTypes);
		clientSideMap.put("RowData", rowData);
		clientSideMap.put("PreviouslySelectedRecordIds", previousSelectionRecordIds);
		clientSideMap.put("GridReport", gridReport);
		return clientSideMap;
	}


}
