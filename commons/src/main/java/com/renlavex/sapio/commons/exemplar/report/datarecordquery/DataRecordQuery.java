package com.renlavex.sapio.commons.exemplar.report.datarecordquery;

import com.google.common.collect.Lists;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.report.CustomReport;
import com.renlavex.api.report.ReportTerm;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.eln.enums.ElnBaseDataType;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.report.CustomReportUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * Fluent query compiled into a CustomReport: select fields, from data types, and a singly linked
 * chain of where terms. The report is null until buildReport runs, so the paging setters and run
 * methods need a built query.
 */
public class DataRecordQuery extends ManagerBase {

	/**
	 * Use select, from, and where statements to build out your DataRecordQuery
	 * like you'd build an SQL statement. For example, the following DataRecordQuery
	 * would retrieve all expired biosamples which have a biosampleType of "AIEG"
	 * or "AIEK":
	 * DataRecordQuery.select("BiosampleListId", "Biosample", "ExpirationDate")
	 * 		.from("BiosampleExemplar")
	 * 		.where("biosampleType")
	 * 			.equalsTo("AIEG", "AIEK")
	 * 		.and("ExpirationDate")
	 * 			.lessThan(new Date().getTime());
	 */

	private List<String> fields;
	/**
	 * A HashSet, so iteration order is not the order given to from. That order decides which type
	 * claims a field shared by several types.
	 */
	private Set<String> dataTypes;
	private CustomReport report;
	/**
	 * Head and tail of the where chain; the tail makes each append constant time.
	 */
	private Term firstTerm;
	private Term lastTerm;
	/**
	 * Boxed so that null means "never set", which updatePageForRun relies on.
	 */
	private Integer page;
	private Integer pageSize;
	private RecordModelInstanceManager instMan;

	protected DataRecordQuery() {

	}

	/**
	 * Prepare a DataRecordQuery which will retrieve the listed fields using
	 * {@link CustomReport}. At least 1, but as many as your heart desires, fieldName is
	 * required. Use {@code select("fieldName1", "fieldName2", "fieldName3",
	 * ..., "fieldNameN")} to retrieve all of these fields from this report.
	 * For multiple-field queries, fields shall be listed in the order that you
	 * wish to retrieve them. <br/><br/>
	 * For example, here is a fairly complete select statement:
	 * <code>select("BiosampleName", "Biosample", "BiosampleCategory",
	 * 		"Status", "StorageFreezerLabel", "StorageRackLabel", "StoragePosition")</code>
	 */
	public static DataRecordQueryBuilder select(String... fields) {
		// Only selectAll can leave fields null, which later means "every field of each data type".
		if (fields == null || fields.length == 0)
			throw new UnsupportedOperationException("At least one field is required in the 'select'"
					+ " statement. Or use 'selectAll' to retrieve all fields.");
		DataRecordQuery dataRecordQuery = new DataRecordQuery();
		// Arrays.asList is backed by the caller's array, so edits to that array before building
		// show through.
		dataRecordQuery.fields = Arrays.asList(fields);
		return new DataRecordQueryBuilder(dataRecordQuery);
	}

	/** {@link #select(String...)} */
	public static DataRecordQueryBuilder select(Collection<String> fields) {
		// A null collection fails here with a NullPointerException before select's own check.
		return select(fields.toArray(new String[0]));
	}

	/**
	 * Select all fields from this report.
	 */
	public static DataRecordQueryBuilder selectAll() {
		// fields stays null: every field of each data type becomes a column.
		return new DataRecordQueryBuilder(new DataRecordQuery());
	}

	/**
	 * Sets which page of the report to return for queries that are run.
	 */
	public void setPage(int page) {
		this.page = page;
		// Requires buildReport first; report is null before it.
		this.report.setPageNumber(page);
	}

	public Integer getPage() {
		return this.page;
	}

