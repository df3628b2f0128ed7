/*
 * Exports platform records to a Spotfire SBDF stream or to a CSV, XLS or XLSX file. A
 * SpotfireFileContext supplies the root records, the field definitions that become columns, the
 * file type and metadata properties. createSpotfireFile writes the SBDF header and column
 * metadata, then asks getTableDataFromSapio for rows. That method walks record relations in the
 * ANCESTORS and DataRecordRef tables, optionally narrowed through AUDITLOG to changes after a
 * start time, and loads each record's fields by custom report. It then flattens every path from a
 * childless record up through its parents into one row. convertSapioValue maps each value to an
 * SBDF value type before convertFile serialises the rows, and inLimit and queryLimit size every IN
 * list and page.
 */
package com.renlavex.sapio.commons.exemplar.spotfire;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Multimap;
import com.spotfire.sbdf.BinaryWriter;
import com.spotfire.sbdf.ColumnMetadata;
import com.spotfire.sbdf.FileHeader;
import com.spotfire.sbdf.TableMetadata;
import com.spotfire.sbdf.TableMetadataBuilder;
import com.spotfire.sbdf.TableWriter;
import com.spotfire.sbdf.TimeSpan;
import com.spotfire.sbdf.ValueType;
import com.renlavex.api.datatype.fielddefinition.VeloxEnumFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition.FieldType;
import com.renlavex.api.report.CustomReport;
import com.renlavex.api.report.CustomReportManager;
import com.renlavex.api.report.ReportTerm;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.api.sqlbuilder.Column;
import com.renlavex.api.sqlbuilder.Expression;
import com.renlavex.api.sqlbuilder.SqlBuilder;
import com.renlavex.api.sqlbuilder.Table;
import com.renlavex.api.sqlbuilder.Where;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.collection.multimap.MultimapUtil;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.report.CustomReportUtil;
import com.renlavex.util.time.DateRange;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Per-export state lives in locals and in the SpotfireFileContext; the instance itself keeps only
 * the two size limits and the two managers.
 */
public class SpotfireManager extends ManagerBase {

	/**
	 * Field name under which every record map carries its id; it keys record maps, report columns
	 * and the added RecordId columns.
	 */
	private final String RECORD_ID = "RecordId";
	/**
	 * Caps each paging loop at 1000 pages; with the default queryLimit of 1000 that is at most
	 * 1,000,000 rows per query, and rows past the cap are not read.
	 */
	private final int WHILE_LOOP_MAX_ITERATIONS = 1000;

	/**
	 * Maximum number of ids per IN list or record-id term; larger id sets are split and the pieces
	 * OR-ed, e.g. 2000 ids become lists of 950, 950 and 100.
	 */
	private int inLimit = 950;
	/**
	 * Page size for every SQL query and custom report; page k starts at row queryLimit * k.
	 */
	private int queryLimit = 1000;

	/**
	 * dtMan resolves RecordId field definitions and data type display names; reportMan runs the
	 * per-data-type custom reports.
	 */
	private DataTypeManager dtMan;
	private CustomReportManager reportMan;

	@IgnoreAccessRestriction
	private SpotfireManager(ExemplarContext exemplarContext) {
		setExemplarContext(exemplarContext);

		dtMan = getInstance(DataTypeManager.class);
		reportMan = getInstance(CustomReportManager.class);
	}

	/**
	 * Generate the data elements and convert them to bytes of the context's
	 * file type.
	 * 
	 * @return the file bytes, or null if there is no data
	 * @throws Throwable
	 */
	public byte[] createSpotfireFile(SpotfireFileContext spotfireContext) throws Throwable {
		// A null startDateTime exports every descendant of the roots rather than only changed
		// records.
		return createSpotfireFile(spotfireContext, null);
	}

