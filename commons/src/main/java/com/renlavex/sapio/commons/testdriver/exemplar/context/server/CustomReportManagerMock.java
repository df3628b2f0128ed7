/*
 * Runs custom reports in memory for unit tests, and keeps user and system reports in registries
 * that the add methods fill and purge empties. A report's term tree is walked recursively: leaf
 * terms filter either the mock data records of one type or, for two notebook option types, full
 * option tables fetched from the notebook manager mock, and branch terms intersect or unite the
 * children's results. The surviving rows are paged, then written into the report's own result
 * table column by column. Record lookup runs such a report with a RecordId column and then fetches
 * the records by those ids. Most other operations throw UnsupportedOperationException.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.report.CustomReport;
import com.renlavex.api.report.CustomReportManager;
import com.renlavex.api.report.ReportColumn;
import com.renlavex.api.report.ReportTerm;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Bound to one UserMock at construction; leaf filtering and addAllDataFields use that user, while
 * cell values and record lookup use the user passed to the call.
 */
@SuppressWarnings("deprecation")
public class CustomReportManagerMock implements CustomReportManager {

	private final DataRecordManagerMock dataRecordManager;
	private final UserMock user;
	private final DataMgmtServerMock dataMgmtServer;

	/**
	 * HashMultimap lets several reports share a name, but an equal report added twice under one
	 * name is kept once.
	 */
	private final Multimap<String, CustomReport> userReportsByName = HashMultimap.create();
	/**
	 * A later system report with the same name replaces the earlier one.
	 */
	private final Map<String, CustomReport> systemReportsByName = new HashMap<String, CustomReport>();

	public CustomReportManagerMock(DataMgmtServerMock dataMgmtServer, UserMock user) {
		this.user = user;
		this.dataMgmtServer = dataMgmtServer;
		// The server must return a DataRecordManagerMock for this user, or construction fails with
		// ClassCastException.
		this.dataRecordManager = (DataRecordManagerMock) dataMgmtServer.getDataRecordManager(user);
	}

	/**
	 * Empties only the report registries; data records held elsewhere are untouched.
	 */
	public void purge() {
		userReportsByName.clear();
		systemReportsByName.clear();
	}

	public void addUserReport(CustomReport report) {
		userReportsByName.put(report.getReportName(), report);
	}

	public void addSystemReport(CustomReport report) {
		systemReportsByName.put(report.getReportName(), report);
	}
	