	/**
	 * Sets the page size used when running reports.
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
		this.report.setPageSize(pageSize);
	}

	public Integer getPageSize() {
		return this.pageSize;
	}

	/**
	 * Returns the {@link CustomReport} created for this DataRecordQuery. The
	 * customReport won't be created until {@link #buildReport(ExemplarContext)}
	 * is called (the builder's build and run methods call it).
	 */
	public CustomReport getCustomReport() {
		return this.report;
	}

	/**
	 * Runs the report, returning the field name/value pairs of each record
	 * without creating record models.
	 */
	public Collection<Map<String, Object>> run() throws Exception {
		// -1 leaves the report's paging as it is.
		return run(-1);
	}

	public Collection<Map<String, Object>> run(int page) throws Exception {
		updatePageForRun(page);
		CustomReport report = this.dataMgmtServer.getCustomReportManager(user).runCustomReport(getCustomReport(), user);
		return CustomReportUtil.getResultFieldNameListCopy(report);
	}

	/** {@link #run()}
	 * <br/>Retrieves full record objects instead of only retrieving the generic field map. */
	public Collection<RecordModel> runForRecords() throws Exception {
		return runForRecords(-1);
	}

	public Collection<RecordModel> runForRecords(int page) throws Exception {
		updatePageForRun(page);
		return this.instMan.addExistingRecords(this.dataMgmtServer.getCustomReportManager(user)
				.runCustomReportForRecords(this.report, user));
	}

	/** {@link #run()}
	 * <br/>Retrieves full record objects of the type corresponding to the given class. */
	public <T extends RecordModel> Collection<T> runForRecords(Class<T> clazz) throws Exception {
		return runForRecords(clazz, -1);
	}

	public <T extends RecordModel> Collection<T> runForRecords(Class<T> clazz, int page) throws Exception {
		updatePageForRun(page);
		return this.instMan.addExistingRecordsOfType(this.dataMgmtServer.getCustomReportManager(user)
				.runCustomReportForRecords(this.report, user), clazz);
	}

	/**
	 * {@link #runForRecords(Class)} but the records are created as new temporary
	 * records from the report's field values instead of being loaded as
	 * existing records. Don't persist these temporary records like you would
	 * with other records!
	 */
	public <T extends RecordModel> Collection<T> runForTemporaryRecords(Class<T> clazz) throws Exception {
		return runForTemporaryRecords(clazz, -1);
	}

	public <T extends RecordModel> Collection<T> runForTemporaryRecords(Class<T> clazz, int page) throws Exception {
		updatePageForRun(page);
		CustomReport report = this.dataMgmtServer.getCustomReportManager(user).runCustomReport(getCustomReport(), user);
		// Rows become new temporary records of clazz's data type, built from the field maps,
		// rather than loaded records.
		return this.instMan.wrapList(this.instMan.addNewTemporaryRecords(
				this.instMan.getDataTypeNameForType(clazz),
				CustomReportUtil.getResultFieldNameListCopy(report)), clazz);
	}

	private void updatePageForRun(int page) {
		// -1 means "don't touch paging".
		if (page != -1) {
			// 1000 applies only when no size was set, so an explicit size survives later paged
			// runs.
			if (this.getPageSize() == null)
				this.setPageSize(1000);
			this.setPage(page);
		}
	}

	protected void setDataTypes(Collection<String> dataTypes) {
		this.dataTypes = new HashSet<>(dataTypes);
	}

	/**
	 * andOr is null for the first term; combining skips it because nothing precedes it.
	 */
	protected void addTerm(Integer andOr, String field, int equality, Iterable<String> values) {
		Term term = new Term();
		term.andOrTerm = andOr;
		term.fieldName = field;
		term.equalityTerm = equality;
		// Duplicates and blank strings are dropped, keeping order, so [""] becomes an empty list.
		// null stays null.
		term.values = values == null ? null : Lists.newArrayList(values).stream().distinct().filter(x -> StringUtils.isNotBlank(x)).collect(Collectors.toList());
		if (this.firstTerm == null) {
			this.firstTerm = term;
			this.lastTerm = this.firstTerm;
		} else {
			this.lastTerm.nextTerm = term;
			this.lastTerm = term;
		}
	}

