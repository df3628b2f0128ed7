/*
 * Builds XLSX workbooks with ExcelSpreadsheetBuilder, then reads the bytes back through
 * ExcelSpreadsheetUtil or raw POI to check sheet names, placeholders, values and styles. A
 * workbook is built either from plain lists of row maps or by filling copies of a template sheet,
 * one copy per call. Template bytes are made in memory by a helper, so no test depends on files.
 * Errors come at different times: a template call on a builder without a template fails at once,
 * while an unknown template sheet name fails only when the workbook is built.
 */
package com.renlavex.sapio.commons.utils.excel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

class ExcelSpreadsheetBuilderTest {

  /**
   * Row 0 is a title holding a {project} placeholder and row 1 is the header. The double space in
   * "Sample  Name" lets a test show that data keys match headers despite differences in case and
   * spacing.
   */
  private static byte[] template() throws Exception {
    try (XSSFWorkbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
      Sheet sheet = wb.createSheet("Report");
      sheet.createRow(0).createCell(0).setCellValue("Project: {project}");
      Row header = sheet.createRow(1);
      header.createCell(0).setCellValue("Sample  Name");
      header.createCell(1).setCellValue("Qty");
      wb.write(out);
      return out.toByteArray();
    }
  }

  /** A plain workbook and one filled from a template with {project}, both read back. */
  @Test
  void buildPlainAndTemplateWorkbooksAndReadThemBack() throws Exception {
    // Values are of mixed types, and the plain sheet reads them back as text, so 5 returns as "5".
    List<Map<String, Object>> rows = List.of(Map.of("Sample", "S-2", "Qty", 5), Map.of("Sample", "S-10", "Qty", 7));

    byte[] plain = new ExcelSpreadsheetBuilder().addSheetOfData((List) rows, "Samples").buildWorkbookAsBytes();
    List<ExcelSpreadsheetData> sheets = ExcelSpreadsheetUtil.readSpreadsheet(plain);
    assertEquals("Samples", sheets.get(0).getName());
    // getTable(0) takes row 0 as the header and maps each later row by it; map equality ignores
    // column order.
    assertEquals(List.of(Map.of("Qty", "5", "Sample", "S-2"), Map.of("Qty", "7", "Sample", "S-10")), sheets.get(0).getTable(0));
    // readXlsxBytes also returns rows as maps; index 1 holds the second data row, S-10.
    assertEquals(Map.of("Qty", "7", "Sample", "S-10"), ExcelSpreadsheetUtil.readXlsxBytes(plain).get(1));

    // The keys differ from the template headers in case and spacing ("sample name", "QTY") yet
    // still land under them. The key with no matching header, "Unknown", is left out of the
    // output.
    List<Map<String, Object>> lotA = List.of(Map.of("sample name", "S-2", "QTY", 5, "Unknown", "x"));
    List<Map<String, Object>> lotB = List.of(Map.of("Sample Name", "S-3", "Qty", 1), Map.of("Sample Name", "S-4", "Qty", 2));
    // Both calls copy the same "Report" sheet, starting data at row 2, into their own named sheets
    // with their own placeholder values, so the one template yields both the P-7 and P-8 titles.
    byte[] filled = new ExcelSpreadsheetBuilder(template())
        .addSheetOfDataUsingTemplate(2, "Report", (List) lotA, "Lot A", Map.of("project", "P-7"))
        .addSheetOfDataUsingTemplate(2, "Report", (List) lotB, "Lot B", Map.of("project", "P-8"))
        .buildWorkbookAsBytes();
    List<ExcelSpreadsheetData> lots = ExcelSpreadsheetUtil.readSpreadsheet(filled);
    assertEquals(List.of("Lot A", "Lot B"), lots.stream().map(ExcelSpreadsheetData::getName).toList());
    assertEquals("Project: P-7", lots.get(0).getValueAt(0, 0));
    // Header row 1 keeps the template's spelling, so the read-back key is "Sample  Name" and not
    // the data's "sample name".
    assertEquals(List.of(Map.of("Sample  Name", "S-2", "Qty", "5")), lots.get(0).getTable(1, 2));
    assertEquals("Project: P-8", lots.get(1).getValueAt(0, 0));
    assertEquals(List.of(Map.of("Sample  Name", "S-3", "Qty", "1"), Map.of("Sample  Name", "S-4", "Qty", "2")),
        lots.get(1).getTable(1));
  }

