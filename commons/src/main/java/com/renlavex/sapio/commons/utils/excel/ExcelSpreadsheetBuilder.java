/*
 * Builds a workbook from lists of row maps, either on new sheets or on sheets of a template
 * workbook given as bytes. Each add method only records a SheetDefinition. buildWorkbookAsBytes
 * then opens the template or a new XSSFWorkbook, places each definition on a sheet, fills it
 * through addDataToSheet and writes the workbook to a byte array. A template sheet used by several
 * definitions is cloned for every use after the first. The original is filled last, so each clone
 * copies the unfilled layout.
 */
package com.renlavex.sapio.commons.utils.excel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelSpreadsheetBuilder {
	/**
	 * Template workbook bytes; null after the no-argument constructor, in which case the
	 * template-based add methods throw.
	 */
	private byte[] templateBytes;
	private List<SheetDefinition> sheetDefinitions = new ArrayList<>();

	public ExcelSpreadsheetBuilder() {
	}

	public ExcelSpreadsheetBuilder(byte[] spreadsheetTemplate) {
		this.templateBytes = spreadsheetTemplate;
	}

	public <T, V> ExcelSpreadsheetBuilder addSheetOfData(List<Map<T, V>> data) throws Exception {
		return addSheetOfData(data, null);
	}

	public <T, V> ExcelSpreadsheetBuilder addSheetOfData(List<Map<T, V>> data, String sheetName) throws Exception {
		this.sheetDefinitions.add(new SheetDefinition(sheetName, data));
		return this;
	}

	public <T, V> ExcelSpreadsheetBuilder addSheetOfDataUsingTemplate(int dataStartRow, List<Map<T, V>> data,
			String sheetName) throws Exception {
		return addSheetOfDataUsingTemplate(dataStartRow, null, data, sheetName);
	}

	public <T, V, K, O> ExcelSpreadsheetBuilder addSheetOfDataUsingTemplate(int dataStartRow, List<Map<T, V>> data,
			String sheetName, Map<K, O> sheetVariables) throws Exception {
		return addSheetOfDataUsingTemplate(dataStartRow, null, data, sheetName, sheetVariables);
	}

	public <T, V> ExcelSpreadsheetBuilder addSheetOfDataUsingTemplate(int dataStartRow, String templateSheetName,
			List<Map<T, V>> data, String sheetName) throws Exception {
		return addSheetOfDataUsingTemplate(dataStartRow, templateSheetName, data, sheetName, null);
	}

	/**
	 * Checks only that a template exists; the template sheet name is checked when the workbook is
	 * built, and a null or blank name selects the template's first sheet.
	 */
	public <T, V, K, O> ExcelSpreadsheetBuilder addSheetOfDataUsingTemplate(int dataStartRow, String templateSheetName,
			List<Map<T, V>> data, String sheetName, Map<K, O> sheetVariables) throws Exception {
		if (this.templateBytes == null) {
			throw new UnsupportedOperationException("Unable to add a sheet of data using a template! "
					+ "A template is not provided to the " + this.getClass().getName() + ".");
		}
		this.sheetDefinitions
				.add(new SheetDefinition(templateSheetName, dataStartRow, sheetName, data, sheetVariables));
		return this;
	}

	public byte[] buildWorkbookAsBytes() throws Exception {
		byte[] workbookBytes = null;
		Workbook workbook = null;
		try {
			// First pass over a template: counts how many definitions target each template sheet
			// index and remembers the first definition for each.
			Map<Integer, Integer> sheetNumToFinalUseCount = new HashMap<>();
			Map<String, Integer> sheetNameToNum = new HashMap<>();
			Map<Integer, SheetDefinition> sheetNumToFirstSheetDef = new HashMap<>();
			if (this.templateBytes == null) {
				workbook = new XSSFWorkbook();
			} else {
				workbook = WorkbookFactory.create(new ByteArrayInputStream(this.templateBytes));
				Iterator<Sheet> sheetIterator = workbook.sheetIterator();
				int counter = 0;
				while (sheetIterator.hasNext()) {
					Sheet sheet = sheetIterator.next();
					sheetNameToNum.put(sheet.getSheetName(), counter++);
				}
				for (SheetDefinition sheetDef : this.sheetDefinitions) {
					Integer sheetNum = null;
					if (StringUtils.isNotBlank(sheetDef.templateSheetName)) {
						sheetNum = sheetNameToNum.get(sheetDef.templateSheetName);
						if (sheetNum == null) {
							throw new UnsupportedOperationException("Template sheet name '" + sheetDef.templateSheetName
									+ "' is not defined in the provided template!");
						}
					} else if (sheetDef.dataStartRow != null) {
						sheetNum = 0;
					}
					if (sheetNum != null) {
						int useCount =
								sheetNumToFinalUseCount.containsKey(sheetNum)
										? sheetNumToFinalUseCount.get(sheetNum) + 1 : 1;
						sheetNumToFinalUseCount.put(sheetNum, useCount);
						if (useCount == 1) {
							sheetNumToFirstSheetDef.put(sheetNum, sheetDef);
						}
					}
				}
			}

			// Second pass: the first use of a template sheet is skipped here, and later uses clone
			// that sheet while it is still unfilled. Definitions with neither a template sheet
			// name nor a data start row get a new sheet appended. Example: definitions A then B on
			// template sheet Report at index 1 give B a clone of sheet 1, then A fills sheet 1
			// itself.
			Map<Integer, Integer> sheetNumToCurrentUseCount = new HashMap<>();
			for (SheetDefinition sheetDef : this.sheetDefinitions) {
				Integer sheetNum = null;
				Sheet sheet = null;
				if (StringUtils.isNotBlank(sheetDef.templateSheetName)) {
					sheetNum = sheetNameToNum.get(sheetDef.templateSheetName);
				} else if (sheetDef.dataStartRow != null) {
					sheetNum = 0;
				}
				if (sheetNum != null) {
					if (!sheetNumToCurrentUseCount.containsKey(sheetNum)) {
						sheetNumToCurrentUseCount.put(sheetNum, 1);
					} else {
						sheetNumToCurrentUseCount.put(sheetNum, sheetNumToCurrentUseCount.get(sheetNum) + 1);
						sheet = workbook.cloneSheet(sheetNum);
					}
				} else {
					sheet = workbook.createSheet();
				}
				if (sheet != null) {
					addDataToSheet(workbook, sheet, sheetDef);
				}
			}

			// Filled only after all clones exist; filling earlier would copy A's data into B's
			// clone.
			for (Map.Entry<Integer, SheetDefinition> sheetDefEntry : sheetNumToFirstSheetDef.entrySet()) {
				addDataToSheet(workbook, workbook.getSheetAt(sheetDefEntry.getKey()), sheetDefEntry.getValue());
			}

			byte[] resultBytes;
			try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
				workbook.write(outputStream);
				outputStream.flush();
				resultBytes = outputStream.toByteArray();
			}

			workbookBytes = resultBytes;
		} finally {
			if (workbook != null) {
				workbook.close();
			}
		}
		return workbookBytes;
	}

	/**
	 * The leading greedy .* makes group 1 the last {name} placeholder in a cell and group 2 its
	 * name.
	 */
	private final static Pattern PARAMETER_PATTERN = Pattern.compile(".*(\\{([^\\{\\}]+)\\}).*");

	private void addDataToSheet(Workbook workbook, Sheet sheet, SheetDefinition sheetDef) throws Exception {
		if (sheetDef.dataStartRow != null) {
			// Substitution runs before the data is written, so only the template's own text is
			// scanned.
			if (sheetDef.variableToValue != null && !sheetDef.variableToValue.isEmpty()) {
				for (int rowIndx = 0; rowIndx <= sheet.getLastRowNum(); rowIndx++) {
					Row row = sheet.getRow(rowIndx);
					if (row != null) {
						for (int cellIndx = 0; cellIndx < row.getLastCellNum(); cellIndx++) {
							Cell cell = row.getCell(cellIndx);
							if (cell != null && cell.getCellType() == CellType.STRING) {
								String cellValue = cell.getStringCellValue();
								if (!StringUtils.isBlank(cellValue)) {
									Matcher paramMatcher = PARAMETER_PATTERN.matcher(cellValue);
									// Example: for a cell "Lot {lot} of {batch}" only {batch} is
									// matched; every copy of "{batch}" in the cell is replaced,
									// and {lot} is left as it is.
									if (paramMatcher.matches()) {
										String variable = paramMatcher.group(2);
										String value = ExcelSpreadsheetUtil
												.objectToString(sheetDef.variableToValue.get(variable));
										// If the converted value is blank, the placeholder stays
										// in the cell.
										if (StringUtils.isNotBlank(value)) {
											String finalValue = cellValue.replace(paramMatcher.group(1), value);
											cell.setCellValue(finalValue);
										}
									}
								}
							}
						}
					}
				}
			}
			ExcelSpreadsheetUtil.setDataOnTemplateSheet(sheet, sheetDef.dataStartRow, sheetDef.data);
		} else {
			ExcelSpreadsheetUtil.setDataOnSheet(sheet, sheetDef.data);
		}
		// Renamed after filling, using the sheet's current index, which may be a clone's.
		if (StringUtils.isNotBlank(sheetDef.sheetName)) {
			int sheetIndex = workbook.getSheetIndex(sheet);
			workbook.setSheetName(sheetIndex, sheetDef.sheetName);
		}
	}

	/**
	 * A null dataStartRow marks a plain sheet written with setDataOnSheet; a non-null one marks a
	 * template-based sheet.
	 */
	private class SheetDefinition<T, V, K, O> {
		String templateSheetName;
		Integer dataStartRow;
		String sheetName;
		List<Map<T, V>> data;
		/**
		 * Maps variable names to replacement values; it is looked up by the placeholder's text, so
		 * only String keys can match.
		 */
		Map<? extends Object, ? extends Object> variableToValue;

		SheetDefinition(String sheetName, List<Map<T, V>> data) {
			this.templateSheetName = null;
			this.dataStartRow = null;
			this.sheetName = sheetName;
			this.data = data;
		}

		SheetDefinition(
				String templateSheetName, Integer dataStartRow, String sheetName, List<Map<T, V>> data,
				Map<K, O> variableToValue) {
			this.templateSheetName = templateSheetName;
			this.dataStartRow = dataStartRow;
			this.sheetName = sheetName;
			this.data = data;
			this.variableToValue = variableToValue;
		}
	}
}