	/**
	 * The context must be set first, because the steps below use the server and user from it. Each
	 * call makes a fresh CustomReport. Columns are added first, so select fields are validated
	 * before any term.
	 */
	protected void buildReport(ExemplarContext exemplarContext) throws Exception {
		setExemplarContext(exemplarContext);
		this.instMan = exemplarContext.getInstance(RecordModelManager.class).getInstanceManager();
		this.report = new CustomReport();
		addDataTypesAndFieldsToReport();
		addTermsToReport();
	}

	/**
	 * Terms fold left to right with no precedence: where a and b or c gives ((a and b) or c).
	 */
	private void addTermsToReport() throws Exception {
		if (this.firstTerm == null) {
			// no where clause: match every record of each data type
			ReportTerm finalTerm = null;
			for (String dataType : this.dataTypes) {
				// Same operator code notEquals passes and same connector or passes: one RecordId
				// term per data type, joined together.
				ReportTerm reportTerm = this.report.addTerm(dataType, "RecordId",
						3, "" + 0);
				finalTerm = (finalTerm == null) ? reportTerm :
					this.report.combineTerms(finalTerm, 5, reportTerm);
			}
		} else {
			// Rebuilt here, which repeats the server lookups done for the columns.
			Map<String, Collection<String>> dataTypeToFieldMap = getDataTypeToFieldMap();
			Map<String, String> fieldToDataTypeMap = invertMap(dataTypeToFieldMap);

			Term term = this.firstTerm;
			ReportTerm finalTerm = null;
			do {
				// determine data type of associated field name
				String dataType = fieldToDataTypeMap.get(term.fieldName);
				if (StringUtils.isBlank(dataType)) {
					if (this.dataTypes.size() == 1) {
						// With one data type, an ELN base type mapping wins over the field scan
						// below.
						ElnBaseDataType elnDataTypeEnum = ElnBaseDataType.getBaseDataTypeEnum(this.dataTypes.iterator().next());
						if (elnDataTypeEnum != null)
							dataType = elnDataTypeEnum.getDataType();
					}
					if (StringUtils.isBlank(dataType)) {
						dataType = getDataTypeForTermField(term.fieldName);
					}
					if (StringUtils.isBlank(dataType) && this.dataTypes.size() > 1) {
						List<ElnBaseDataType> elnDataTypeEnums = new ArrayList<>(this.dataTypes.size());
						for (String potentialDataType : this.dataTypes) {
							ElnBaseDataType elnDataTypeEnum = ElnBaseDataType.getBaseDataTypeEnum(potentialDataType);
							if (elnDataTypeEnum != null)
								elnDataTypeEnums.add(elnDataTypeEnum);
						}
						// Used only when exactly one listed type maps to an ELN base type.
						if (elnDataTypeEnums.size() == 1)
							dataType = elnDataTypeEnums.iterator().next().getDataType();
					}
					if (StringUtils.isBlank(dataType)) {
						if (this.dataTypes.size() == 1) {
							throw new UnsupportedOperationException("Data type '" + this.dataTypes.iterator().next()
									+ "' is missing field '" + term.fieldName + "'.");
						} else
							throw new UnsupportedOperationException("None of the listed data types ("
									+ StringUtils.join(this.dataTypes, ", ")
									+ ") contain field '" + term.fieldName + "'.");
					}
					// Cached so later terms on the same field skip the lookups.
					fieldToDataTypeMap.put(term.fieldName, dataType);
				}

				// determine if the field is numeric and prepare the value(s)
				String value;
				// Numeric fields get bare values, others single-quoted. Example: ["1","2"] gives
				// "{1,2}", ["a","b"] gives "{'a','b'}". A single value is never wrapped or quoted.
				// No values gives "".
				if (isNumeric(dataType, term.fieldName)) {
					value = (term.values == null || term.values.size() == 0) ? "" :
						term.values.size() == 1 ? term.values.iterator().next() :
							"{" + StringUtils.join(term.values, ",") + "}";
				} else {
					value = (term.values == null || term.values.size() == 0) ? "" :
						term.values.size() == 1 ? term.values.iterator().next() :
							"{'" + StringUtils.join(term.values, "','") + "'}";
				}

				ReportTerm reportTerm = this.report.addTerm(dataType, term.fieldName, term.equalityTerm, value);

				// finally, combine the previous term and new term
				finalTerm = (finalTerm == null) ? reportTerm :
					this.report.combineTerms(finalTerm, term.andOrTerm, reportTerm);
				term = term.nextTerm;
			} while (term != null);
		}
	}