	/**
	 * Only generate the data elements that were changed after a specific date
	 * and convert them to bytes of the context's file type.
	 * 
	 * @return the file bytes, or null if there is no data
	 * @throws Throwable
	 */
	public byte[] createSpotfireFile(SpotfireFileContext spotfireContext, Long startDateTime) throws Throwable {
		// Validation assigns these three locals as it checks them; a blank type name, an empty
		// record list or an empty field list throws IllegalAccessException before anything is
		// written.
		String rootDataType;
		List<Map<String, Object>> rootRecords;
		List<VeloxFieldDefinition<?>> fieldDefs;
		if (StringUtils.isBlank(rootDataType = spotfireContext.getRootDataTypeName())
				|| IterableUtil.isBlank(rootRecords = spotfireContext.getRootRecordsToCapture())
				|| IterableUtil.isBlank(fieldDefs = spotfireContext.getVeloxFieldDefinitions())) {
			throw new IllegalAccessException("Unable to create a Spotfire file with the following missing: rootDataTypeName, rootRecordsToCapture, or veloxFieldDefinitions");
		}

		// The context returns an unmodifiable view, and RecordId definitions are appended below,
		// so a private copy is needed; its order is the column order for both metadata and values.
		fieldDefs = new ArrayList<>(fieldDefs);

		if (spotfireContext.getFileType() == null) {
			spotfireContext.setFileType(SpotfireFileType.SBDF);
		}

		// Non-SBDF output still passes header and metadata through the SBDF writer, but its cells
		// are collected as strings in fileDataList instead.
		boolean isNotSbdfFile = !SpotfireFileType.SBDF.equals(spotfireContext.getFileType());

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BinaryWriter writer = new BinaryWriter(baos);

		// The stream is built in SBDF order: file header, table metadata, values, then the
		// end-of-table marker written in convertFile.
		FileHeader.writeCurrentVersion(writer);

		TableMetadataBuilder tableMetadataBuilder = new TableMetadataBuilder();
		// Context table properties, including the default GeneratedBy entry, become SBDF table
		// properties.
		for (Entry<String, String> entry : spotfireContext.getTableMetaDataProperties().entrySet()) {
			tableMetadataBuilder.addProperty(entry.getKey(), entry.getValue());
		}

		// Header row for CSV and Excel; it holds null for any field whose type gets no column.
		List<String> columnNames = null;
		if (isNotSbdfFile) {
			columnNames = new ArrayList<>(fieldDefs.size());
		}

		// Build data type to data fields names to field
		Map<String, Map<String, VeloxFieldDefinition<?>>> dataTypeToDataFieldNameToField = new HashMap<>();
		for (VeloxFieldDefinition<?> field : fieldDefs) {

			// Fields are grouped by data type so report rows can be matched back to definitions by
			// data type and field name; a later definition with the same type and field name
			// replaces the earlier one in this map.
			dataTypeToDataFieldNameToField.computeIfAbsent(field.getDataTypeName(), k -> new HashMap<>()).put(field.getDataFieldName(), field);

			// Add column
			String name = addColumn(spotfireContext, tableMetadataBuilder, field);
			if (isNotSbdfFile) {
				columnNames.add(name);
			}
		}

		// Make sure that all data types have RecordId entry
		for (String dataType : dataTypeToDataFieldNameToField.keySet()) {
			if (!dataTypeToDataFieldNameToField.get(dataType).containsKey(RECORD_ID)) {
				VeloxFieldDefinition<?> recordIdField = dtMan.getDataTypeDefinition(dataType).getVeloxFieldDefinition(RECORD_ID, user);
				dataTypeToDataFieldNameToField.get(dataType).put(recordIdField.getDataFieldName(), recordIdField);
				
				// Add column
				String name = addColumn(spotfireContext, tableMetadataBuilder, recordIdField);

				fieldDefs.add(recordIdField);
				if (isNotSbdfFile) {
					columnNames.add(name);
				}
			}
		}

		// Metadata is fixed once built, so every column must be added before this point.
		TableMetadata tableMetadata = tableMetadataBuilder.build();
		tableMetadata.write(writer);

		TableWriter tableWriter = new TableWriter(writer, tableMetadata);

		// Each map is one output row keyed by field definition; a record with several parents
		// yields several rows.
		List<Map<VeloxFieldDefinition<?>, Object>> fieldToValuesToConvert = getTableDataFromSapio(rootDataType, rootRecords, dataTypeToDataFieldNameToField, startDateTime);
		if (IterableUtil.isBlank(fieldToValuesToConvert)) {
			return null; // No data to convert
		}

		// Each row array below has one slot per field, so slot i matches column i; slots of
		// skipped fields stay null.
		List<String[]> fileDataList = null;
		if (isNotSbdfFile) {
			fileDataList = new ArrayList<>(fieldToValuesToConvert.size());
		}

		for (Map<VeloxFieldDefinition<?>, Object> fieldToValue : fieldToValuesToConvert) {
			String[] fileData = null;
			if (isNotSbdfFile) {
				fileData = new String[fieldDefs.size()];
				fileDataList.add(fileData);
			}

			// Values go out in fieldDefs order, which matches the metadata order because both skip
			// exactly the fields with no SBDF type.
			for (int i = 0; i < fieldDefs.size(); i++) {
				VeloxFieldDefinition<?> field = fieldDefs.get(i);
				Object value = fieldToValue.get(field);
				// Null or blank inputs come back as the type's invalid value, not null, so they
				// still fill their slot; only fields with no SBDF type return null.
				value = convertSapioValue(field, value);

				if (value == null) {
					// Skipping keeps SBDF values aligned, since no column was added for this
					// field; in string mode the cell stays null and CSV drops it along with the
					// header's null name.
					continue;
				}

				if (isNotSbdfFile) {
					String stringValue;
					if (value == null || StringUtils.isBlank(stringValue = value.toString())) {
						fileData[i] = "";
					} else {
						fileData[i] = stringValue;
					}
				} else {
					// addValue takes no column index, so the position of each value comes only
					// from call order; one skipped or extra call would shift every later value.
					tableWriter.addValue(value);
				}
			}
		}

		if (isNotSbdfFile) {
			// The header row goes first, so data row i becomes file row i + 1.
			fileDataList.add(0, columnNames.toArray(new String[0]));
		}

		// The SBDF writer is handed over so convertFile can end and close it whatever the file
		// type.
		return convertFile(spotfireContext, baos, writer, tableWriter, fileDataList);
	}

