/*
 * Fills spreadsheet templates with rows of map data, writes plain map data onto a sheet, loads
 * template bytes from a JAR or class directory, and reads workbooks back into maps. On the
 * template path, generateSpreadsheet loads the bytes, finds a sheet by name ignoring spaces and
 * case, and calls setDataOnTemplateSheet. That method matches each map key to a column of the
 * header row just above dataRowIndex, comparing standardized text, and styles each new row from
 * one of two template rows. On the reading path, readXlsxBytes keys each row's cells by the header
 * row's text, and readSpreadsheet wraps each sheet in ExcelSpreadsheetData.
 */
package com.renlavex.sapio.commons.utils.excel;

import com.renlavex.sapio.commons.comparator.AlphaIntegerStringComparator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelSpreadsheetUtil {
	
	/// Templates //////////
	public static byte[] generateSpreadsheet(Class<?> callingClazz, String templateResourceLocation, String sheetName, int dataRowIndex, List<Map<? extends Object, ? extends Object>> data) throws Exception {
		// The template is read from the JAR file or class directory that holds callingClazz, at
		// resourcePath inside it.
		byte[] resourceFile = getResourceBytes(callingClazz, templateResourceLocation);
		return generateSpreadsheet(resourceFile, sheetName, dataRowIndex, data);
	}

	public static byte[] generateSpreadsheet(byte[] templateFile, String sheetName, List<Map<? extends Object, ? extends Object>> data) throws Exception {
		// The default dataRowIndex of 1 puts the header on row 0 and data from row 1 on.
		return generateSpreadsheet(templateFile, sheetName, 1, data);
	}
	public static byte[] generateSpreadsheet(byte[] templateFile, String sheetName, int dataRowIndex, List<Map<? extends Object, ? extends Object>> data) throws Exception {
		// WorkbookFactory detects the format, so both .xls and .xlsx templates load here.
		Workbook workbook = loadWorkbook(templateFile);
		try {
			// A blank sheetName selects the first sheet.
			Sheet sheet = getWorksheet(workbook, sheetName);
			setDataOnTemplateSheet(sheet, dataRowIndex, data);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			workbook.write(outputStream);
			outputStream.flush();
			byte [] reportBytes = outputStream.toByteArray(); 
			outputStream.close();
			return reportBytes;
		} finally {
			// Closing in finally releases the workbook even when filling or writing fails.
			workbook.close();
		}
	}
	
	public static void setDataOnTemplateSheet(Sheet sheet, int dataRowIndex, List<Map<? extends Object, ? extends Object>> data) throws Exception {
		// The header row at dataRowIndex - 1 must exist; getLastCellNum is one past the last cell
		// index, so headers in columns A to D give 4 columns.
		int numberOfColumns = sheet.getRow(dataRowIndex - 1).getLastCellNum();
		Cell[] templateRow1 = new Cell[numberOfColumns];
		Cell[] templateRow2 = new Cell[numberOfColumns];
		// Collects the template cells of rows dataRowIndex and dataRowIndex + 1, creating missing
		// rows and empty string cells so that every slot holds a cell whose style can be copied.
		for (int colCount = 0; colCount < numberOfColumns; colCount++) {
			if(sheet.getRow(dataRowIndex) != null && sheet.getRow(dataRowIndex).getCell(colCount) != null) {
				templateRow1[colCount] = sheet.getRow(dataRowIndex).getCell(colCount);
			}else {
				if(sheet.getRow(dataRowIndex) == null) {
					sheet.createRow(dataRowIndex);
				}
				Cell createdCell = sheet.getRow(dataRowIndex).createCell(colCount);
				createdCell.setCellType(CellType.STRING);
				templateRow1[colCount] = createdCell;
			}
			Row row = sheet.getRow(dataRowIndex + 1);
			if(row != null && row.getCell(colCount) != null) {
				templateRow2[colCount] = row.getCell(colCount);
			}else {
				if(row == null) {
					row = sheet.createRow(dataRowIndex + 1);
				}
				Cell createdCell = row.createCell(colCount);
				createdCell.setCellType(CellType.STRING);
				templateRow2[colCount] = createdCell;
			}
		}
		// Row styles alternate by the offset from dataRowIndex: createRow picks
		// templates.get(rowIndex % 2), so the list is ordered by the parity of dataRowIndex and
		// rows dataRowIndex, +2, +4 copy row dataRowIndex while rows +1, +3 copy row dataRowIndex+1.
		List<Cell[]> templates = dataRowIndex % 2 == 0 ? Arrays.asList(templateRow1, templateRow2)
				: Arrays.asList(templateRow2, templateRow1);
		// Header texts are standardized, so "Total\nAmount" and " total  amount" both key to
		// "total amount"; with duplicate headers the later column wins.
		Map<String, Integer> valueToColumnIndex = columnValueToColumnIndex(getHeaders(sheet, numberOfColumns, dataRowIndex - 1));
		for (Map<? extends Object, ? extends Object> rowValues : data) {
			// Data starts on the first template row itself and overwrites it, because createRow
			// reuses rows that already exist.
			Row row = createRow(dataRowIndex++, sheet, templates, numberOfColumns);
			for (Object column : rowValues.keySet()) {
				String header = objectToString(column);
				// Keys that match no header are skipped; values are written as text, with null
				// written as an empty string.
				Object colNum = valueToColumnIndex.get(standardizeString(header));
				if(colNum != null && row.getCell((Integer) colNum) != null) {
					row.getCell((Integer) colNum).setCellType(CellType.STRING);
					row.getCell((Integer) colNum).setCellValue(objectToString(rowValues.get(column)));
				}
			}
		}

	}
	
	/**
	 * Writes the header at row 0, taken from the union of all keys across the maps, and one row
	 * per map from row 1 on; null or empty data leaves the sheet untouched.
	 */
	public static void setDataOnSheet(Sheet sheet, List<Map<? extends Object, ? extends Object>> data) throws Exception {
		if(data == null || data.isEmpty()) {
			return;
		}
		Set<String> unorderedHeader = new HashSet<>();
		// Keys are compared by their toString form, so the keys 1 and "1" share one column.
		data.forEach( x -> unorderedHeader.addAll(x.keySet().stream().map(val -> objectToString(val)).collect(Collectors.toList())));
		List<String> header = new ArrayList<>(unorderedHeader);
		// ALPHA_INTEGER sorting fixes the left-to-right column order.
		Collections.sort(header, AlphaIntegerStringComparator.ALPHA_INTEGER);  
		int rowIndx = 0;
		Row row = createRow(rowIndx++, sheet, header.size());
		int col = 0;
		for (String headerKey : header) {
			row.getCell(col).setCellType(CellType.STRING);
			row.getCell(col++).setCellValue(headerKey);
			
		}
		for (Map<? extends Object, ? extends Object> rowValues : data) {
			row =  createRow(rowIndx++, sheet, header.size());
			// Re-keys the row by string form to match the header texts; if two keys share a string
			// form, the one iterated later wins.
			Map<String, Object> stringKeyedValues = new HashMap<>();
			rowValues.forEach((key, val) -> stringKeyedValues.put(objectToString(key), val));
			col = 0;
			for (String headerKey : header) {
				// A key absent from this map yields an empty cell.
				Object value =  stringKeyedValues.get(headerKey);
				String valueString = objectToString(value); 
				row.getCell(col).setCellType(CellType.STRING);
				row.getCell(col++).setCellValue(valueString);
			}
		}
	}

	public static Cell[] getHeaders(Sheet sheet, int numberOfColumns, int dataRowIndex) {
		Cell[] headers = new Cell[numberOfColumns];
		for (int colCount = 0; colCount < numberOfColumns; colCount++) {
			// Reads the cells of the row at the given index, which setDataOnTemplateSheet passes
			// as the header row.
			headers[colCount] = sheet.getRow(dataRowIndex).getCell(colCount);
		}
		return headers;
	}
	
	/**
	 * Maps each standardized cell text to its column index; the cells are read with
	 * getStringCellValue, so they must be text or blank cells.
	 */
	public static Map<String, Integer> columnValueToColumnIndex(Cell[] row) throws Exception {
		Map<String, Integer> valueToColumn = new HashMap<String, Integer>();
		Cell[] headers = row;
		for (int i = 0; i < headers.length; i++) {
			String header = headers[i].getStringCellValue();
			valueToColumn.put(standardizeString(header), i);
		}
		return valueToColumn;
	}
	/**
	 * The stream is closed here only on failure; on success openWorkbook closes it.
	 */
	public static Workbook loadWorkbook(byte[] resourceFile) throws Exception {
		InputStream stream = new ByteArrayInputStream(resourceFile);
		try {
			return openWorkbook(stream);
		} catch(Exception e) {
			stream.close();
			throw e;
		}
	}

	public static Sheet getWorksheet(Workbook workbook) {
		return getWorksheet(workbook, (String) null);
	}
	
	/**
	 * Matching drops space characters and ignores case, so "Sales Data" finds a sheet named
	 * "SALESDATA"; null is returned when nothing matches.
	 */
	public static Sheet getWorksheet(Workbook workbook, String sheetName) {
		if (StringUtils.isBlank(sheetName)) {
			return workbook.getSheetAt(0);
		}
		String excelSheetName = null;
		for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
			excelSheetName = (workbook.getSheetAt(i).getSheetName()).replaceAll(" ", "");

			if (excelSheetName.equalsIgnoreCase(sheetName.replaceAll(" ", ""))) {
				return workbook.getSheetAt(i);
			}
		}
		return null;
	}

	public static Row createRow(Integer rowIndex, Sheet sheet, List<Cell[]> templates, Integer numOfColumns) {
		// setDataOnTemplateSheet orders its two templates so that its first data row uses the
		// first template row.
		Cell[] template = templates.get(rowIndex % templates.size());
		Row row = sheet.getRow(rowIndex);
		if (row == null) row = sheet.createRow(rowIndex);

		// Copies only cell styles, up to the smaller of numOfColumns and the template length;
		// existing cell values are kept.
		for (int x = 0; x < numOfColumns && x < template.length; x++) {
			Cell cell = row.getCell(x);
			if (cell == null)
				cell = row.createCell(x);

			cell.setCellStyle(template[x].getCellStyle());
		}
		return row;
	}

	public static Row createRow(Integer rowIndex, Sheet sheet, Integer numOfColumns) {
		// An existing row is returned as it is, without adding cells.
		Row row = sheet.getRow(rowIndex);
		if (row != null)
			return row;
		row = sheet.createRow(rowIndex);
		for (int x = 0; x < numOfColumns; x++) {
			row.createCell(x);
		}
		return row;
	}
	
	/**
	 * Any failure is rethrown as a plain Exception that keeps the cause, and a null stream is
	 * rejected.
	 */
	public static Workbook openWorkbook(InputStream inStream) throws Exception {
		Workbook wb = null;
		if (inStream != null) {
			try {
				wb = WorkbookFactory.create(inStream);
				inStream.close();
			} catch (Exception e) {
				if (wb != null) {
					wb.close();
				}
				throw new Exception(e.getMessage(), e);
			}
			return wb;
		} else {
			throw new Exception("Invalid InputStream: null");
		}
	}

	/// JAR resources //////////////
	
	public static String getJarPath(Class<?> classFromJAR) {
		try {
			// The code source location of the class becomes a filesystem path, either a JAR file
			// or a class directory.
			Path p = Paths.get(classFromJAR.getProtectionDomain().getCodeSource().getLocation().toURI());
			return p.toString();
		} catch (URISyntaxException exception) {
			// A malformed URI yields null, which makes getResourceBytes return null.
			return null;
		}
	}

	public static byte[] getResourceBytes(Class<?> classFromJAR, String resourcePath) throws IOException {
		String jarPath = getJarPath(classFromJAR);
		if (jarPath == null) return null;
		return getResourceBytes(jarPath, resourcePath);
	}
	public static byte[] getResourceBytes(String jarPath, String resourcePath) throws IOException {

		File jarPathFile = new File(jarPath);

		if (jarPathFile.isDirectory()) {
			// Resources lie in an unpacked class directory
			Path finalPath = Paths.get(jarPath, resourcePath);
			return Files.readAllBytes(finalPath);
		}
		

		try {
			ZipFile zipFile = new ZipFile(jarPath);
			byte[] bytes = null;
			try {
				ZipEntry entry = zipFile.getEntry(resourcePath);
				if(entry == null) throw new IOException("Could not find resource at path: " + resourcePath);
				// The buffer is sized by the entry's declared uncompressed size.
				bytes = new byte[(int) entry.getSize()];
				InputStream stream = zipFile.getInputStream(entry);
				int offset = 0;
				int numRead = 0;
				// A single read may return fewer bytes than asked, so reading repeats until the
				// buffer is full or the stream ends with -1.
				while (offset < bytes.length && (numRead = stream.read(bytes, offset, bytes.length - offset)) >= 0) {
					offset += numRead;
				}
				// Ending before the declared size counts as a failed read.
				if (offset < bytes.length) {
					throw new IOException("Could not completely read file");
				}
			} finally {
				zipFile.close();
			}

			return bytes;
		} catch (IOException e) {
			// Every IOException, including a missing entry, is replaced by one that names
			// resourcePath.
			throw new IOException("Could not load the resource at path: " + resourcePath);
		}
	}
	
	/// Basic Reading //////////////

	public static List<Map<String, Object>> readXlsxBytes(byte[] fileBytes) throws IOException {
		return readXlsxBytes(fileBytes, 0);
	}

	public static List<Map<String, Object>> readXlsxBytes(byte[] fileBytes, int startingRow) throws IOException {
		InputStream stream = new ByteArrayInputStream(fileBytes);
		// Only .xlsx data is parsed, and only its first sheet is read.
		XSSFWorkbook workbook = new XSSFWorkbook(stream);
		XSSFSheet resultsSheet = workbook.getSheetAt(0);

		Iterator<Row> rowIterator = resultsSheet.iterator();

		// Skip starting Rows
		if (startingRow > 0) {
			// The row iterator yields only rows stored in the sheet, so skipped rows count stored
			// rows, not sheet positions.
			for (int i = 0; i != startingRow; i++) {
				if (!rowIterator.hasNext())
					break;
				rowIterator.next();
			}
		}

		// Map column index to header value
		Map<Integer, String> columnHeaderMap = new HashMap<>();

		// Grab Header Row
		if (rowIterator.hasNext()) {
			Row headerRow = rowIterator.next();
			Iterator<Cell> cellIterator = headerRow.cellIterator();
			while (cellIterator.hasNext()) {
				Cell cell = cellIterator.next();
				Integer columnIndex = cell.getColumnIndex();
				// Concatenating with "" turns a numeric header 2020 into "2020.0", since readCell
				// returns a Double.
				String cellValue = "" + readCell(cell);
				columnHeaderMap.put(columnIndex, cellValue);
			}
		}

		List<Map<String, Object>> rowValueList = new ArrayList<>();

		while (rowIterator.hasNext()) {
			Row row = rowIterator.next();
			Iterator<Cell> cellIterator = row.cellIterator();
			Map<String, Object> rowFieldMap = new HashMap<>();
			while (cellIterator.hasNext()) {
				Cell cell = cellIterator.next();
				Object cellValue = readCell(cell);
				// Each value is keyed by the header text found at the same column index.
				rowFieldMap.put(columnHeaderMap.get(cell.getColumnIndex()), cellValue);
			}

			rowValueList.add(rowFieldMap);
		}

		stream.close();
		workbook.close();

		return rowValueList;
	}
	
	
	/// Advanced Reading //////////////
	
	public static List<ExcelSpreadsheetData> readSpreadsheet(byte[] spreadsheetData, boolean loadHiddenSheets) throws Exception {
		Workbook workbook = loadWorkbook(spreadsheetData);
		List<ExcelSpreadsheetData> result = new ArrayList<ExcelSpreadsheetData>(workbook.getNumberOfSheets());
		for (int indx = 0; indx < workbook.getNumberOfSheets(); indx++) {
			// Hidden sheets are skipped only when loadHiddenSheets is false.
			if(!loadHiddenSheets && workbook.isSheetHidden(indx)) continue;
			Sheet sheet = workbook.getSheetAt(indx);
			if(sheet != null) {
				result.add(new ExcelSpreadsheetData(sheet));
			}
		}
		return result;
	}
	public static List<ExcelSpreadsheetData> readSpreadsheet(byte[] spreadsheetData) throws Exception {
		return readSpreadsheet(spreadsheetData, true);
	}
	
	
	/// Support Stuff /////
	
	
	public static Object readCell(Cell cell) {
		// Numeric cells, dates included, come back as Double; formula, blank and error cells fall
		// to the default branch and give "".
		switch (cell.getCellTypeEnum()) {
			case STRING:
				return cell.getStringCellValue();
		
			case NUMERIC:
				return cell.getNumericCellValue();
			case BOOLEAN:
				return cell.getBooleanCellValue();
			default:
				return "";
		}
	}
	
	static String objectToString(Object object) {
		return object == null ? "" : object.toString();
	}
	
	static String standardizeString(String string) {
		// Newlines become spaces, runs of whitespace collapse to one space, and the result is
		// trimmed and lowercased, so " Unit\nPrice " becomes "unit price".
		return string.replaceAll("\\n", " ").replaceAll("\\s+", " ").trim().toLowerCase();
	}
}
