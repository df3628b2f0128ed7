package com.renlavex.sapio.commons.exemplar.report;

import com.renlavex.api.report.CustomReport;
import com.renlavex.api.report.ReportColumn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Behaves like the matching methods of CustomReportUtil. getResultFieldsList matches
 * getResultFieldNameListCopy, and getResultValueList matches getResultValueListCopy.
 */
@Deprecated
public class CustomReportUtils
{
	// =======================
	// Static Utility Methods
	// =======================

	private CustomReportUtils()
	{

	}

	/**
	 * Get the data fields of every row of the passed CustomReport.
	 * 
	 * @param resultReport
	 *            CustomReport holding the results
	 * @return one map of data field name to value per row
	 */
	public static List<Map<String, Object>> getResultFieldsList(CustomReport resultReport)
	{
		List<Map<String, Object>> relationFieldMapList = new ArrayList<Map<String, Object>>();

		List<ReportColumn> reportColumnList = resultReport.getColumnList();

		for (int i = 0; i < resultReport.getRowCount(); i++)
		{
			Object[] row = resultReport.getRow(i);
			Map<String, Object> relationFieldMap = new HashMap<String, Object>();

			// used to correct off-set caused by negative column-number
			int offset = 1;

			// The lowest column number below 1 sets the offset. For example, numbers -1, 0 and 1
			// give indexes 0, 1 and 2, while all-positive numbers keep offset 1 so column 1 is
			// index 0.
			for (ReportColumn reportColumn : reportColumnList)
			{
				if (reportColumn.getColumnNumber() < offset)
					offset = reportColumn.getColumnNumber();
			}

			for (ReportColumn reportColumn : reportColumnList)
			{
				Object value = row[reportColumn.getColumnNumber() - offset];

				// Only empty strings become null. Strings made only of spaces are kept.
				if (value instanceof String && StringUtils.isEmpty((String) value))
				{
					value = null;
				}
				// Columns sharing a data field name collapse into one entry, and the later
				// column's value wins.
				relationFieldMap.put(reportColumn.getDataFieldName(), value);
			}

			relationFieldMapList.add(relationFieldMap);
		}

		return relationFieldMapList;
	}

	/**
	 * Get a List of the values of the passed column from the result table of
	 * the passed {@link CustomReport}.
	 * 
	 * @param customReport
	 *            {@link CustomReport} holding the result table
	 * @param col
	 *            {@link ReportColumn} to read the values of
	 * @return values of the column, one per row
	 */
	public static <T> List<T> getResultValueList(CustomReport customReport, ReportColumn col)
	{
		if (customReport == null)
		{
			throw new IllegalArgumentException("The CustomReport provided is null");
		}

		if (col == null)
		{
			throw new IllegalArgumentException("The ReportColumn provided is null");
		}

		Object[][] resultTable = customReport.getResultTable();

		if (resultTable == null)
		{
			throw new IllegalStateException("The CustomReport has no result table. Is this the result from running a report?");
		}

		// The offset is found the same way as in getResultFieldsList, so with one-based numbers
		// column 1 reads index 0.
		int offset = 1;
		for (ReportColumn reportColumn : customReport.getColumnList())
		{
			if (reportColumn.getColumnNumber() < offset)
				offset = reportColumn.getColumnNumber();
		}
		return getInnerValueList(resultTable, col.getColumnNumber() - offset);
	}

	/**
	 * Utility to turn the column of a two-dimensional array into a simple list.
	 *
	 * @param table
	 *            2D object array of [row][column]
	 * @param colIdx
	 *            column index to return the list for
	 * @return List of the columns
	 */
	private static <T> List<T> getInnerValueList(Object[][] table, int colIdx)
	{
		List<T> retList = new ArrayList<>(table.length);

		for (int rowIdx = 0; rowIdx < table.length; rowIdx++)
		{
			Object[] row = table[rowIdx];

			// Rows may differ in length, so each row is checked against the column index.
			if (colIdx >= row.length)
			{
				throw new IllegalStateException("row " + row.toString() + " at index " + rowIdx + " doesn't contain column at index " + colIdx);
			}

			@SuppressWarnings("unchecked")
			T colValue = (T) row[colIdx];

			retList.add(colValue);
		}

		return retList;
	}
}