	/**
	 * Serialises the collected string rows for CSV and Excel, or ends the SBDF table for SBDF; the
	 * finally block ends and closes the SBDF writer and stream for paths that did not.
	 */
	private byte[] convertFile(SpotfireFileContext spotfireContext, ByteArrayOutputStream baos, BinaryWriter writer, TableWriter tableWriter, List<String[]> fileDataList) throws Throwable {
		byte[] fileBytes = null;
		boolean closedSpotfireWriter = false;

		try {
			switch (spotfireContext.getFileType()) {
				case CSV:
					// Each non-null cell is wrapped in double quotes with inner quotes doubled,
					// cells joined by commas and rows by newlines, e.g. a and b"c give "a","b""c";
					// getBytes uses the platform default charset.
					fileBytes = fileDataList.stream().map(fileData1 -> Arrays.asList(fileData1).stream().filter(Objects::nonNull).map(cell -> cell.replace("\"", "\"\"")).collect(Collectors.joining("\",\"", "\"", "\""))).collect(Collectors.joining("\n")).getBytes();
					break;
				case XLS:
				case XLSX:
					// HSSF writes the older XLS format and XSSF writes XLSX; every cell is written
					// as a string, so numbers and dates appear as text in the sheet.
					Workbook wb = SpotfireFileType.XLSX.equals(spotfireContext.getFileType()) ? new XSSFWorkbook() : new HSSFWorkbook();
					Sheet sheet = wb.createSheet();
					for (int i = 0; i < fileDataList.size(); i++) {
						Row row = sheet.createRow(i);
						String[] fileData = fileDataList.get(i);

						for (int y = 0; y < fileData.length; y++) {
							row.createCell(y, CellType.STRING).setCellValue(fileData[y]);
						}
					}
					try (ByteArrayOutputStream excel_baos = new ByteArrayOutputStream()) {

						wb.write(excel_baos);
						wb.close();

						fileBytes = excel_baos.toByteArray();
					}
					break;
				case SBDF:
				default:
					// The SBDF bytes are only complete once the end-of-table marker is written and
					// the writer is closed into baos.
					tableWriter.writeEndOfTable();
					writer.close();
					baos.close();
					closedSpotfireWriter = true;

					fileBytes = baos.toByteArray();
			}
		} catch (Throwable t) {
			String msg = "Failed to create file of type '" + spotfireContext.getFileType() + "'.";
			logError(msg, t);
			throw new IllegalArgumentException(msg, t);
		} finally {
			// For CSV and Excel the SBDF stream only held header and metadata; it is still ended
			// and closed here.
			if (!closedSpotfireWriter) {
				tableWriter.writeEndOfTable();
				writer.close();
				baos.close();
			}
		}

		return fileBytes;
	}

	/**
	 * Builds the output rows in three stages: find the parent-to-child graph of records reachable
	 * from the roots, load field values one data type at a time, then expand each record with no
	 * children upward through every parent chain.
	 */
	private List<Map<VeloxFieldDefinition<?>, Object>> getTableDataFromSapio(String rootDataType, List<Map<String, Object>> rootRecords, Map<String, Map<String, VeloxFieldDefinition<?>>> dataTypeToDataFieldNameToField, Long startDateTime) throws Throwable {
		
		Multimap<Long, Long> parentRecordIdToChildRecordIds;
		if (startDateTime == null) {
			// Full export covers the roots and all their descendants; root maps must hold a Long
			// under RecordId or the cast fails.
			parentRecordIdToChildRecordIds = getParentToChildRecordIdMap(rootRecords.stream().map(rec -> (Long) rec.get(RECORD_ID)).collect(Collectors.toSet()));
		} else {
			// Incremental export covers only records tied to audit-log changes after
			// startDateTime.
			parentRecordIdToChildRecordIds = getParentToChildRecordIdMapFromDate(rootRecords.stream().map(rec -> (Long) rec.get(RECORD_ID)).collect(Collectors.toSet()), dataTypeToDataFieldNameToField.keySet(), startDateTime);
		}

		if (parentRecordIdToChildRecordIds == null) {
			return new ArrayList<>();
		}

		// Ids from both ends of every edge; a root with no edges is absent here but still loaded
		// below from the context.
		Set<Long> allRecordIds = new HashSet<>(parentRecordIdToChildRecordIds.values());
		allRecordIds.addAll(parentRecordIdToChildRecordIds.keySet());

		Map<Long, Pair<String, Map<String, Object>>> recordIdToDataTypeAndFields = new HashMap<>();
		if (startDateTime == null) {
			// Convert root records here for processing
			rootRecords.stream().forEach(rec -> recordIdToDataTypeAndFields.put((Long) rec.get(RECORD_ID), Pair.of(rootDataType, rec)));
		}

		// Query the data of the remaining records one data type at a time
		for (String dataType : dataTypeToDataFieldNameToField.keySet()) {
			// A report on one type returns only ids of that type, so ids already loaded are
			// removed before the next type, and the loop ends early once none remain.
			allRecordIds.removeAll(recordIdToDataTypeAndFields.keySet());
			
			if (allRecordIds.isEmpty()) {
				break;
			}

			CustomReport report = new CustomReport();
			report.setPageSize(queryLimit);
			// Selects only the fields requested for this type, plus RecordId when that list lacks
			// it.
			report.addColumns(dataType, dataTypeToDataFieldNameToField.get(dataType).keySet().toArray(new String[0]));

			if (report.getColumn(dataType, RECORD_ID) == null) {
				report.addColumn(dataType, RECORD_ID);
			}

			// One record id term per partition, all combined into one term
			ReportTerm combinedTerm = null;
			// Each partition of at most inLimit ids becomes one term on RecordId, and the
			// partitions are chained with combineTerms; the numeric operator codes are passed as
			// given.
			for (List<Long> recordIds : Iterables.partition(allRecordIds, inLimit)) {
				if (combinedTerm == null) {
					combinedTerm = report.addTerm(dataType, RECORD_ID, 2, "{" + StringUtils.join(recordIds, ",") + "}");
				} else {
					combinedTerm = report.combineTerms(combinedTerm, 5, report.addTerm(dataType, RECORD_ID, 2, "{" + StringUtils.join(recordIds, ",") + "}"));
				}
			}

			int page = 0;
			int iteration = 0;
			do {
				// Pages start at 0; report is replaced by the returned report so hasNextPage
				// reflects the last run, and results are cleared before the next page is
				// requested.
				report.setPageNumber(page++);

				for (Map<String, Object> fields : CustomReportUtil.getResultFieldNameListCopy(report = reportMan.runCustomReport(report, user))) {
					// Rows are keyed by RecordId; a later row with the same id replaces the
					// earlier pair.
					recordIdToDataTypeAndFields.put((Long) fields.get(RECORD_ID), Pair.of(dataType, fields));
				}
				report.clearResults();
			} while (report.hasNextPage() && ++iteration < WHILE_LOOP_MAX_ITERATIONS); //NOSONAR
		}

		// Remove any parent relations that we do not have their data to process
		parentRecordIdToChildRecordIds.keySet().retainAll(recordIdToDataTypeAndFields.keySet());
		parentRecordIdToChildRecordIds.values().retainAll(recordIdToDataTypeAndFields.keySet());

		// Start from the records that have no children
		Set<Long> recordIdsToProcess = new HashSet<>();
		// A start point is any loaded record without remaining children, e.g. in R -> P -> L only
		// L starts, while a root with no children starts on its own.
		for (Long recordId : recordIdToDataTypeAndFields.keySet()) {
			if (IterableUtil.isBlank(parentRecordIdToChildRecordIds.get(recordId))) {
				recordIdsToProcess.add(recordId);
			}
		}

		// Inverted so each record can look up its parents; the parent-to-child map is not needed
		// after this.
		Multimap<Long, Long> childRecordIdToParentRecordIds = MultimapUtil.inverseHashMultimapCopy(parentRecordIdToChildRecordIds);
		parentRecordIdToChildRecordIds = null;

		// Now go through each fully processed record and build a row of data
		//
		// Return list contains a map where the key is the field and the value
		// is the value. The list handles one to many relationships
		List<Map<VeloxFieldDefinition<?>, Object>> allFieldToValues = new ArrayList<>();
		for (Long recordId : recordIdsToProcess) {

			Pair<String, Map<String, Object>> dataTypeAndFields = recordIdToDataTypeAndFields.get(recordId);
			if (dataTypeAndFields == null) {
				continue;
			}

			List<Map<VeloxFieldDefinition<?>, Object>> fieldToValues = new ArrayList<>();
			Map<VeloxFieldDefinition<?>, Object> baseFieldToValueMap = new HashMap<>();
			fieldToValues.add(baseFieldToValueMap);

			// Only entries whose names match a requested field of the record's own type are kept,
			// keyed by that field definition.
			for (Entry<String, Object> entry : dataTypeAndFields.getValue().entrySet()) {
				Map<String, VeloxFieldDefinition<?>> dataFieldNameToField = dataTypeToDataFieldNameToField.get(dataTypeAndFields.getKey());
				if (dataFieldNameToField != null) {
					VeloxFieldDefinition<?> field = dataFieldNameToField.get(entry.getKey());
					if (field != null) {
						baseFieldToValueMap.put(field, entry.getValue());
					}
				}
			}

			// Adds one row per upward path, e.g. L with parents P1 and P2 yields rows L+P1 and
			// L+P2, each extended further by that parent's own parents.
			allFieldToValues.addAll(getParentFields(recordId, fieldToValues, childRecordIdToParentRecordIds, recordIdToDataTypeAndFields, dataTypeToDataFieldNameToField));
		}

		return allFieldToValues;
	}