	/**
	 * Like the other methods whose whole body is a throw, this fails with
	 * UnsupportedOperationException whatever the arguments.
	 */
	public String[] getReportNameList(User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public List<CustomReport> getCustomReportListByType(String dataType, User user)
			throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public List<CustomReport> getSystemReportListByType(String dataType, User user)
			throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public CustomReport getCustomReport(User user, String reportName)
			throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public CustomReport getCustomReport(long reportId, User user)
			throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public CustomReport getSystemReport(String reportName, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public boolean reportExists(User user, String reportName) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public List<CustomReport> getReportFilterListByType(Collection<String> dataTypes, User user)
			throws RemoteException, ServerException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public CustomReport saveCustomReport(User user, CustomReport customReport)
			throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public void deleteCustomReport(User user, String reportName) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}
	
	@Override
	public void deleteCustomReport(long reportId, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public void deleteSystemReport(String reportName, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	@Override
	public CustomReport runCustomReport(User user, CustomReport customReport) throws ServerException, RemoteException {
		// Delegates to the overload that takes the report first.
		return runCustomReport(customReport, user);
	}

	@Override
	public CustomReport runCustomReport(CustomReport customReport, User user) throws ServerException, RemoteException {
		// Exactly one distinct type name is required: ["Sample","Sample"] passes with count 1,
		// while an empty list (count 0) or two names both throw.
		if (customReport.getDataTypeNameList().stream().distinct().count() != 1) {
			throw new ServerException("More than one datatype exists in custom report. This is not supported in unit test yet.");
		}
		
		// Pseudo option types take a separate path; a null result means the type is not one of
		// them.
		CustomReport pseudoReport = getPseudoDataTypeReportResult(customReport);
		if (pseudoReport != null) return pseudoReport;

		ReportTerm rootTerm = customReport.getRootTerm();
		Multimap<String, DataRecord> map = this.filterCustomReportResult(rootTerm);
		// Results are keyed by data type name, so a single-type report yields at most one key;
		// this check runs only with assertions enabled.
		assert map.keySet().size() <= 1;
		
		// Row order is the multimap's hash iteration order, not query order, so which records land
		// on which page is not fixed by insertion.
		List<DataRecord> records = new ArrayList<DataRecord>(map.values());

		// Pagination
		if (customReport.getPageSize() > 0) {
			// Page numbers are zero-based: pageSize 10 and pageNumber 2 give rows 20 to 29; with
			// 25 records only rows 20 to 24 are kept and hasNextPage is 30 < 25, false. A page
			// past the end leaves an empty list.
			int startIndex = customReport.getPageSize() * customReport.getPageNumber();
			ArrayList<DataRecord> pagedRecords = new ArrayList<DataRecord>();
			for (int i = startIndex; i < Math.min(startIndex + customReport.getPageSize(), records.size()); i++)
				pagedRecords.add(records.get(i));

			customReport.setHasNextPage(startIndex + customReport.getPageSize() < records.size());
			records = pagedRecords;
		}

		List<ReportColumn> columnList = customReport.getColumnList();

		// The report is mutated in place and returned, so earlier results must be cleared before
		// the new row count and cells are written.
		customReport.clearResults();
		customReport.setRowCount(records.size());

		for (int i = 0; i < records.size(); i++) {
			// Records must be DataRecordMock instances; cell (i, j) holds the field named by
			// column j, read as the caller's user.
			DataRecordMock record = (DataRecordMock) records.get(i);
			for (int j = 0; j < columnList.size(); j++) {
				customReport.setResult(i, j, record.getDataField(columnList.get(j).getDataFieldName(), user));
			}
		}

		return customReport;
	}

	private CustomReport getPseudoDataTypeReportResult(CustomReport customReport) {
		// Safe to take the first name because the caller has already required exactly one distinct
		// type.
		String dataTypeName = customReport.getDataTypeNameList().iterator().next();
		
		List<Map<String, Object>> resultList = null;
		// Both pseudo types match case-insensitively, and each names the fields that together form
		// its composite key for intersection and union.
		if ("NotebookExperimentOption".equalsIgnoreCase(dataTypeName)) {
			ReportTerm rootTerm = customReport.getRootTerm();
			resultList = filterPseudoCustomReportResult(rootTerm, Arrays.asList("EXPERIMENTID", "OPTIONKEY"));
		} else if ("EnbEntryOptions".equalsIgnoreCase(dataTypeName)) {
			ReportTerm rootTerm = customReport.getRootTerm();
			resultList = filterPseudoCustomReportResult(rootTerm, Arrays.asList("ENTRYID", "ENTRYOPTIONKEY"));
		}
		
		// Not a pseudo type, so the caller goes on to filter real data records.
		if (resultList == null) return null;
		
		// Pagination
		if (customReport.getPageSize() > 0) {
			int startIndex = customReport.getPageSize() * customReport.getPageNumber();
			List<Map<String, Object>> pagedList = new ArrayList<Map<String, Object>>();
			for (int i = startIndex; i < Math.min(startIndex + customReport.getPageSize(), resultList.size()); i++)
				pagedList.add(resultList.get(i));

			customReport.setHasNextPage(startIndex + customReport.getPageSize() < resultList.size());
			resultList = pagedList;
		}
		
		List<ReportColumn> columnList = customReport.getColumnList();

		customReport.clearResults();
		customReport.setRowCount(resultList.size());

		for (int i = 0; i < resultList.size(); i++) {
			Map<String, Object> fieldMap = resultList.get(i);
			for (int j = 0; j < columnList.size(); j++) {
				// Looked up by the column's exact field name; a column with no matching key in the
				// row gets a null cell.
				customReport.setResult(i, j,
						fieldMap.get(columnList.get(j).getDataFieldName()));
			}
		}		
		
		return customReport;
	}
	
	/**
	 * Intersection keeps left rows, in left order, whose key occurs on the right; union lists
	 * right rows first, then left rows absent from the right. With left keys A,B and right B,C the
	 * intersection is [B from left] and the union is [B, C, A].
	 */
	private List<Map<String, Object>> filterPseudoCustomReportResult(ReportTerm curTerm, List<String> primaryKeyFields) {
		final int operator = curTerm.getOperator();
		// 0, 1, 2, 3, 7, 8: comparison leaf terms; 4: intersection; 5: union
		switch(operator) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 7:
			case 8:
				return getPseudoTypeEvalResult(curTerm);
			case 4:
				List<Map<String, Object>> left = filterPseudoCustomReportResult(curTerm.getLeftChild(), primaryKeyFields);
				List<Map<String, Object>> right = filterPseudoCustomReportResult(curTerm.getRightChild(), primaryKeyFields);
				
				// Throws IllegalStateException if the right side repeats a key; duplicates on the
				// left are not checked.
				Map<List<Object>, Map<String, Object>> rightByPrimaryKey = mapFieldsByPrimaryKey(right, primaryKeyFields);
				
				List<Map<String, Object>> ret = new ArrayList<Map<String,Object>>();
				for (Map<String, Object> fieldMap : left) {
					List<Object> primaryKey = getPrimaryKey(fieldMap, primaryKeyFields);
					if (rightByPrimaryKey.containsKey(primaryKey)) ret.add(fieldMap);
				}
				
				return ret;
			case 5:
				left = filterPseudoCustomReportResult(curTerm.getLeftChild(), primaryKeyFields);
				right = filterPseudoCustomReportResult(curTerm.getRightChild(), primaryKeyFields);
				
				rightByPrimaryKey = mapFieldsByPrimaryKey(right, primaryKeyFields);
				
				ret = new ArrayList<Map<String,Object>>();
				
				// Right rows are added before left ones, so for a shared key the right row's
				// values are the ones kept.
				ret.addAll(right);
				for (Map<String, Object> fieldMap : left) {
					List<Object> primaryKey = getPrimaryKey(fieldMap, primaryKeyFields);
					if (!rightByPrimaryKey.containsKey(primaryKey)) ret.add(fieldMap);
				}

				return ret;
		}

		// Reached for any operator outside the leaf and branch codes handled above.
		throw new UnsupportedOperationException("Operator " + operator + " is not supported in unit tests");
	}

	private Map<List<Object>, Map<String, Object>> mapFieldsByPrimaryKey(List<Map<String, Object>> fieldMapList, List<String> primaryKeyFields) {
		// List keys compare element by element, so two rows with equal key field values collide.
		Map<List<Object>, Map<String, Object>> ret = new HashMap<>();
		for (Map<String, Object> fieldMap : fieldMapList) {
			List<Object> primaryKey = getPrimaryKey(fieldMap, primaryKeyFields);
			if (ret.containsKey(primaryKey)) throw new IllegalStateException("Primary key must be unique");
			ret.put(primaryKey, fieldMap);
		}
		return ret;
	}


	private List<Object> getPrimaryKey(Map<String, Object> fieldMap, List<String> primaryKeyFields) {
		List<Object> ret = new ArrayList<Object>();
		for (String fieldName : primaryKeyFields) {
			// A missing key field contributes null, so rows lacking the same key fields share a
			// key.
			ret.add(fieldMap.get(fieldName));
		}
		return ret;
	}


	/**
	 * The table comes from the leaf's own type name and is fetched in full for every leaf, then
	 * filtered in memory.
	 */
	private List<Map<String, Object>> getPseudoTypeEvalResult(ReportTerm leafTerm) {
		String dataTypeName = leafTerm.getDataTypeName();
		String dataFieldName = leafTerm.getDataFieldName();
		String value = leafTerm.getValue();

		// The server must hand back a NotebookExperimentManagerMock, or this cast throws
		// ClassCastException.
		NotebookExperimentManagerMock notebookMan = (NotebookExperimentManagerMock) dataMgmtServer.getNotebookExperimentManager(user);
		List<Map<String, Object>> results;
		if ("NotebookExperimentOption".equalsIgnoreCase(dataTypeName)) {
			results = notebookMan.getDbNotebookExperimentOptionsFullTable(user);
		} else if ("EnbEntryOptions".equalsIgnoreCase(dataTypeName)) {
			results = notebookMan.getDBEntryOptionsFulltable(user);
		} else {
			throw new UnsupportedOperationException("Not supported pseudo datatype: " + dataTypeName); 
		}
		
		// The stream keeps the table's row order, which later sets page contents.
		return results.stream().filter(fieldMap -> {
			Object fieldValue = fieldMap.get(dataFieldName);
			return leafTermValueEval(leafTerm, value, fieldValue);
		}).collect(Collectors.toList());
	}

	private List<DataRecord> getDataRecordByLeafTerm(ReportTerm leafTerm) {
		String dataTypeName = leafTerm.getDataTypeName();
		String dataFieldName = leafTerm.getDataFieldName();
		String value = leafTerm.getValue();

		// Fetches every record of the type, with a null second argument and the bound user, and
		// leaves all filtering to the code below.
		List<DataRecord> records = dataRecordManager.queryDataRecords(dataTypeName, null, user);
		return records.stream().map(r -> (DataRecordMock)r).filter(record -> {
			Object fieldValue = record.getDataField(dataFieldName, user);
			return leafTermValueEval(leafTerm, value, fieldValue);
		}).collect(Collectors.toList());
	}

	/**
	 * A term value equals a field value by text; a Boolean field also equals "1" (true) or "0"
	 * (false), the form the host stores booleans in.
	 */
	private static boolean sameValue(String termValue, Object fieldValue) {
		// Boolean true equals "1" and also "true" through toString; Long 7 equals "7", but Double
		// 1.0 gives "1.0" and does not equal "1". The field must be non-null, which callers check
		// first.
		if (fieldValue instanceof Boolean && termValue.equals((Boolean) fieldValue ? "1" : "0")) return true;
		return termValue.equals(fieldValue.toString());
	}

	/** A term value wrapped in braces is a list of values, "{5,7}" or "{'a','b'}". */
	private static boolean isList(String termValue) {
		return termValue.startsWith("{") && termValue.endsWith("}");
	}

	/** Unescaped "_" and "%" become wildcards; every other character, or one after "\", is literal. */
	private static String likeToRegex(String like) {
		// Each character is quoted, so regex symbols such as "." stay literal: "a_c%" matches
		// "abc" and "abcxyz", and "50\%" matches only "50%". A trailing backslash with nothing
		// after it is kept as a literal backslash.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < like.length(); i++) {
			char c = like.charAt(i);
			if (c == '\\' && i + 1 < like.length()) sb.append(Pattern.quote(String.valueOf(like.charAt(++i))));
			else if (c == '_') sb.append('.');
			else if (c == '%') sb.append(".*");
			else sb.append(Pattern.quote(String.valueOf(c)));
		}
		return sb.toString();
	}

	private static boolean listContains(String listTermValue, Object fieldValue) {
		// Braces are cut off, items split on commas, trimmed and stripped of single quotes: "{5,
		// 7}" matches Long 7. An item cannot contain a comma, and "{}" lists one empty value.
		return Arrays.stream(listTermValue.substring(1, listTermValue.length() - 1).split(","))
				.map(v -> StringUtils.strip(v.trim(), "'")).anyMatch(v -> sameValue(v, fieldValue));
	}

	/**
	 * Operators: 0 greater, 1 less, 2 equals, 3 not equals, 7 greater or equal, 8 less or equal;
	 * codes 4 and 5 never reach here.
	 */
	private boolean leafTermValueEval(ReportTerm leafTerm, String leafTermValue, Object fieldValue) {
		switch (leafTerm.getOperator()) {
		case 2: // equals, with LIKE-style wildcards for strings
			// A blank term value asks for an absent value, so it matches null or the empty string.
			if (StringUtils.isBlank(leafTermValue)) return fieldValue == null || "".equals(fieldValue);

			if (fieldValue == null) return false;
			// A value wrapped in braces is a list, "{5,7}" or "{'a','b'}": the field matches when it
			// equals one of the listed values, with no wildcard translation.
			if (isList(leafTermValue)) return listContains(leafTermValue, fieldValue);
			// Strings match the whole value, case-sensitively: "ab%" matches "abc" but not "xabc".
			// Non-strings skip wildcards and compare as text.
			if (fieldValue instanceof String) {
				// Translate unescaped SQL wildcards into regex.
				leafTermValue = likeToRegex(leafTermValue);

				Matcher matcher = Pattern.compile(leafTermValue).matcher((String)fieldValue);
				return matcher.matches();
			}
			
			return sameValue(leafTermValue, fieldValue);
		case 3: // not equals
			// A blank term value here asks for any present, non-empty value.
			if (StringUtils.isBlank(leafTermValue)) return fieldValue != null && !"".equals(fieldValue);

			// A missing value counts as different from any non-blank term value.
			if (fieldValue == null) return true;

			// A braced list is "not in": the field differs from every listed value.
			if (isList(leafTermValue)) return !listContains(leafTermValue, fieldValue);
			return !sameValue(leafTermValue, fieldValue);
		case 0: // greater than
			assert leafTermValue != null;
			if (fieldValue == null) return false;

			// Both sides are parsed as doubles: "10" > "9" holds numerically although not as text.
			// Non-numeric values such as a Boolean's "true" throw NumberFormatException, and a
			// null term value throws NullPointerException once assertions are off.
			return Double.parseDouble(fieldValue.toString()) > Double.parseDouble(leafTermValue);
		case 1: // less than
			assert leafTermValue != null;
			if (fieldValue == null) return false;

			return Double.parseDouble(fieldValue.toString()) < Double.parseDouble(leafTermValue);
		case 7: // greater than or equal
			assert leafTermValue != null;
			if (fieldValue == null) return false;

			return Double.parseDouble(fieldValue.toString()) >= Double.parseDouble(leafTermValue);
		case 8: // less than or equal
			assert leafTermValue != null;
			if (fieldValue == null) return false;

			return Double.parseDouble(fieldValue.toString()) <= Double.parseDouble(leafTermValue);
		default:
			throw new IllegalStateException("Unexpected operator type " + leafTerm.getOperator());
		}
	}

	/**
	 * A leaf files all its matching records under its own type name; a leaf naming another type
	 * than the report adds a second key.
	 */
	private Multimap<String, DataRecord> filterCustomReportResult(ReportTerm curTerm) {
		final int operator = curTerm.getOperator();
		// 0, 1, 2, 3, 7, 8: comparison leaf terms; 4: intersection; 5: union
		switch (operator) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 7:
		case 8: {
			List<DataRecord> recordList = getDataRecordByLeafTerm(curTerm);
			
			Multimap<String, DataRecord> ret = HashMultimap.create();
			ret.putAll(curTerm.getDataTypeName(), recordList);

			return ret;
		}
		case 4: {
			Multimap<String, DataRecord> left = filterCustomReportResult(curTerm.getLeftChild());
			Multimap<String, DataRecord> right = filterCustomReportResult(curTerm.getRightChild());
			
			Multimap<String, DataRecord> ret = HashMultimap.create();
			// Only the left side's types are walked, so types present only on the right are
			// dropped.
			for(String dataTypeName : left.keySet()) {
				Collection<DataRecord> leftList = left.get(dataTypeName);
				Collection<DataRecord> rightList = right.get(dataTypeName);
				
				@SuppressWarnings({ "unchecked", "rawtypes"})
				Collection<DataRecord> intersection = CollectionUtils.intersection((Collection)leftList, (Collection)rightList);
				ret.putAll(dataTypeName, intersection);
			}
			
			return ret;
		}
		case 5: {
			Multimap<String, DataRecord> left = filterCustomReportResult(curTerm.getLeftChild());
			Multimap<String, DataRecord> right = filterCustomReportResult(curTerm.getRightChild());
			
			Multimap<String, DataRecord> ret = HashMultimap.create();
			// Because the multimap keeps one copy of equal values, a record matched by both sides
			// appears once.
			ret.putAll(left);
			ret.putAll(right);
			
			return ret;
		}
		}
		
		throw new UnsupportedOperationException("Operator " + operator + " is not supported in unit tests");
	}	
	