	/**
	 * Per-query cache keyed by data type. An unknown type is cached as an empty map, so its fields
	 * count as non-numeric and get quoted.
	 */
	private Map<String, Map<String, VeloxFieldDefinition<?>>> fieldDefCache = new HashMap<>();
	private VeloxFieldDefinition<?> getFieldDefinition(String dataType, String fieldName) throws RemoteException, ServerException {
		if (!fieldDefCache.containsKey(dataType)) {
			DataTypeDefinition typeDef = this.getInstance(DataTypeManager.class).getDataTypeDefinition(dataType);
			if (typeDef == null)
				fieldDefCache.put(dataType, new HashMap<>());
			else
				fieldDefCache.put(dataType, typeDef.getVeloxFieldDefinitionMapWithExtensions(user));
		}
		return fieldDefCache.get(dataType).get(fieldName);
	}

	/**
	 * DATE, DATE_RANGE, ENUM and BOOLEAN count as numeric too, so their values go unquoted; dates
	 * are passed as numbers, like getTime() in the class example.
	 */
	private static final Set<VeloxFieldDefinition.FieldType> NUMERIC_FIELDS = new HashSet<>(Arrays.asList(
			VeloxFieldDefinition.FieldType.DATE, VeloxFieldDefinition.FieldType.DATE_RANGE, VeloxFieldDefinition.FieldType.DOUBLE,
			VeloxFieldDefinition.FieldType.ENUM, VeloxFieldDefinition.FieldType.INTEGER, VeloxFieldDefinition.FieldType.LONG,
			VeloxFieldDefinition.FieldType.SHORT, VeloxFieldDefinition.FieldType.BOOLEAN
			));

	private boolean isNumeric(String dataType, String dataField) throws Exception {
		return isNumeric(getFieldDefinition(dataType, dataField));
	}

	private boolean isNumeric(VeloxFieldDefinition<?> fieldDefinition) throws Exception {
		// A field with no definition is treated as text.
		return fieldDefinition == null ? false :
			NUMERIC_FIELDS.contains(fieldDefinition.getDataFieldType());
	}

	/**
	 * Returns null when no listed type defines the field; the extension map is checked too.
	 */
	private String getDataTypeForTermField(String fieldName) throws Exception {
		for (String dataType : this.dataTypes) {
			if (this.dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition(dataType)
					.getVeloxFieldDefinitionMapWithExtensions(user).containsKey(fieldName)) {
				return dataType;
			}
		}
		return null;
	}

	/**
	 * Each field name sits under only one type here: one type has one key, and the multi-type
	 * branch dedupes. So inverting loses nothing.
	 */
	private Map<String, String> invertMap(Map<String, Collection<String>> dataTypeToFieldMap) {
		Map<String, String> result = new HashMap<>(dataTypeToFieldMap.keySet().size()
				* dataTypeToFieldMap.values().iterator().next().size());
		for (Map.Entry<String, Collection<String>> entry : dataTypeToFieldMap.entrySet()) {
			for (String field : entry.getValue()) {
				result.put(field, entry.getKey());
			}
		}
		return result;
	}