	/**
	 * Recursively merges parent values into copies of the incoming rows: for each parent the rows
	 * are cloned, filled with that parent's fields and passed upward, so the result has one row
	 * per path to a record without parents. Because row maps are keyed by field definition, a
	 * parent of the same data type overwrites the child's values for the fields they share.
	 */
	private List<Map<VeloxFieldDefinition<?>, Object>> getParentFields(Long recordId, List<Map<VeloxFieldDefinition<?>, Object>> inputFieldToValues, Multimap<Long, Long> childRecordIdToParentRecordIds,
			Map<Long, Pair<String, Map<String, Object>>> recordIdToDataTypeAndFields, Map<String, Map<String, VeloxFieldDefinition<?>>> dataTypeToDataFieldNameToField) throws IllegalAccessException {
		Collection<Long> parentRecordIds = childRecordIdToParentRecordIds.get(recordId);
		// A record without parents ends the path and returns its rows unchanged.
		if (IterableUtil.isBlank(parentRecordIds)) {
			return inputFieldToValues;
		}

		List<Map<VeloxFieldDefinition<?>, Object>> allFieldToValues = new ArrayList<>();
		for (Long parentRecordId : parentRecordIds) {

			List<Map<VeloxFieldDefinition<?>, Object>> fieldToValues = new ArrayList<>();
			for (Map<VeloxFieldDefinition<?>, Object> fieldToValue : inputFieldToValues) {
				// Copies keep sibling parents from writing into the same row maps.
				fieldToValues.add(new HashMap<>(fieldToValue));
			}

			Pair<String, Map<String, Object>> dataTypeAndFields = recordIdToDataTypeAndFields.get(parentRecordId);
			if (dataTypeAndFields == null) {
				allFieldToValues.addAll(fieldToValues);
				continue;
			}

			Map<VeloxFieldDefinition<?>, Object> baseFieldToValueMap = new HashMap<>();
			for (Entry<String, Object> entry : dataTypeAndFields.getValue().entrySet()) {
				Map<String, VeloxFieldDefinition<?>> dataFieldNameToField = dataTypeToDataFieldNameToField.get(dataTypeAndFields.getKey());
				if (dataFieldNameToField != null) {
					VeloxFieldDefinition<?> field = dataFieldNameToField.get(entry.getKey());
					if (field != null) {
						baseFieldToValueMap.put(field, entry.getValue());
					}
				}
			}

			for (Map<VeloxFieldDefinition<?>, Object> fieldToValue : fieldToValues) {
				fieldToValue.putAll(baseFieldToValueMap);
			}

			allFieldToValues.addAll(getParentFields(parentRecordId, fieldToValues, childRecordIdToParentRecordIds, recordIdToDataTypeAndFields, dataTypeToDataFieldNameToField));
		}

		return allFieldToValues;
	}

