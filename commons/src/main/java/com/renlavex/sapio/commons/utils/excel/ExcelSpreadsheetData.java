/*
 * Reads values from one sheet. getValueAt converts a single cell to a Boolean, Double or String.
 * getTable turns the rows under a header row into maps from header text to cell value, using
 * getValueAt for every cell.
 */
package com.renlavex.sapio.commons.utils.excel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class ExcelSpreadsheetData {
	private Sheet sheet;

	public ExcelSpreadsheetData(Sheet sheet) {
		this.sheet = sheet;
	}

	public String getName() {
		return this.sheet.getSheetName();
	}

	/**
	 * Out-of-range, absent, blank and error cells give null, and formulas yield their cached
	 * result rather than a recalculated one. T is an unchecked cast, so a wrong T fails only where
	 * the caller uses the value.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getValueAt(int row, int col) {
		if (row > this.sheet.getLastRowNum()) {
			return null;
		}

		Row sheetRow = sheet.getRow(row);
		if (sheetRow == null || col >= sheetRow.getLastCellNum()) {
			return null;
		}

		Cell cell = sheetRow.getCell(col);
		if (cell == null) {
			return null;
		}

		switch (cell.getCellTypeEnum()) {
			case BOOLEAN:
				return (T) Boolean.valueOf(cell.getBooleanCellValue());
			case NUMERIC:
				return (T) Double.valueOf(cell.getNumericCellValue());
			case STRING:
				return (T) cell.getStringCellValue();
			case FORMULA:
				switch (cell.getCachedFormulaResultTypeEnum()) {
					case BOOLEAN:
						return (T) Boolean.valueOf(cell.getBooleanCellValue());
					case NUMERIC:
						return (T) Double.valueOf(cell.getNumericCellValue());
					case STRING:
						return (T) cell.getStringCellValue();
					default:
						return null;
				}
			case BLANK:
			case ERROR:
			default:
				return null;
		}
	}

	public List<Map<String, Object>> getTable(int headerRow) {
		return getTable(headerRow, this.sheet.getLastRowNum());
	}

	public List<Map<String, Object>> getTable(int headerRowIndex, int lastRowIndex) {
		List<Map<String, Object>> result = new ArrayList<>();

		if (this.sheet.getLastRowNum() < headerRowIndex) {
			return result;
		}

		Row headerRow = this.sheet.getRow(headerRowIndex);
		if (headerRow == null) {
			return result;
		}
		Map<Integer, String> header = new HashMap<>();

		// getLastCellNum is one past the last cell, so the loop covers every cell. Numeric headers
		// go through DataFormatter, so 5 becomes "5" rather than "5.0".
		for (int colIndx = 0; colIndx < headerRow.getLastCellNum(); colIndx++) {
			Cell cell = headerRow.getCell(colIndx);
			if (cell != null) {
				Object raw = getValueAt(headerRowIndex, colIndx);
				String value = raw == null ? null
						: (cell.getCellTypeEnum() == CellType.NUMERIC ? new DataFormatter().formatCellValue(cell)
								: String.valueOf(raw));
				if (!StringUtils.isBlank(value)) {
					header.put(colIndx, value);
				}
			}
		}

		if (header.isEmpty()) {
			return result;
		}

		// lastRowIndex is inclusive. Missing rows are skipped, while an existing row with no cells
		// still adds an empty map. Columns without a header are ignored, and when two columns
		// share header text the rightmost value wins.
		for (int rowIndx = headerRowIndex + 1; rowIndx <= lastRowIndex; rowIndx++) {
			Row row = this.sheet.getRow(rowIndx);
			if (row != null) {
				Map<String, Object> rowValues = new HashMap<>();
				result.add(rowValues);
				for (int colIndx = 0; colIndx < row.getLastCellNum(); colIndx++) {
					if (header.containsKey(colIndx)) {
						rowValues.put(header.get(colIndx), getValueAt(rowIndx, colIndx));
					}
				}
			}
		}

		return result;
	}
}