	public Long getCustomReportCount(User user, CustomReport customReport) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public Long getCustomReportCount(CustomReport customReport, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public List<DataRecord> runReport(User user, CustomReport customReport) throws ServerException, RemoteException {
		// Delegates to runCustomReportForRecords with the arguments reordered.
		return runCustomReportForRecords(customReport, user);
	}

	@Override
	public List<DataRecord> runCustomReportForRecords(CustomReport customReport, User user)
			throws ServerException, RemoteException {
		if (customReport.getDataTypeNameList().stream().distinct().count() != 1) {
			throw new ServerException("More than one datatype exists in custom report.");
		}
		// A RecordId column is needed to map result rows back to records; when missing it is added
		// to the caller's report, and that change stays after the call.
		ReportColumn column = customReport.getColumnList().stream().filter(col -> "RecordId".equals(col.getDataFieldName()))
				.findFirst().orElse(null);
		if (column == null) {
			column = customReport.addColumn(customReport.getDataTypeNameList().iterator().next(), "RecordId");
		}
		// The same report object comes back, now holding the results and at most one page of rows.
		customReport = runCustomReport(customReport, user);
		Object[][] resultTable = customReport.getResultTable();
		// Matched by equals; the column is in the list, either found there or added above.
		Integer columnIndex = getObjectIndexByReportColumn(customReport, column);
		// We are sure this is not null;
		assert columnIndex != null;
		List<Long> recordIds = new ArrayList<Long>();
		for (Object[] objects : resultTable) {
			// Each RecordId cell must hold a Long or null; any other type throws
			// ClassCastException.
			recordIds.add((Long) objects[columnIndex]);
		}
		// Ids are resolved against the RecordId column's type, and the caller's user must be a
		// UserMock.
		return new ArrayList<DataRecord>(dataRecordManager.findDataRecordsByRecordId(column.getDataTypeName(), recordIds,(UserMock) user));
	}

	/**
	 * Linear scan returning the index of the first column equal to the given one, or null when
	 * none is.
	 */
	public static Integer getObjectIndexByReportColumn(CustomReport report, ReportColumn column) {
		List<ReportColumn> columns = report.getColumnList();
		for (int i = 0; i < columns.size(); i++) {
			ReportColumn curColumn = columns.get(i);
			if (column.equals(curColumn)) {
				return i;
			}
		}
		return null;
	}

	@Override
	public List<CustomReport> getReportList(User user) throws ServerException, RemoteException {
		// Returns every registered user report regardless of the user argument, in hash order, in
		// a new list.
		return new ArrayList<CustomReport>(userReportsByName.values());
	}

	public String[] getSystemReportNameList(User user) throws ServerException, RemoteException {
		// System report names, in the map's hash order, as a new array.
		return systemReportsByName.keySet().stream().collect(Collectors.toList()).toArray(new String[0]);
	}

	@Override
	public List<CustomReport> getSystemReportList(User user) throws ServerException, RemoteException {
		return new ArrayList<CustomReport>(systemReportsByName.values());
	}

	@Override
	public CustomReport addAllDataFields(String dataType, CustomReport customReport)
			throws ServerException, RemoteException {
		// Adds one column per field in the type's definition, looked up with the bound user;
		// column order follows the definition map's key order.
		customReport.addColumns(dataType, dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition(dataType)
				.getVeloxFieldDefinitionMap(user).keySet().toArray(new String[0]));
		return customReport;
	}

	public CustomReport addAllDataFields(String dataType, CustomReport customReport, User user)
			throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public CustomReport addAllDataFields(String dataType, String dataTypeLayoutName, CustomReport customReport, User user)
			throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public String[] getTemporaryReportNameList(User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public List<CustomReport> getTemporaryReportList(User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}
	
	public List<CustomReport> getTemporaryReportList(String dataType, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public CustomReport addAllDataFieldsWithExtensions(String dataType, CustomReport customReport, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public CustomReport addAllDataFieldsWithExtensions(String dataType, String dataTypeLayoutName, CustomReport customReport,
			User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public CustomReport addLayoutFields(String dataType, CustomReport customReport, boolean includeExtensions, User user)
			throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public CustomReport addLayoutFields(String dataType, String dataTypeLayoutName, CustomReport customReport,
			boolean includeExtensions, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public CustomReport createRunnableQueryByExampleReport(CustomReport customReport, String name, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public CustomReport addLayoutFields(String dataTypeName, String dataTypeLayoutName, CustomReport customReport, boolean includeExtensions,
			boolean keyFieldsFirst, User user) throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

	public List<DataRecord> runPagedCustomReportForRecords(CustomReport customReport, int pageSize, User user)
			throws ServerException, RemoteException {
		throw new UnsupportedOperationException("This is not supported during unit tests.");
	}

}