	/**
	 * Collects the roots plus every record whose ANCESTORS row names a root as ancestor, then
	 * loads the DataRecordRef edges whose parent is among them.
	 */
	private Multimap<Long, Long> getParentToChildRecordIdMap(Set<Long> rootRecordIds) throws Throwable {

		// No roots means an empty graph and no queries.
		if (IterableUtil.isBlank(rootRecordIds)) {
			return HashMultimap.create();
		}

		// Get all relation ids
		Set<Long> allRecordIds = new HashSet<>(rootRecordIds);

		Table ancestorsTable = new Table("ANCESTORS");
		Column ancestorsRecordIdCol = new Column(ancestorsTable, "RECORDID");
		Column ancestorsAncestorIdCol = new Column(ancestorsTable, "ANCESTORID");

		Expression whereClause = null;
		for (List<Long> recordIds : Iterables.partition(allRecordIds, inLimit)) {
			if (whereClause == null) {
				whereClause = ancestorsAncestorIdCol.in(recordIds.toArray());
			} else {
				whereClause = whereClause.or(ancestorsAncestorIdCol.in(recordIds.toArray()));
			}
		}

		SqlBuilder sql = new SqlBuilder();
		Where where = sql.select(ancestorsRecordIdCol).from(ancestorsTable).where(whereClause);

		List<Map<Column, Object>> sqlResultsList;
		int offset = 0;
		int iteration = 0;
		do {
			where = where.limit(queryLimit, queryLimit * offset++);
			sqlResultsList = dataRecordManager.queryDatabase(sql, user);

			if (IterableUtil.isBlank(sqlResultsList)) {
				break;
			}

			for (Map<Column, Object> sqlResults : sqlResultsList) {
				// Values are read through Number and widened with longValue, so any numeric column
				// type is accepted.
				allRecordIds.add(Number.class.cast(sqlResults.get(ancestorsRecordIdCol)).longValue());
			}
			sqlResultsList = null;
		} while (++iteration < WHILE_LOOP_MAX_ITERATIONS); //NOSONAR

		return getParentToChildMultimap(allRecordIds);
	}

