package com.renlavex.sapio.commons.exemplar.recordmodel.uniqueness;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.renlavex.api.report.CustomReport;
import com.renlavex.api.report.CustomReportManager;
import com.renlavex.api.report.ReportTerm;
import com.renlavex.api.sqlbuilder.Column;
import com.renlavex.api.sqlbuilder.SqlBuilder;
import com.renlavex.api.sqlbuilder.Table;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.collection.list.ListUtil;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.util.RecordModelUtil;
import com.renlavex.sapio.commons.exemplar.report.CustomReportUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class RecordModelUniquenessUtil {
	
	/**
	 * Used to determine if any of the provided {@link RecordModel} records are not unique amongst themselves based on the provided list of {@link String} fields.
	 * @param recordModelsToCheck The records to check.
	 * @param fieldsToCheck The list of fields to check for uniqueness by.
	 * @param isBlankWild Set to true to treat blank values as wildcards that match any value.
	 * @param exemplarContext Not used.
	 * @return A {@link Collection} of {@link RecordModel}s that are not unique.
	 */
	public static Collection<RecordModel> getNonUniqueRecordModels(Iterable<RecordModel> recordModelsToCheck, Iterable<String> fieldsToCheck,
			boolean isBlankWild, ExemplarContext exemplarContext){
		return getNonUniqueRecordModels(recordModelsToCheck, null, fieldsToCheck, isBlankWild);
	}
	
	/**
	 * Used to determine if any of the provided {@link RecordModel} records are not unique based on the provided list of {@link String} fields.
	 * @param recordModelsToCheck The records to check.
	 * @param recordModelsToCheckAgainst Other records to check against. May be null.
	 * @param fieldsToCheck The list of fields to check for uniqueness by.
	 * @param isBlankWild Set to true to treat blank values as wildcards that match any value.
	 * @return A {@link Collection} of {@link RecordModel}s that are not unique.
	 */
	public static Collection<RecordModel> getNonUniqueRecordModels(Iterable<RecordModel> recordModelsToCheck,
			Iterable<RecordModel> recordModelsToCheckAgainst, Iterable<String> fieldsToCheck, boolean isBlankWild){
		// RecordId is not compared: each stored record has its own, so comparing it would make every
		// record unique. The field maps still carry it for matching the results back to records.
		Set<String> fieldsToCheckSet = new HashSet<>(Sets.newHashSet(fieldsToCheck));
		Collection<Map<String, Object>> nonUniqueFieldMaps = getNonUniqueFieldMaps(RecordModelUtil.getFieldsList(recordModelsToCheck),
				recordModelsToCheckAgainst == null ? null : RecordModelUtil.getFieldsList(recordModelsToCheckAgainst),
						fieldsToCheckSet, isBlankWild);
		return matchRecordModelsToResultMaps(recordModelsToCheck, nonUniqueFieldMaps);
	}
	
	/**
	 * Used to determine if any of the provided {@link RecordModel} records are not unique compared to the records in the database,
	 * based on the provided list of {@link String} fields.
	 * @param recordModelsToCheck The records to check.
	 * @param fieldsToCheck The list of fields to check for uniqueness by.
	 * @param dbQueryConditions Extra conditions (fields, parents, children) the matching database records must meet. May be null.
	 * @param isBlankWild Set to true to treat blank values as wildcards that match any value.
	 * @param exemplarContext The {@link ExemplarContext} object to use for accessing the Sapio Data Management Server.
	 * @return A {@link Collection} of {@link RecordModel}s that are not unique.
	 * @throws ServerException 
	 * @throws RemoteException 
	 */
	public static Collection<RecordModel> getNonUniqueRecordModels_CheckDataBase(Iterable<RecordModel> recordModelsToCheck, Iterable<String> fieldsToCheck,
			UniquenessQueryConditions dbQueryConditions, boolean isBlankWild, ExemplarContext exemplarContext) throws RemoteException, ServerException{
		boolean useRecIdToCheck = false;
		Set<String> fieldsToCheckMod = com.google.common.collect.Sets.newHashSet(fieldsToCheck);
		// If the caller listed RecordId it becomes a query criterion. Otherwise it is still added
		// so the report returns it for matching rows back to records.
		if(fieldsToCheckMod.contains("RecordId")) useRecIdToCheck = true;
		else fieldsToCheckMod.add("RecordId");
		// Each data type is queried separately, because one report covers a single data type.
		Multimap<String, RecordModel> dataTypeToRecordModels = RecordModelUtil.multimapByDataTypeName(recordModelsToCheck);
		List<RecordModel> nonUniqueRecModels = new ArrayList<RecordModel>(100);
		for(String dataType : dataTypeToRecordModels.keySet()){
			List<Map<String, Object>> fieldMapsToCheck = RecordModelUtil.getFieldsList(dataTypeToRecordModels.get(dataType));
			Collection<Map<String, Object>> nonUniqueFieldMaps = RecordModelUniquenessUtil.getNonUniqueFieldMaps_CheckDataBase(dataType, fieldMapsToCheck,
					fieldsToCheckMod, dbQueryConditions, isBlankWild, useRecIdToCheck, exemplarContext);
			// Skipping here avoids building the record-ID maps when there is nothing to match.
			if(nonUniqueFieldMaps.isEmpty()) continue;
			nonUniqueRecModels.addAll(matchRecordModelsToResultMaps(dataTypeToRecordModels.get(dataType), nonUniqueFieldMaps));
		}
		return nonUniqueRecModels;
	}

	public static Collection<Map<String, Object>> getNonUniqueFieldMaps_CheckDataBase(String dataType, Iterable<Map<String, Object>> fieldMapsToCheck, Iterable<String> fieldNamesToCheck,
			UniquenessQueryConditions dbQueryConditions, boolean isBlankWild, boolean recIdUsedForCheck, ExemplarContext exemplarContext) throws RemoteException, ServerException{
		List<Map<String, Object>> fieldMapsToCheckList = Lists.newArrayList(fieldMapsToCheck);
		CustomReportManager reportMan = exemplarContext.getDataMgmtServer().getCustomReportManager(exemplarContext.getUser());
		CustomReport report = reportMan.addAllDataFields(dataType, new CustomReport());
		ReportTerm term1 = null;
		List<String> fields = new ArrayList<>();
		for(String field : fieldNamesToCheck){
			// A dotted name such as "Ext.Field" belongs to an extension type, so its column has to
			// be added explicitly. It is added even for RecordId, before the skip below.
			if(field.split("\\.").length > 1) report.addColumn(dataType, field); //If we are adding an extensions field, then we need to add another column to the query.
			// The field is left out of both the query and the later in-memory comparison, but
			// stays in the report columns.
			if("RecordId".equals(field) && !recIdUsedForCheck) continue; //We don't check Record ID, but we still need it for matching later.
		 	fields.add(field); //Used later for filtering results.
			//Get all values for this field to check.
			List<Object> values = fieldMapsToCheckList.stream().map(x -> x.get(field)).filter(x -> x != null)
					.filter(x -> StringUtils.isNotBlank(x.toString())).distinct().collect(Collectors.toList());
			ReportTerm term2 = null;
			// If no record has a value, the field only narrows the query when blanks are
			// wildcards.
			if(values.isEmpty()){
				//Don't add criterion for a uniqueness field of all blank values unless blanks are wildcards.
				if(isBlankWild){
					term2 = report.addTerm(dataType, field, 2, ""); //Try to match blank records in our uniqueness check.
				}else continue;
			}else{
				//Combine the terms for all values to check: a record matches any one of them.
				for(Object value : values){
					String valueStr = "";
					if(value != null) valueStr = value.toString();
					if(term2 == null){
						term2 = report.addTerm(dataType, field, 2, valueStr);
					}else{
						term2 = report.combineTerms(term2, 5,
								report.addTerm(dataType, field, 2, valueStr));
					}
				}
			}
			//Combine the terms of each field.
			if(term1 == null){
				term1 = term2;
			}else if(term2 != null){
				term1 = report.combineTerms(term1, 5, term2);
			}
		}
		// term1 is still null only if every field was skipped, because all its values were blank
		// and blanks are not wildcards.
		if(term1 == null){
			//This can only happen when each value to check is blank.
			//Can only return given value set when blank wildcard criterion is used.
			if(isBlankWild) return fieldMapsToCheckList;
			return new ArrayList<>();
		}
		//Add terms for the database field conditions.
		if(dbQueryConditions != null && !dbQueryConditions.getMustHaveFields().isEmpty()){
			Map<String, Object> mustHaveFields = dbQueryConditions.getMustHaveFields();
			ReportTerm mustHaveTerm = null;
			for(String field : mustHaveFields.keySet()){
				
				Object value = mustHaveFields.get(field);
				// Booleans are sent as "1" or "0". Any other value is sent as its toString.
				String strValue = value == null ? null : value instanceof Boolean ? (Boolean.TRUE.equals(value) ? "1" : "0") : value.toString();
				
				if(StringUtils.isBlank(strValue)) continue; //Don't filter by blank values.
				ReportTerm term2 = report.addTerm(dataType, field, 2, strValue);
				mustHaveTerm = mustHaveTerm == null ? term2 :
						report.combineTerms(mustHaveTerm, 4, term2);
			}
			if(mustHaveTerm != null){
				report.combineTerms(term1, 4, mustHaveTerm);
			}
		}
		List<Map<String, Object>> result = CustomReportUtil.getResultFieldNameListCopy(reportMan.runCustomReport(report, exemplarContext.getUser()));
		// The parent and child filters run in memory over the report rows. Each queries
		// DATARECORDREF only for the record IDs still in the result.
		if(dbQueryConditions != null){
			//Must have children
			if(!dbQueryConditions.getMustHaveChildren().isEmpty() && !result.isEmpty()){
				//Get all queried records that have these child records as children in the DATARECORDREF table.
				Set<Long> mustHaveChildIds = dbQueryConditions.getMustHaveChildren().stream().map(x -> x.getRecordId()).collect(Collectors.toSet());
				List<Object> recIds = result.stream().map(x -> x.get("RecordId")).collect(Collectors.toList());
				Table tbl_datarecordref = new Table("DATARECORDREF"); 
				Column col_parentrecordid = new Column(tbl_datarecordref, "PARENTRECORDID");
				Column col_recordid = new Column(tbl_datarecordref, "RECORDID");
				SqlBuilder builder = new SqlBuilder();
				builder.select(col_parentrecordid, col_recordid).from(tbl_datarecordref).where(col_parentrecordid.in(ListUtil.toArray(recIds, Object.class)));
				List<Map<Column, Object>> queryResult = exemplarContext.getDataRecordManager().queryDatabase(builder, exemplarContext.getUser());
				//Now we can build a Multimap record ID -> children.
				Multimap<Long, Long> resRecIdToChild = HashMultimap.create(); 
				queryResult.stream().forEach(map -> resRecIdToChild.put(Optional.ofNullable((Number) map.get(col_parentrecordid)).map(Number::longValue).orElseGet(null),
						Optional.ofNullable((Number) map.get(col_recordid)).map(Number::longValue).orElseGet(null)));
				List<Map<String, Object>> updatedResult = new ArrayList<>(result.size());
				for(Map<String, Object> resMap : result){
					Collection<Long> childRecIds = resRecIdToChild.get((Long) resMap.get("RecordId"));
					if(childRecIds != null && !childRecIds.isEmpty()){
						// A row is kept only if its children include every required child ID. Rows
						// with no children are always dropped.
						if(childRecIds.containsAll(mustHaveChildIds)){
							updatedResult.add(resMap);
						}
					}
				}
				result = updatedResult;
			}
			//Must have parents
			if(!dbQueryConditions.getMustHaveParents().isEmpty() && !result.isEmpty()){
				//Get all queried records that have these parent records as parents in the DATARECORDREF table.
				Set<Long> mustHaveParentIds = dbQueryConditions.getMustHaveParents().stream().map(x -> x.getRecordId()).collect(Collectors.toSet());
				List<Object> recIds = result.stream().map(x -> x.get("RecordId")).collect(Collectors.toList());
				Table tbl_datarecordref = new Table("DATARECORDREF"); 
				Column col_parentrecordid = new Column(tbl_datarecordref, "PARENTRECORDID");
				Column col_recordid = new Column(tbl_datarecordref, "RECORDID");
				SqlBuilder builder = new SqlBuilder();
				builder.select(col_parentrecordid, col_recordid).from(tbl_datarecordref).where(col_recordid.in(ListUtil.toArray(recIds, Object.class)));
				List<Map<Column, Object>> queryResult = exemplarContext.getDataRecordManager().queryDatabase(builder, exemplarContext.getUser());
				//Now we can build a Multimap record ID -> parent.
				Multimap<Long, Long> resRecIdToParent = HashMultimap.create(); 
				queryResult.stream().forEach(map -> resRecIdToParent.put(Optional.ofNullable((Number) map.get(col_recordid)).map(Number::longValue).orElseGet(null),
						Optional.ofNullable((Number) map.get(col_parentrecordid)).map(Number::longValue).orElseGet(null)));
				List<Map<String, Object>> updatedResult = new ArrayList<>(result.size());
				for(Map<String, Object> resMap : result){
					Collection<Long> parentRecIds = resRecIdToParent.get((Long) resMap.get("RecordId"));
					if(parentRecIds != null && !parentRecIds.isEmpty()){
						// A row is kept only if its parents include every required parent ID. Rows
						// with no parents are always dropped.
						if(parentRecIds.containsAll(mustHaveParentIds)){
							updatedResult.add(resMap);
						}
					}
				}
				result = updatedResult;
			}
		}
		// The database rows are the set checked against. Rows whose RecordId is among the maps
		// being checked are dropped there, so a record never matches its own stored copy.
		return getNonUniqueFieldMaps(fieldMapsToCheck, result, fields, isBlankWild);
	}

	private static Collection<RecordModel> matchRecordModelsToResultMaps(Iterable<RecordModel> records, Collection<Map<String, Object>> resultMaps){
		//Match the records based on record ID (or an extension record ID).
		if(resultMaps == null || resultMaps.isEmpty()) return new ArrayList<>();
		//Find if there are any extension data record fields.
		Set<String> extensionDataTypes = new HashSet<>(10);
		for(Map<String, Object> map : resultMaps){
			// Only the first key of each map is inspected for an extension prefix.
			for(String field : map.keySet()) {
				//Only the first field of each map is inspected.
				String[] fieldSplit = field.split("\\.");
				if(fieldSplit.length > 1){
					extensionDataTypes.add(fieldSplit[0]);
				}
				break;
			}
		}
		List<RecordModel> recordsList = Lists.newArrayList(records);
		// Collectors.toMap throws IllegalStateException if two records share a RecordId. Records
		// without a RecordId cannot be matched.
		Map<Long, RecordModel> recIdToRec = recordsList.stream().filter(x -> x.getField("RecordId") != null).collect(Collectors.toMap(x -> (Long) x.getField("RecordId"), x -> x));
		//Also map the records by the record ID of each extension data type.
		for(String extDt : extensionDataTypes){
			String fieldName = extDt + ".RecordId";
			// Later puts overwrite entries, so an extension record ID equal to another record's
			// RecordId replaces that mapping.
			recIdToRec.putAll(recordsList.stream().filter(x -> x.getField(fieldName) != null).collect(Collectors.toMap(x -> (Long) x.getField(fieldName), x -> x)));
		}
		Set<Long> addedRecords = new HashSet<>();
		List<RecordModel> matchedRecords = new ArrayList<>(resultMaps.size());
		for(Map<String, Object> map : resultMaps){
			Long recordId = null;
			String recIdField = "RecordId";
			Iterator<String> extensionDtItr = extensionDataTypes.iterator();
			// The base RecordId is tried first, then each extension type's "<Ext>.RecordId" until
			// one is non-null.
			do{
				recordId = (Long) map.get(recIdField);
				recIdField = extensionDtItr.hasNext() ? (extensionDtItr.next() + ".RecordId") : null;
			}while(recordId == null && recIdField != null);
			if(recordId == null) throw new UnsupportedOperationException("Unable to find a Record ID value for a record model, preventing proper mapping of result data.");
			RecordModel record = recIdToRec.get(recordId);
			// Each record model is returned at most once, even if several result maps resolve to
			// it.
			if(!addedRecords.contains(record.getRecordId())){
				addedRecords.add(record.getRecordId());
				matchedRecords.add(record);
			}
		}
		return matchedRecords;
	}

	/** Uses a recursive N-ary tree of field values to find the non-unique field maps.
	 * @param fieldMapsToCheck Values to check if they are unique.
	 * @param fieldsToCheck Fields to check for uniqueness by.
	 * @param isBlankWild When true, blank values are wildcards that match any value.
	 * @return The sub-set of fieldMapsToCheck that is not unique based on the fieldsToCheck and isBlankWild options.
	 */
	public static Collection<Map<String, Object>> getNonUniqueFieldMaps(Iterable<Map<String, Object>> fieldMapsToCheck, Iterable<String> fieldsToCheck, boolean isBlankWild){
		return getNonUniqueFieldMaps(fieldMapsToCheck, null, fieldsToCheck, isBlankWild);
	}
	
	/** Uses a recursive N-ary tree of field values to find the non-unique field maps.
	 * @param fieldMapsToCheck Values to check if they are unique.
	 * @param fieldMapsToCheckAgainst Values to check against.
	 * @param fieldsToCheck Fields to check for uniqueness by.
	 * @param isBlankWild When true, blank values are wildcards that match any value.
	 * @return The sub-set of fieldMapsToCheck that is not unique based on the fieldsToCheck and isBlankWild options.
	 */
	public static Collection<Map<String, Object>> getNonUniqueFieldMaps(Iterable<Map<String, Object>> fieldMapsToCheck, Iterable<Map<String, Object>> fieldMapsToCheckAgainst,
			Iterable<String> fieldsToCheck, boolean isBlankWild){
		if(fieldMapsToCheck == null) return new ArrayList<>();
		List<String> fieldsToCheckList = Lists.newArrayList(fieldsToCheck);
		List<Map<String, Object>> result = new ArrayList<>();
		//Use the unique record IDs to ensure the same records don't get used more than once.
		Set<Long> addedRecIds = new HashSet<>(fieldMapsToCheckAgainst == null ? 100 : 10000);
		List<Map<String, Object>> filteredFieldMapsToCheckAgainst = fieldMapsToCheckAgainst == null ? null : new ArrayList<>(1000); //Excludes the maps whose record IDs are also in the maps to check.
		Set<Long> recIdsToCheck = fieldMapsToCheck == null ? null : new HashSet<>(100);
		// Record IDs of the maps being checked, used to exclude the same records from the maps
		// checked against.
		if(fieldMapsToCheck != null) for(Map<String, Object> fieldMap : fieldMapsToCheck) recIdsToCheck.add((Long) fieldMap.get("RecordId"));
		if(fieldMapsToCheckAgainst != null && recIdsToCheck != null){
			for(Map<String, Object> fieldMap : fieldMapsToCheckAgainst){
				Long recId = (Long) fieldMap.get("RecordId");
				if(!recIdsToCheck.contains(recId)) filteredFieldMapsToCheckAgainst.add(fieldMap);
			}
		}
		Leaf root = new RecordModelUniquenessUtil().new Leaf(null);
		//Build the tree from the values checked against first, then match the values to check against it.
		//Only the values to check are returned.
		boolean isPrimary = false;
		// The first pass (isPrimary false) only fills the tree with the maps checked against. Only
		// maps in the second pass can be added to the result.
		for(Iterable<Map<String, Object>> fieldMapList : Arrays.asList(filteredFieldMapsToCheckAgainst, fieldMapsToCheck)){
			if(fieldMapList != null){
				for(Map<String, Object> fieldMap : fieldMapList){
					Long recId = (Long) fieldMap.get("RecordId");
					if(recId == null || addedRecIds.add(recId)){ //If no record IDs exist, just do it based on the field values.
						List<String> fieldValues = getFieldValues(fieldMap, fieldsToCheckList);
						// A map is reported only when a map processed earlier matches it. So
						// within one list, the first map of a matching group is not included;
						// later ones are.
						if(!getMatches(fieldValues, root, isBlankWild).isEmpty() && isPrimary){
							result.add(fieldMap);
						}
					}
				}
			}
			isPrimary = true;
		}
		return result;
	}
	
	/**
	 * Null becomes "", so null and empty values are treated as equal. Whitespace-only strings are
	 * not "".
	 */
	private static List<String> getFieldValues(Map<String, Object> fieldMap, List<String> fieldsToCheckList){
		List<String> result = new ArrayList<>();
		for(String field : fieldsToCheckList){
			Object val = fieldMap.get(field);
			result.add(val == null ? "" : val.toString());
		}
		return result;
	}
	
	/**
	 * Walks one level per field, adding this map's path as it goes. At the last level, matches are
	 * read before the final node is added, so only maps inserted earlier are found. Example: after
	 * ["A","B"], checking ["A","B"] returns one leaf, while ["A","C"] returns none.
	 */
	private static Collection<Leaf> getMatches(List<String> values, Leaf root, boolean isBlankWild){
		if(values.isEmpty()) return new ArrayList<>();
		String val = values.iterator().next();
		// subList is a view of values, which is never modified here.
		List<String> remaining = values.subList(1, values.size());
		List<Leaf> result = new ArrayList<>();
		if(remaining.isEmpty()){
			result.addAll(root.getNodes(val, isBlankWild));
			root.addNode(val, isBlankWild);
		} else {
			// With blanks as wildcards, a blank value searches under every child, but this map's
			// path is added only under its own value.
			for(Leaf leaf : root.getNodes(val, isBlankWild)){
				result.addAll(findMatches(remaining, leaf, isBlankWild));
			}
			root.addNode(val, isBlankWild);
			getMatches(remaining, root.nodes.get(val), isBlankWild);
		}
		return result.stream().filter(x -> x != null).collect(Collectors.toList());
	}

	private static List<Leaf> findMatches(List<String> values, Leaf root, boolean isBlankWild){
		if(values.size() == 1) return new ArrayList<>(root.getNodes(values.get(0), isBlankWild));
		List<Leaf> result = new ArrayList<>();
		for(Leaf leaf : root.getNodes(values.get(0), isBlankWild)){
			result.addAll(findMatches(values.subList(1, values.size()), leaf, isBlankWild));
		}
		return result;
	}

	/**
	 * Inner class, so it is created through an outer instance.
	 */
	private class Leaf{
		String val = "";
		Map<String, Leaf> nodes = new HashMap<>();
		public Leaf(String val){
			this.val = val == null ? "" : val; //We don't want nulls, we store all values in this structure as Strings for easy equivalence comparison.
		}
		/**
		 * Returns the matching children after insertion. With blank wildcards this includes the ""
		 * child, or all children when val is blank.
		 */
		public Collection<Leaf> addNode(String val, boolean isBlankWild){
			String thisVal = val == null ? "" : val;
			if(!nodes.containsKey(thisVal)){
				nodes.put(thisVal, new Leaf(thisVal));
			}
			return getNodes(thisVal, isBlankWild);
		}
		public Collection<Leaf> getNodes(String val, boolean isBlankWild){
			// A blank value matches every existing child. Example: after ["A","B"], checking
			// ["A",""] matches the "B" leaf.
			if(isBlankWild && (val == null || val.isEmpty())) return nodes.values();
			List<Leaf> res = new ArrayList<>(2);
			Leaf matching = nodes.get(val);
			// The "" child holds values inserted blank, which match any value when blanks are
			// wildcards.
			Leaf wildCard = isBlankWild ? nodes.get("") : null;
			if(matching != null){
				res.add(matching);
			}
			if(wildCard != null){
				res.add(wildCard);
			}
			return res;
		}
		@Override
		public String toString(){
			return val;
		}
	}
}
