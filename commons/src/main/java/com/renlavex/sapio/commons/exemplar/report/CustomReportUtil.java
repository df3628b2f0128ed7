/*
 * Presents the results of a CustomReport either as live list views or as eager copies. Three view
 * factories subclass CustomReportMappedListView and differ only in the key used to find a column
 * in each row: the data field name, the data type and field name pair, or the ReportColumn itself.
 * Each factory maps the 1-based column number to a 0-based row index. getResultValueListView reads
 * and writes one column straight through the report, while the Copy methods read everything once
 * into new lists.
 */
package com.renlavex.sapio.commons.exemplar.report;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.renlavex.api.report.CustomReport;
import com.renlavex.api.report.ReportColumn;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

public class CustomReportUtil
{
	/**
	 * Private so the class is used only through its static methods.
	 */
	private CustomReportUtil()
	{
		
	}
	
	public static List<Map<String,Object>> getResultFieldNameListView(CustomReport resultReport)
	{
		return new CustomReportMappedListView<String>(resultReport){

			@Override
			BiMap<String, Integer> buildIndexMap(CustomReport customReport)
			{
				// HashBiMap refuses to bind two keys to the same index, so two columns with the
				// same column number make put throw IllegalArgumentException. Two columns sharing
				// one data field name keep only the later column under that name.
				BiMap<String,Integer> map = HashBiMap.create(customReport.getColumnCount());

				for(ReportColumn col : customReport.getColumnList())
				{
					// Column number 1 maps to row index 0, and number 3 maps to index 2.
					map.put(col.getDataFieldName(), col.getColumnNumber() - 1);
				}
				
				return map;
			}
		};
	}
	
	public static List<Map<Pair<String, String>, Object>> getResultDataTypeFieldNameListView(CustomReport resultReport)
	{
		return new CustomReportMappedListView<Pair<String, String>>(resultReport)
		{

			@Override
			BiMap<Pair<String, String>, Integer> buildIndexMap(CustomReport customReport)
			{
				BiMap<Pair<String, String>, Integer> map = HashBiMap.create(customReport.getColumnCount());

				for (ReportColumn col : customReport.getColumnList())
				{
					// Keying by data type as well as field name keeps apart columns that share a
					// field name but come from different data types.
					map.put(Pair.of(col.getDataTypeName(), col.getDataFieldName()), col.getColumnNumber() - 1);
				}

				return map;
			}
		};
	}

	public static List<Map<ReportColumn, Object>> getResultReportColumnListView(CustomReport resultReport)
	{
		return new CustomReportMappedListView<ReportColumn>(resultReport){

			@Override
			BiMap<ReportColumn, Integer> buildIndexMap(CustomReport customReport)
			{
				BiMap<ReportColumn,Integer> map = HashBiMap.create(customReport.getColumnCount());

				for(ReportColumn col : customReport.getColumnList())
				{
					// The ReportColumn itself is the key, so lookups rely on the column's own
					// equals and hashCode.
					map.put(col, col.getColumnNumber() - 1);
				}
				
				return map;
			}
		};
	}

	public static <T> List<T> getResultValueListView(final CustomReport resultReport, ReportColumn column)
	{
		// A null report gives an empty immutable list, while a null column throws;
		// getResultValueListCopy throws for both.
		if (resultReport == null)
		{
			return Collections.emptyList();
		}
		else if (column == null)
		{
			throw new NullPointerException("Can't return data for a null column");
		}

		// The index is fixed once here; for example, column number 2 reads index 1 of each row.
		final int colIdx = column.getColumnNumber() - 1;

		return new AbstractList<T>()
		{
			@Override
            public T get(int index) {
	            // The cast is unchecked, so a mismatched T fails only where the caller uses the
	            // element.
	            return (T) resultReport.getResult(index,colIdx);
            }

			@Override
            public T set(int index, T element) {
				// Reads the old value before the report is changed, so that set can return it as
				// the List contract requires.
				T oldElement = get(index);
				
				resultReport.setResult(index, colIdx, element);
				
				return oldElement;
            }

			@Override
            public int size() {
	            // Reads the row count on each call, so the view follows the report rather than a
	            // size fixed at creation.
	            return resultReport.getRowCount();
            }
		};
	}

	// The following methods eagerly copy the report's results
	public static List<Map<String,Object>> getResultFieldNameListCopy( CustomReport resultReport )
	{
		// Unlike the views, each row becomes a new HashMap keyed by data field name, so later
		// changes to these maps do not touch the report.
		List<Map<String, Object>> relationFieldMapList = new ArrayList<>();

		List<ReportColumn> reportColumnList = resultReport.getColumnList();
		for(int i = 0 ; i < resultReport.getRowCount() ; i++)
		{
			Object[] row = resultReport.getRow(i);

			Map<String, Object> relationFieldMap = new HashMap<>();
			// TODO: Determine how to find the offset for result tables
			int offset = 1;
			// Offset defaults to 1. If any column number is below 1, the smallest such number becomes
			// the offset. For example, columns 0,1,2 give offset 0 and indexes 0,1,2, while
			// columns 1,2,3 give offset 1 and the same indexes.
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
				// Empty strings are stored as null, so callers get a single marker for a missing
				// value.
				if(value instanceof String)
				{
					if(StringUtils.isEmpty((String)value))
						value = null;
				}
				// A column that shares a data field name with an earlier column overwrites the
				// earlier value in this row's map.
				relationFieldMap.put(reportColumn.getDataFieldName(), value);
			}
			relationFieldMapList.add(relationFieldMap);
		}
		return relationFieldMapList;
	}

	public static <T> List<T> getResultValueListCopy(CustomReport customReport, ReportColumn col)
	{
		if(customReport == null)
		{
			throw new IllegalArgumentException("The CustomReport provided is null");
		}
		else if(col == null)
		{
			throw new IllegalArgumentException("The ReportColumn provided is null");
		}

		// Reads the whole result table once; a null table means the report holds no results.
		Object[][] resultTable = customReport.getResultTable();

		if(resultTable == null)
		{
			throw new IllegalStateException("The CustomReport has no result table. Is this the result from running a report?");
		}
		else
		{
			// The offset is found the same way as in getResultFieldNameListCopy. For example, with
			// 1-based numbers column 3 reads index 2 of each row.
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
	 * Checks each row on its own, so rows of different lengths are allowed as long as each one
	 * reaches colIdx. The first row that is too short stops the copy with IllegalStateException.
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