	/**
	 * Narrows the export to records changed after startDateTime: reads matching audit entries,
	 * keeps changed roots and changed records that descend from a root, widens that set to their
	 * ancestors and descendants, and returns only the edges inside the set.
	 */
	private Multimap<Long, Long> getParentToChildRecordIdMapFromDate(Set<Long> rootRecordIds, Set<String> dataTypes, long startDateTime) throws Throwable {
		// Zero means no cut-off and falls back to the full export.
		if (startDateTime == 0) {
			return getParentToChildRecordIdMap(rootRecordIds);
		}

		if (IterableUtil.isBlank(rootRecordIds) || IterableUtil.isBlank(dataTypes)) {
			return HashMultimap.create();
		}

		// Get the records of the audit log entries after the start time
		Set<Long> allRecordIds = new HashSet<>();
		Table auditLogTable = new Table("AUDITLOG");
		Column auditLogRecordIdCol = new Column(auditLogTable, "RECORDID");
		Column auditLogEventTypeCol = new Column(auditLogTable, "EVENTTYPE");
		Column auditLogTimeStampCol = new Column(auditLogTable, "TIMESTAMP");
		Column auditLogDescriptionCol = new Column(auditLogTable, "DESCRIPTION");
		Column auditLogDataTypeNameCol = new Column(auditLogTable, "DATATYPENAME");

		SqlBuilder sql = new SqlBuilder();
		Where where = sql.select(auditLogRecordIdCol, auditLogEventTypeCol, auditLogDescriptionCol).from(auditLogTable)
				.where(auditLogTimeStampCol.greaterThan(startDateTime).and(auditLogDataTypeNameCol.in(dataTypes.toArray())).and(auditLogEventTypeCol.in((short) 2, (short) 9, (short) 10)));

		List<Map<Column, Object>> sqlResultsList;
		// The pattern matches descriptions ending like x(a:5)->b(c:7) and captures both numbers;
		// group 2, here 7, is the one used, and the matcher is reset for each row.
		Matcher refMatcher = Pattern.compile("^.*\\(.*:(\\d+)\\)->.*:(\\d+)\\)$").matcher("");

		int offset = 0;
		int iteration = 0;
		do {
			where = where.limit(queryLimit, queryLimit * offset++);
			sqlResultsList = dataRecordManager.queryDatabase(sql, user);

			if (IterableUtil.isBlank(sqlResultsList)) {
				break;
			}
			for (Map<Column, Object> sqlResults : sqlResultsList) {
				short eventType = Number.class.cast(sqlResults.get(auditLogEventTypeCol)).shortValue();

				// Event type 9 takes the second record id from its description
				if (9 == eventType && (refMatcher = refMatcher.reset((CharSequence) sqlResults.get(auditLogDescriptionCol))).matches()) {
					String recordId = refMatcher.group(2);
					if (NumberUtils.isCreatable(recordId)) {
						allRecordIds.add(NumberUtils.createNumber(recordId).longValue());
						continue;
					}
				}

				allRecordIds.add(Number.class.cast(sqlResults.get(auditLogRecordIdCol)).longValue());
			}
			sqlResultsList = null;
		} while (++iteration < WHILE_LOOP_MAX_ITERATIONS); //NOSONAR

		// Nothing to check here
		if (allRecordIds.isEmpty()) {
			return HashMultimap.create();
		}

		// Keep the changed root records
		Set<Long> changedRootRecordIds = new HashSet<>(allRecordIds);
		// Changed roots count directly, even without any ANCESTORS row.
		changedRootRecordIds.retainAll(rootRecordIds);

		// Now figure out the linking hierarchical records
		Table ancestorsTable = new Table("ANCESTORS");
		Column ancestorsRecordIdCol = new Column(ancestorsTable, "RECORDID");
		Column ancestorsAncestorIdCol = new Column(ancestorsTable, "ANCESTORID");

		// Both clauses built below are non-null, because both id sets were checked non-empty
		// above.
		Expression allRecordIdsInClause = null;
		Expression rootRecordIdsInClause = null;
		for (List<Long> recordIds : Iterables.partition(allRecordIds, inLimit)) {
			if (allRecordIdsInClause == null) {
				allRecordIdsInClause = ancestorsRecordIdCol.in(recordIds.toArray());
			} else {
				allRecordIdsInClause = allRecordIdsInClause.or(ancestorsRecordIdCol.in(recordIds.toArray()));
			}
		}

		for (List<Long> recordIds : Iterables.partition(rootRecordIds, inLimit)) {
			if (rootRecordIdsInClause == null) {
				rootRecordIdsInClause = ancestorsAncestorIdCol.in(recordIds.toArray());
			} else {
				rootRecordIdsInClause = rootRecordIdsInClause.or(ancestorsAncestorIdCol.in(recordIds.toArray()));
			}
		}

		sql = new SqlBuilder();
		where = sql.select(ancestorsRecordIdCol).from(ancestorsTable).where(rootRecordIdsInClause.and(allRecordIdsInClause));

		// The set is reused: from here it holds only changed roots and their changed descendants.
		allRecordIds.clear();
		allRecordIds.addAll(changedRootRecordIds);

		offset = 0;
		iteration = 0;
		do {
			where = where.limit(queryLimit, queryLimit * offset++);
			sqlResultsList = dataRecordManager.queryDatabase(sql, user);

			if (IterableUtil.isBlank(sqlResultsList)) {
				break;
			}
			for (Map<Column, Object> sqlResults : sqlResultsList) {
				allRecordIds.add(Number.class.cast(sqlResults.get(ancestorsRecordIdCol)).longValue());
			}
			sqlResultsList = null;
		} while (++iteration < WHILE_LOOP_MAX_ITERATIONS); //NOSONAR

		// Empty when no changed record is a root or lies under one.
		if (allRecordIds.isEmpty()) {
			return HashMultimap.create();
		}

		Expression allRecordIdsForRecordIdColInClause = null;
		Expression allRecordIdsForAncestorIdColInClause = null;
		for (List<Long> recordIds : Iterables.partition(allRecordIds, inLimit)) {
			if (allRecordIdsForRecordIdColInClause == null) {
				allRecordIdsForRecordIdColInClause = ancestorsRecordIdCol.in(recordIds.toArray());
			} else {
				allRecordIdsForRecordIdColInClause = allRecordIdsForRecordIdColInClause.or(ancestorsRecordIdCol.in(recordIds.toArray()));
			}

			if (allRecordIdsForAncestorIdColInClause == null) {
				allRecordIdsForAncestorIdColInClause = ancestorsAncestorIdCol.in(recordIds.toArray());
			} else {
				allRecordIdsForAncestorIdColInClause = allRecordIdsForAncestorIdColInClause.or(ancestorsAncestorIdCol.in(recordIds.toArray()));
			}
		}

		sql = new SqlBuilder();
		where = sql.select(ancestorsRecordIdCol, ancestorsAncestorIdCol).from(ancestorsTable)
				.where(allRecordIdsForAncestorIdColInClause.or(allRecordIdsForRecordIdColInClause));

		offset = 0;
		iteration = 0;
		do {
			where = where.limit(queryLimit, queryLimit * offset++);
			sqlResultsList = dataRecordManager.queryDatabase(sql, user);

			if (IterableUtil.isBlank(sqlResultsList)) {
				break;
			}
			for (Map<Column, Object> sqlResults : sqlResultsList) {
				allRecordIds.add(Number.class.cast(sqlResults.get(ancestorsRecordIdCol)).longValue());
				allRecordIds.add(Number.class.cast(sqlResults.get(ancestorsAncestorIdCol)).longValue());
			}
			sqlResultsList = null;
		} while (++iteration < WHILE_LOOP_MAX_ITERATIONS); //NOSONAR

		Multimap<Long, Long> parentRecordIdToChildRecordId = getParentToChildMultimap(allRecordIds);
		// Edges are loaded by parent, so children can fall outside the set; only edges with both
		// ends in the set are kept.
		parentRecordIdToChildRecordId.keySet().retainAll(allRecordIds);
		parentRecordIdToChildRecordId.values().retainAll(allRecordIds);

		return parentRecordIdToChildRecordId;
	}

	/**
	 * Reads DataRecordRef rows whose parent is in the given set and returns them as
	 * parent-to-child edges; HashMultimap stores a repeated pair once.
	 */
	private Multimap<Long, Long> getParentToChildMultimap(Set<Long> allRecordIds) throws Throwable {
		Multimap<Long, Long> parentRecordIdToChildRecordId = HashMultimap.create();

		if (IterableUtil.isBlank(allRecordIds)) {
			return parentRecordIdToChildRecordId;
		}

		Table refTable = new Table("DataRecordRef");
		Column refRecordIdCol = new Column(refTable, "RECORDID");
		Column refParentRecordIdCol = new Column(refTable, "PARENTRECORDID");

		Expression whereClause = null;
		for (List<Long> recordIds : Iterables.partition(allRecordIds, inLimit)) {
			if (whereClause == null) {
				whereClause = refParentRecordIdCol.in(recordIds.toArray());
			} else {
				whereClause = whereClause.or(refParentRecordIdCol.in(recordIds.toArray()));
			}
		}

		SqlBuilder sql = new SqlBuilder();
		Where where = sql.select(refRecordIdCol, refParentRecordIdCol).from(refTable).where(whereClause);

		List<Map<Column, Object>> sqlResultsList;
		int offset = 0;
		int iteration = 0;
		do {
			where = where.limit(queryLimit, queryLimit * offset++);
			sqlResultsList = dataRecordManager.queryDatabase(sql, user);

			if (IterableUtil.isBlank(sqlResultsList)) {
				break;
			}

			for (Map<Column, Object> sqlResults : sqlResultsList) {
				parentRecordIdToChildRecordId.put(Number.class.cast(sqlResults.get(refParentRecordIdCol)).longValue(), Number.class.cast(sqlResults.get(refRecordIdCol)).longValue());
			}
			sqlResultsList = null;
		} while (++iteration < WHILE_LOOP_MAX_ITERATIONS); //NOSONAR

		return parentRecordIdToChildRecordId;
	}