  /** A number in a title row, a placeholder on the last row, and row styles with an even start row. */
  @Test
  void lastRowPlaceholderNumericTitleAndStylesFromTheStartRow() throws Exception {
    // The template has a numeric title cell, two rows at 2 and 3 with separate styles, and a
    // placeholder on row 5, below where the data goes.
    byte[] tpl;
    try (XSSFWorkbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
      Sheet sheet = wb.createSheet("Report");
      sheet.createRow(0).createCell(0).setCellValue(42);
      sheet.createRow(1).createCell(0).setCellValue("Name");
      sheet.createRow(2).createCell(0).setCellStyle(wb.createCellStyle());
      sheet.createRow(3).createCell(0).setCellStyle(wb.createCellStyle());
      sheet.createRow(5).createCell(0).setCellValue("Signed: {analyst}");
      wb.write(out);
      tpl = out.toByteArray();
    }
    List<Map<String, Object>> rows = List.of(Map.of("Name", "a"), Map.of("Name", "b"), Map.of("Name", "c"));
    // No template sheet name is given and the output name argument is null; the filled sheet is
    // then read as the workbook's first sheet.
    byte[] filled = new ExcelSpreadsheetBuilder(tpl)
        .addSheetOfDataUsingTemplate(2, (List) rows, null, Map.of("analyst", "Kim")).buildWorkbookAsBytes();
    Sheet sheet = ExcelSpreadsheetUtil.loadWorkbook(filled).getSheetAt(0);
    // Three data rows fill rows 2 to 4, so row 5 keeps its placeholder, which is still replaced.
    // The numeric 42 in row 0 does not stop placeholder filling.
    assertEquals("Signed: Kim", sheet.getRow(5).getCell(0).getStringCellValue());
    // Styles cycle by row from the start row: row 2 takes the first style, row 3 the second, and
    // row 4 wraps back to the first.
    short first = sheet.getRow(2).getCell(0).getCellStyle().getIndex();
    assertNotEquals(first, sheet.getRow(3).getCell(0).getCellStyle().getIndex());
    assertEquals(first, sheet.getRow(4).getCell(0).getCellStyle().getIndex());
  }

  /** A year as a column title: a number key is written under its header, and a numeric header cell is read as text. */
  @Test
  void aYearAsAColumnTitleIsWrittenAndRead() throws Exception {
    // The integer key 2024 becomes the header text "2024", and its value is written under that
    // header.
    byte[] plain = new ExcelSpreadsheetBuilder().addSheetOfData((List) List.of(Map.of("Sample", "S-1", 2024, 5)), "Samples").buildWorkbookAsBytes();
    assertEquals(List.of(Map.of("2024", "5", "Sample", "S-1")), ExcelSpreadsheetUtil.readSpreadsheet(plain).get(0).getTable(0));

    byte[] numericHeader;
    try (XSSFWorkbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
      Sheet sheet = wb.createSheet("Samples");
      Row header = sheet.createRow(0);
      header.createCell(0).setCellValue("Sample");
      header.createCell(1).setCellValue(2024);
      Row row = sheet.createRow(1);
      row.createCell(0).setCellValue("S-1");
      row.createCell(1).setCellValue(5);
      wb.write(out);
      numericHeader = out.toByteArray();
    }
    // Cells written through POI as numbers read back as Double, so the value is 5.0, while the
    // numeric header still becomes the key "2024".
    assertEquals(List.of(Map.of("2024", 5.0, "Sample", "S-1")), ExcelSpreadsheetUtil.readSpreadsheet(numericHeader).get(0).getTable(0));
  }

  /** Template sheets that are missing or not given are refused. */
  @Test
  void templateErrors() throws Exception {
    // A builder made without template bytes refuses a template call at once.
    UnsupportedOperationException noTemplate = assertThrows(UnsupportedOperationException.class,
        () -> new ExcelSpreadsheetBuilder().addSheetOfDataUsingTemplate(1, List.of(), "X"));
    assertTrue(noTemplate.getMessage().startsWith("Unable to add a sheet of data using a template!"));
    // An unknown template sheet name is accepted when the sheet is added and fails only when the
    // workbook is built.
    ExcelSpreadsheetBuilder builder = new ExcelSpreadsheetBuilder(template()).addSheetOfDataUsingTemplate(2, "Summary", List.of(), "X");
    UnsupportedOperationException noSheet = assertThrows(UnsupportedOperationException.class, builder::buildWorkbookAsBytes);
    assertEquals("Template sheet name 'Summary' is not defined in the provided template!", noSheet.getMessage());
  }
}