	private void addDataTypesAndFieldsToReport() throws Exception {
		Map<String, Collection<String>> dataTypeToFields = getDataTypeToFieldMap();

		for (String dataType : dataTypeToFields.keySet()) {
			for (String field : dataTypeToFields.get(dataType)) {
				this.report.addColumn(dataType, field);
			}
		}
	}

	private Map<String, Collection<String>> getDataTypeToFieldMap() throws Exception {
		Map<String, Collection<String>> dataTypeToFields = new HashMap<>();
		// Single type: select fields are checked against the definitions including extensions.
		// Column order follows select order.
		if (this.dataTypes.size() == 1) {
			String dataType = this.dataTypes.iterator().next();
			DataTypeDefinition dataTypeDef = this.dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition(dataType);
			if (dataTypeDef == null)
				throw new UnsupportedOperationException("Data type '" + dataType + "' does not exist!");

			if (this.fields != null && !this.fields.isEmpty()) {
				Set<String> allFields = dataTypeDef.getVeloxFieldDefinitionMapWithExtensions(user).keySet();
				List<String> missingFields = this.fields.stream()
						.filter(x -> !allFields.contains(x)).collect(Collectors.toList());
				if (!missingFields.isEmpty()) {
					// These ELN types accept unknown field names, which still become columns.
					if (Arrays.asList("ELNExperiment", "ELNExperimentDetail", "ELNSampleDetail").contains(dataType)) {
						// field names of these ELN data types are allowed without validation
					} else {
						throw new UnsupportedOperationException("Data type '" + dataType
								+ "' is missing following fields: " + StringUtils.join(missingFields, ", "));
					}
				}
				dataTypeToFields.put(dataType, this.fields);
			} else {
				// selectAll uses the map without extensions, unlike the validation above.
				Set<String> allFields = dataTypeDef.getVeloxFieldDefinitionMap(user).keySet();
				dataTypeToFields.put(dataType, allFields);
			}
		} else {
			Set<String> addedFields = new HashSet<>();
			// Each field goes to the first type in set order that defines it; later types skip it.
			for (String dataType : this.dataTypes) {
				DataTypeDefinition dataTypeDef = this.dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition(dataType);
				if (dataTypeDef == null)
					throw new UnsupportedOperationException("Data type '" + dataType + "' does not exist!");

				List<String> fieldsToAdd = new ArrayList<>();
				if (this.fields != null && !this.fields.isEmpty()) {
					Set<String> allFields = dataTypeDef.getVeloxFieldDefinitionMapWithExtensions(user).keySet();
					for (String field : this.fields) {
						if (allFields.contains(field) && !addedFields.contains(field)) {
							fieldsToAdd.add(field);
							addedFields.add(field);
						}
					}
				} else {
					Set<String> allFields = dataTypeDef.getVeloxFieldDefinitionMap(user).keySet();
					for (String field : allFields) {
						if (!addedFields.contains(field)) {
							fieldsToAdd.add(field);
							addedFields.add(field);
						}
					}
				}
				dataTypeToFields.put(dataType, fieldsToAdd);
			}

			if (this.fields != null && !this.fields.isEmpty()) {
				// A select field that no listed type defines fails the whole query.
				if (addedFields.size() < new HashSet<>(this.fields).size()) {
					List<String> remainingFields = new ArrayList<>(fields);
					remainingFields.removeAll(addedFields);
					throw new UnsupportedOperationException("None of the listed data types ("
							+ StringUtils.join(this.dataTypes, ", ") + ") contain following fields: "
							+ StringUtils.join(remainingFields, ", "));
				}
			}
		}
		return dataTypeToFields;
	}

	/**
	 * One where clause: connector to the previous terms, operator code, field, and values.
	 */
	protected class Term {

		Integer andOrTerm;
		int equalityTerm;
		String fieldName;
		/**
		 * Overwritten by addTerm, which may set null.
		 */
		Collection<String> values = new ArrayList<>();
		Term nextTerm;

	}

}