	/**
	 * Maps one raw value to the Java value SBDF expects for the field's type: null for types with
	 * no column, the type's invalid value for null, blank or failed conversions, and otherwise a
	 * Boolean, String, TimeSpan, number or Date. A numeric-type value whose text is not a number
	 * throws IllegalAccessException, e.g. abc in a LONG field.
	 */
	private Object convertSapioValue(VeloxFieldDefinition<?> field, Object value) throws IllegalAccessException {
		FieldType fieldType = field.getDataFieldType();
		ValueType type = convertFieldTypeToValueType(fieldType);

		if (type == null) {
			return null; // Not supported
		} else if (value == null || (value instanceof CharSequence && StringUtils.isBlank((CharSequence) value))) {
			return type.getInvalidValue();
		}

		String strValue = value.toString();
		if (ValueType.BOOL.equals(type)) {
			// BooleanUtils accepts words such as true, yes, on, y and t; text it does not
			// recognise becomes false rather than the invalid value.
			return Boolean.TRUE.equals(BooleanUtils.toBooleanObject(strValue));
		} else if (ValueType.STRING.equals(type)) {

			if (FieldType.ENUM.equals(fieldType)) {
				try {
					// The enum value is read as a short, either directly from a Short or by
					// parsing its text, and exported as the enum's string; a failed cast or lookup
					// yields the invalid value.
					return VeloxEnumFieldDefinition.class.cast(field).getEnumString(value instanceof Short ? (Short) value : NumberUtils.createNumber(strValue).shortValue());
				} catch (Throwable t) { //NOSONAR
					return type.getInvalidValue();
				}
			} else {
				return strValue;
			}
		} else if (ValueType.TIMESPAN.equals(type)) {
			try {
				DateRange range = (DateRange) value;
				// A range from 1000 to 61000 ms exports as a 60000 ms span; a value that is not a
				// DateRange yields the invalid value.
				return new TimeSpan(range.getEndMillis() - range.getStartMillis());
			} catch (Throwable t) { //NOSONAR
				return type.getInvalidValue();
			}
		}

		// Numbers are parsed from the text first and then narrowed to the column type, so a SHORT
		// field's Short value becomes an int through intValue.
		if (NumberUtils.isCreatable(strValue)) {
			Number number = NumberUtils.createNumber(strValue);
			if (ValueType.LONG.equals(type)) {
				return value instanceof Long ? ((Long) value).longValue() : number.longValue();
			} else if (ValueType.INT.equals(type)) {
				return value instanceof Integer ? ((Integer) value).intValue() : number.intValue();
			} else if (ValueType.FLOAT.equals(type)) {
				return value instanceof Float ? ((Float) value).floatValue() : number.floatValue();
			} else if (ValueType.DATETIME.equals(type) || ValueType.DATE.equals(type) || ValueType.TIME.equals(type)) {
				try {
					// Dates are taken as epoch milliseconds.
					return new Date(value instanceof Long ? ((Long) value).longValue() : number.longValue());
				} catch (Throwable t) { //NOSONAR
					return type.getInvalidValue();
				}
			} else if (ValueType.DOUBLE.equals(type)) {
				return value instanceof Double ? ((Double) value).doubleValue() : number.doubleValue();
			} else if (ValueType.DECIMAL.equals(type)) {
				return value instanceof BigDecimal ? (BigDecimal) value : (number instanceof BigDecimal ? (BigDecimal) number : NumberUtils.createBigDecimal(strValue));
			}
		}

		// Reached when a numeric type's text does not parse as a number.
		throw new IllegalAccessException("Unknown Spotfire Type '" + type.getTypeId() + "' for Velox Field Type '" + field.getDataFieldType().getDisplayName() + "'.");
	}

	/**
	 * SHORT and INTEGER share the INT column type, DATE maps to DATETIME, link, choice and
	 * text-like types become STRING, and ACTION gets no column; any other type throws.
	 */
	private ValueType convertFieldTypeToValueType(FieldType fieldType) throws IllegalAccessException {
		switch (fieldType) {
			case ACTION:
				return null; // Ignored
			case BOOLEAN:
				return ValueType.BOOL;
			case LONG:
				return ValueType.LONG;
			case DOUBLE:
				return ValueType.DOUBLE;
			case DATE:
				return ValueType.DATETIME;
			case DATE_RANGE:
				return ValueType.TIMESPAN;
			case SHORT:
			case INTEGER:
				return ValueType.INT;
			case LINK:
			case STRING:
			case ENUM:
			case PICKLIST:
			case SELECTION:
			case IDENTIFIER:
			case AUTO_ACCESSION:
			case CHILDLINK:
			case PARENTLINK:
			case MULTIPARENTLINK:
				return ValueType.STRING;
			default:
				throw new IllegalAccessException("Unknown Spotfire Type for Velox Field Type '" + fieldType.getDisplayName() + "'.");
		}
	}

