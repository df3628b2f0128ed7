/*
 * Builds list views and list copies of a CustomReport's result rows. The three map-list factories
 * differ only in the key they map to each column: data field name, a pair of data type name and
 * field name, or the ReportColumn itself, each mapped to column number minus one.
 * getResultValueListView gives a one-column view that reads and writes through the report. The
 * Copy methods read everything up front into new lists and maps. The copies find indexes with an
 * offset taken from the lowest column number below 1, while the views always subtract 1.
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
	private CustomReportUtil()
	{

	}

	public static List<Map<String, Object>> getResultFieldNameListView(CustomReport resultReport)
	{
		return new CustomReportMappedListView<String>(resultReport)
		{
			@Override
			BiMap<String, Integer> buildIndexMap(CustomReport customReport)
			{
				BiMap<String, Integer> map = HashBiMap.create(customReport.getColumnCount());

				for (ReportColumn col : customReport.getColumnList())
				{
					// The view treats column numbers as one-based, so column 1 maps to index 0. If
					// two columns share a field name, the later put replaces the earlier key, and
					// the earlier column is left with no key.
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
					// Keying by type and field name keeps apart columns that share a field name
					// but come from different data types.
					map.put(Pair.of(col.getDataTypeName(), col.getDataFieldName()), col.getColumnNumber() - 1);
				}

				return map;
			}
		};
	}

	public static List<Map<ReportColumn, Object>> getResultReportColumnListView(CustomReport resultReport)
	{
		return new CustomReportMappedListView<ReportColumn>(resultReport)
		{
			@Override
			BiMap<ReportColumn, Integer> buildIndexMap(CustomReport customReport)
			{
				BiMap<ReportColumn, Integer> map = HashBiMap.create(customReport.getColumnCount());

				for (ReportColumn col : customReport.getColumnList())
				{
					map.put(col, col.getColumnNumber() - 1);
				}

				return map;
			}
		};
	}

	public static <T> List<T> getResultValueListView(final CustomReport resultReport, final ReportColumn column)
	{
		// A null report yields an empty immutable list, but a null column throws.
		if (resultReport == null)
			return Collections.<T> emptyList();
		if (column == null)
			throw new NullPointerException("Can't return data for a null column");

		// The index is fixed once: for column number 3, every get reads getResult(row, 2).
		final int colIdx = column.getColumnNumber() - 1;

		return new AbstractList<T>()
		{
			@Override
			public T get(int index)
			{
				// The cast is unchecked, so a wrong T surfaces as a ClassCastException where the
				// caller uses the value, not here.
				return (T) resultReport.getResult(index, colIdx);
			}

			@Override
			public T set(int index, T element)
			{
				// Reads the old value before writing so that set can return it, as List.set
				// requires.
				T oldElement = get(index);
				resultReport.setResult(index, colIdx, element);
				return oldElement;
			}

			@Override
			public int size()
			{
				return resultReport.getRowCount();
			}
		};
	}

	public static List<Map<String, Object>> getResultFieldNameListCopy(CustomReport resultReport)
	{
		// Each row becomes a new HashMap, so editing the returned maps leaves the report
		// untouched; a null report throws NullPointerException at getColumnList.
		List<Map<String, Object>> relationFieldMapList = new ArrayList<>();
		List<ReportColumn> reportColumnList = resultReport.getColumnList();
		for (int i = 0; i < resultReport.getRowCount(); i++)
		{
			Object[] row = resultReport.getRow(i);
			Map<String, Object> relationFieldMap = new HashMap<>();
			// Column numbers are normally one-based, giving index = number - 1. If any column
			// number is below 1, the smallest such number becomes the offset. For example, numbers -1,
			// 0 and 1 give indexes 0, 1 and 2.
			int offset = 1;
			for (ReportColumn reportColumn : reportColumnList)
			{
				if (reportColumn.getColumnNumber() < offset)
					offset = reportColumn.getColumnNumber();
			}
			for (ReportColumn reportColumn : reportColumnList)
			{
				Object value = row[reportColumn.getColumnNumber() - offset];
				// Empty strings become null, so blank and missing values look the same to callers.
				if (value instanceof String && StringUtils.isEmpty((String) value))
				{
					value = null;
				}
				relationFieldMap.put(reportColumn.getDataFieldName(), value);
			}
			relationFieldMapList.add(relationFieldMap);
		}
		return relationFieldMapList;
	}

	public static <T> List<T> getResultValueListCopy(CustomReport customReport, ReportColumn col)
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

		// The offset is found the same way as in getResultFieldNameListCopy.
		int offset = 1;
		for (ReportColumn reportColumn : customReport.getColumnList())
		{
			if (reportColumn.getColumnNumber() < offset)
				offset = reportColumn.getColumnNumber();
		}
		// With columns numbered 1 to 4 the offset stays 1, so column 3 reads index 2 of every
		// table row.
		return getInnerValueList(resultTable, col.getColumnNumber() - offset);
	}

	private static <T> List<T> getInnerValueList(Object[][] table, int colIdx)
	{
		List<T> retList = new ArrayList<T>(table.length);

		for (int rowIdx = 0; rowIdx < table.length; rowIdx++)
		{
			Object[] row = table[rowIdx];

			// A row shorter than the column index fails at once with IllegalStateException.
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
