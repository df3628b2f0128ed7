/*
 * Eagerly copies a CustomReport's results, either every row as a map from data field name to value
 * or one column as a list of values. Both methods follow the same steps as
 * getResultFieldNameListCopy and getResultValueListCopy in CustomReportUtil, including an offset
 * taken from the lowest column number below 1.
 */
package com.renlavex.sapio.commons.exemplar.report;

import com.renlavex.api.report.CustomReport;
import com.renlavex.api.report.ReportColumn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

@Deprecated
public class CustomReportUtils
{
	/**
	 * Private so the class holds only static helpers.
	 */
	private CustomReportUtils()
	{
		
	}
	
	
	/**
	 * Builds one new HashMap per row, in row order; a report with no rows gives an empty list.
	 */
	public static List<Map<String,Object>> getResultFieldsList( CustomReport resultReport )
	{
		List<Map<String, Object>> relationFieldMapList = new ArrayList<>();

		List<ReportColumn> reportColumnList = resultReport.getColumnList();
		for(int i = 0 ; i < resultReport.getRowCount() ; i++)
		{
			Object[] row = resultReport.getRow(i);

			Map<String, Object> relationFieldMap = new HashMap<>();
			// TODO: Determine how to find the offset for result tables
			int offset = 1;
			// The lowest column number below 1 sets the offset. Otherwise the offset stays 1 for
			// 1-based numbers.
			for(ReportColumn reportColumn : reportColumnList)
			{
				if(reportColumn.getColumnNumber() < offset)
				{
					offset = reportColumn.getColumnNumber();
				}
			}
			for(ReportColumn reportColumn : reportColumnList)
			{
				Object value = row[reportColumn.getColumnNumber() - offset];
				// Empty strings become null, and a later column with the same data field name
				// replaces the earlier column's value.
				if(value instanceof String)
				{
					if(StringUtils.isEmpty((String)value))
						value = null;
				}
				relationFieldMap.put(reportColumn.getDataFieldName(), value);
			}
			relationFieldMapList.add(relationFieldMap);
		}
		return relationFieldMapList;
	}
	
	/**
	 * A null report or column throws IllegalArgumentException, and a report without a result table
	 * throws IllegalStateException, all before any row is read.
	 */
	public static <T> List<T> getResultValueList(CustomReport customReport, ReportColumn col)
	{
		if(customReport == null)
		{
			throw new IllegalArgumentException("The CustomReport provided is null");
		}
		else if(col == null)
		{
			throw new IllegalArgumentException("The ReportColumn provided is null");
		}
		
		Object[][] resultTable = customReport.getResultTable();
		
		if(resultTable == null)
		{
			throw new IllegalStateException("The CustomReport has no result table. Is this the result from running a report?");
		}
		else
		{
			// The offset is found the same way as in getResultFieldsList: 1 for 1-based numbers,
			// otherwise the lowest column number below 1.
			int offset = 1;
			for(ReportColumn reportColumn : customReport.getColumnList())
			{
				if(reportColumn.getColumnNumber() < offset)
				{
					offset = reportColumn.getColumnNumber();
				}
			}
			return getInnerValueList(resultTable,col.getColumnNumber() - offset);
		}
	}
	
	/**
	 * Each row is checked on its own, and the first row too short for colIdx ends the copy with
	 * IllegalStateException, so no partial list is returned.
	 */
	private static <T> List<T> getInnerValueList(Object[][] table, int colIdx)
	{
		List<T> retList = new ArrayList<>(table.length);
		
		for(int rowIdx = 0; rowIdx < table.length; rowIdx++)
		{
			Object[] row = table[rowIdx];
			
			if(colIdx >= row.length)
			{
				throw new IllegalStateException("row " + row.toString() + " at index " + rowIdx + " doesn't contain column at index "+ colIdx);
			}
			else
			{
				@SuppressWarnings("unchecked")
				T castObj = (T)row[colIdx];
				
				retList.add(castObj);
			}
		}		
		
		return retList;
	}
}