	/**
	 * Derives the column type, adds the column and attaches any per-field properties from the
	 * context; returns null without adding anything when the type has no column.
	 */
	private String addColumn(SpotfireFileContext spotfireContext,TableMetadataBuilder tableMetadataBuilder, VeloxFieldDefinition<?> field) throws Throwable {
		ValueType valueType = convertFieldTypeToValueType(field.getDataFieldType());
		if (valueType == null) {
			return null;
		}
		
		// Column names join the data type's display name and the field's display name with a dot,
		// e.g. Sample.Volume.
		String name = dtMan.getDisplayName(field.getDataTypeName()) + "." + field.getDisplayName();
		ColumnMetadata column = new ColumnMetadata(name, valueType);
		tableMetadataBuilder.addColumn(column);

		// Lookup is keyed by the field definition, as registered through the context's add
		// methods.
		Map<String, String> columnMetaDataProperties = spotfireContext.getColumnMetaDataProperties().get(field);
		if (columnMetaDataProperties != null) {
			for (Entry<String, String> entry : columnMetaDataProperties.entrySet()) {
				column.addProperty(entry.getKey(), entry.getValue());
			}
		}
		
		return name;
	}

	public int getInLimit() {
		return inLimit;
	}

	/**
	 * Must be at least 1: Guava's Iterables.partition throws IllegalArgumentException for smaller
	 * sizes when an export runs.
	 */
	public void setInLimit(int limit) {
		inLimit = limit;
	}

	public int getQueryLimit() {
		return queryLimit;
	}

	/**
	 * Changes both the page size and the offset step of every query and report.
	 */
	public void setQueryLimit(int limit) {
		queryLimit = limit;
	}

	/**
	 * Selects the output format; SBDF writes the binary stream directly, while the other three are
	 * built from string rows.
	 */
	public static enum SpotfireFileType {
		SBDF,
		CSV,
		XLS,
		XLSX;
	}

	/**
	 * Mutable input for one export; the getters return unmodifiable views, so all changes go
	 * through the add and set methods.
	 */
	public static class SpotfireFileContext {
		private SpotfireFileType fileType;
		private String rootDataTypeName;
		private final List<Map<String, Object>> rootRecordsToCapture = new ArrayList<>();
		private final List<VeloxFieldDefinition<?>> veloxFieldDefinitions = new ArrayList<>();
		private final Map<String, String> tableMetaDataProperties = new HashMap<>();
		private final Map<VeloxFieldDefinition<?>, Map<String, String>> columnMetaDataProperties = new HashMap<>();

		public SpotfireFileContext(String rootDataTypeName, Iterable<Map<String, Object>> rootRecordsToCapture, Iterable<VeloxFieldDefinition<?>> veloxFieldDefinitions) {
			// SBDF is the default and setFileType ignores null, so the file type is never null.
			this.fileType = SpotfireFileType.SBDF;
			this.rootDataTypeName = rootDataTypeName;
			if (rootRecordsToCapture != null) {
				Iterables.addAll(this.rootRecordsToCapture, rootRecordsToCapture);
			}
			if (veloxFieldDefinitions != null) {
				Iterables.addAll(this.veloxFieldDefinitions, veloxFieldDefinitions);
			}
			// A default GeneratedBy table property is set; addTableMetaDataProperty with the same
			// key replaces it.
			this.tableMetaDataProperties.put("GeneratedBy", "Example Labs");
		}

		public SpotfireFileType getFileType() {
			return fileType;
		}

		public void setFileType(SpotfireFileType fileType) {
			if (fileType == null) {
				return;
			}
			this.fileType = fileType;
		}

		public String getRootDataTypeName() {
			return rootDataTypeName;
		}

		public void setRootDataTypeName(String rootDataTypeName) {
			this.rootDataTypeName = rootDataTypeName;
		}

		public List<Map<String, Object>> getRootRecordsToCapture() {
			return Collections.unmodifiableList(rootRecordsToCapture);
		}

		public void addRootRecordToCapture(Map<String, Object> rootRecordToCapture) {
			rootRecordsToCapture.add(rootRecordToCapture);
		}

		public void addRootRecordsToCapture(Iterable<Map<String, Object>> rootRecordsToCapture) {
			Iterables.addAll(this.rootRecordsToCapture, rootRecordsToCapture);
		}

		public List<VeloxFieldDefinition<?>> getVeloxFieldDefinitions() {
			return Collections.unmodifiableList(veloxFieldDefinitions);
		}

		public void addVeloxFieldDefinition(VeloxFieldDefinition<?> veloxFieldDefinition) {
			veloxFieldDefinitions.add(veloxFieldDefinition);
		}

		public void addVeloxFieldDefinitions(Iterable<VeloxFieldDefinition<?>> veloxFieldDefinitions) {
			Iterables.addAll(this.veloxFieldDefinitions, veloxFieldDefinitions);
		}

		public Map<String, String> getTableMetaDataProperties() {
			return Collections.unmodifiableMap(tableMetaDataProperties);
		}

		public void addTableMetaDataProperty(String key, String value) {
			tableMetaDataProperties.put(key, value);
		}

		public void addTableMetaDataProperties(Map<String, String> tableMetaDataProperties) {
			this.tableMetaDataProperties.putAll(tableMetaDataProperties);
		}

		public Map<VeloxFieldDefinition<?>, Map<String, String>> getColumnMetaDataProperties() {
			return Collections.unmodifiableMap(columnMetaDataProperties);
		}

		public void addColumnMetaDataProperty(VeloxFieldDefinition<?> field, String key, String value) {
			columnMetaDataProperties.computeIfAbsent(field, k -> new HashMap<>()).put(key, value);
		}

		/**
		 * Replaces each given field's whole property map, unlike the per-field overload below,
		 * which merges into the existing map.
		 */
		public void addColumnMetaDataProperties(Map<VeloxFieldDefinition<?>, Map<String, String>> columnMetaDataProperties) {
			this.columnMetaDataProperties.putAll(columnMetaDataProperties);
		}

		public void addColumnMetaDataProperties(VeloxFieldDefinition<?> field, Map<String, String> columnMetaDataProperties) {
			this.columnMetaDataProperties.computeIfAbsent(field, k -> new HashMap<>()).putAll(columnMetaDataProperties);
		}
	}
}
