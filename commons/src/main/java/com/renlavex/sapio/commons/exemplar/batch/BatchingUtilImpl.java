package com.renlavex.sapio.commons.exemplar.batch;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Multimap;
import com.google.common.collect.Streams;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxStringFieldDefinition;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.api.system.SystemManager;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.collection.set.SetUtil;
import com.renlavex.sapio.commons.comparator.AlphaIntegerStringComparator;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.definition.datatype.DataTypeHelper;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Children;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Parents;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.RecordModelRelationshipManager;
import com.renlavex.sapio.commons.recordmodels.ngs.BatchModel;
import com.renlavex.sapio.commons.string.StringUtil;

import java.rmi.RemoteException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.tuple.Triple;

class BatchingUtilImpl extends ManagerBase implements BatchingUtil {
	
	private DataTypeManager dtMan;
	private SystemManager systemMan;
	private DataTypeHelper dataTypeHelper;
	private RecordModelInstanceManager instMan;
	private RecordModelRelationshipManager relMan;
	/**
	 * Cache of field definitions by data type name. It is filled lazily and never cleared for the
	 * life of this instance.
	 */
	private Map<String, Map<String, VeloxFieldDefinition<?>>> dataTypeToVeloxFields = new HashMap<>();
	
	@IgnoreAccessRestriction
	private BatchingUtilImpl(ExemplarContext exemplarContext) {
		// The context must be set first, because getInstance resolves the managers through it.
		setExemplarContext(exemplarContext);
		dtMan = getInstance(DataTypeManager.class);
		systemMan = getInstance(SystemManager.class);
		dataTypeHelper = getInstance(DataTypeHelper.class);
		RecordModelManager recMan = getInstance(RecordModelManager.class);
		this.instMan = recMan.getInstanceManager();
		this.relMan = recMan.getRelationshipManager();
	}
	
	@Override
	public String getNextBatchId() throws RemoteException, ServerException {
		String nextBatchId = DateTimeFormatter.ofPattern("MMddyy")
				.format(LocalDate.now());
		String nextValueStr = systemMan.getSystemPref("0", "CreateOnEntrySequence"); //Sequence kept in the system preferences.
		long nextValue;
		if(StringUtils.isBlank(nextValueStr) || !NumberUtils.isCreatable(nextValueStr))
			nextValue = 1000;
		else {
			nextValue = NumberUtils.createNumber(nextValueStr).longValue();
			nextValue = nextValue + 1; //Increment by 1.
		}
		// The new value is written back before the id is returned, so each call uses up one
		// sequence number.
		systemMan.setSystemPref("0", "CreateOnEntrySequence", Long.toString(nextValue));
		nextBatchId += nextValue;
		return nextBatchId;
	}
	
	@Override
	public <T extends RecordModel> RecordModel batchRecords(Iterable<T> recordsToBatch, String workflowTemplateName) throws RemoteException, ServerException {
		// Every record gets the same name, so there is at most one batch. Null is returned when
		// validation fails.
		return IterableUtil.getFirstOrNull(batchRecords(recordsToBatch, Collections.nCopies(Iterables.size(recordsToBatch), workflowTemplateName)));
	}
	
	@Override
	public <T extends RecordModel> Collection<RecordModel> batchRecords(Iterable<T> recordsToBatch, Iterable<String> workflowTemplateNames) throws RemoteException, ServerException {
		List<RecordModel> batchRecords = new ArrayList<>();
		
		// The filtered lists replace the inputs. They are Lists, so they can be iterated more than
		// once below.
		Triple<List<String>, Iterable<T>, Iterable<String>> checkTriple = checkRecordsAndWorkflowTemplateNamesForBatches(recordsToBatch, workflowTemplateNames);
		List<String> errors = checkTriple.getLeft();
		recordsToBatch = checkTriple.getMiddle();
		workflowTemplateNames = checkTriple.getRight();
		
		if(!IterableUtil.isBlank(errors)) { //If there's any errors do not proceed to batching.
			logError("Failed to batch records: " + StringUtils.join(errors, " "));
			return batchRecords;
		}
		
		// HashMultimap keeps each record once per name, and the order in which groups are visited
		// is not defined.
		Multimap<String, T> workflowTemplateNameToRecords = HashMultimap.<String, T>create();
		
		//Both are validated above to be the same size.
		Iterator<T> recordsToBatchIt = recordsToBatch.iterator();
		Iterator<String> workflowTemplateNamesIt = workflowTemplateNames.iterator();
		while(recordsToBatchIt.hasNext() && workflowTemplateNamesIt.hasNext()) //Both iterators should have the same size, but only iterated once at most.
			workflowTemplateNameToRecords.put(workflowTemplateNamesIt.next(), recordsToBatchIt.next());
		
		//Finally let's create a batch for each grouping of workflow/template names.
		for(String workflowTemplateName : workflowTemplateNameToRecords.keySet()) {
			BatchModel batch = createBatch(workflowTemplateName, workflowTemplateNameToRecords.get(workflowTemplateName));
			batchRecords.add(batch);
		}
		
		return batchRecords;
		
	}
	
	@Override
	public <T extends RecordModel, Y extends RecordModel> Collection<RecordModel> batchRecords(Iterable<T> recordsToBatch,
			Iterable<String> workflowTemplateNames, Iterable<? extends Iterable<Y>> recordsUsedForGrouping, Iterable<String> fieldNamesUsedForGrouping, boolean useExistingBatch) throws Throwable {
		
		if(IterableUtil.isBlank(recordsUsedForGrouping) || IterableUtil.isBlank(fieldNamesUsedForGrouping)) {
			logInfo("Grouping parameters were not specified. Batching records without grouping.");
			return batchRecords(recordsToBatch, workflowTemplateNames);
		}
		
		//First let's take out the blank fields to group by early on, and entries of it for the double iterable.
		recordsUsedForGrouping = removeNullsFromDoubleIterable(recordsUsedForGrouping);
		fieldNamesUsedForGrouping = Streams.stream(fieldNamesUsedForGrouping)
			.filter(StringUtils::isNotBlank) //Eliminate blanks, then...
			.collect(Collectors.toList()); //...collect into a list so it can be iterated repeatedly.
		
		Triple<List<String>, Iterable<T>, Iterable<String>> checkTriple = checkRecordsAndWorkflowTemplateNamesForBatches(recordsToBatch, workflowTemplateNames);
		List<String> errors = checkTriple.getLeft();
		recordsToBatch = checkTriple.getMiddle();
		workflowTemplateNames = checkTriple.getRight();
		// This compares the null-filtered records with the grouping entries.
		if(Iterables.size(recordsToBatch) != Iterables.size(recordsUsedForGrouping))
			errors.add("Records used for grouping does not match the size of records to batch.");
		
		if(!IterableUtil.isBlank(errors)) { //If there's any errors do not proceed to batching.
			logError("Failed to batch records: " + StringUtils.join(errors, " "));
			return new ArrayList<>();
		}
		
		List<RecordGroup> recordGroups = getRecordsGroupedByAttributes(recordsToBatch, workflowTemplateNames, recordsUsedForGrouping, fieldNamesUsedForGrouping);
		return createOrUpdateBatchRecords(recordGroups, useExistingBatch);
		
	}
	
	private List<RecordModel> createOrUpdateBatchRecords(Iterable<RecordGroup> recordGroups, boolean useExistingBatch) throws Throwable {
		
		List<RecordModel> batchRecords = new ArrayList<>();
		
		// When existing batches are not reused, every group gets a new batch, even if one with the
		// same name and workflow already exists.
		if(!useExistingBatch) {
			for(RecordGroup recordGroup : recordGroups) { //Create all batches from scratch without checking for matching batches.
				BatchModel batch = createBatch(recordGroup.getAttributeString(), recordGroup.getWorkflowTemplateName(), recordGroup.getRecords());
				batchRecords.add(batch);
			}
			
			return batchRecords;
			
		}
		
		//Load existing batches whose names match the batches to be created, so they can be reused.
		List<Object> allBatchNamesToBeCreated = new ArrayList<>();
		for(RecordGroup recordGroup : recordGroups) //Combination of name and workflow/template name is what creates a "unique" batch.
			allBatchNamesToBeCreated.add(recordGroup.getAttributeString());
		List<BatchModel> existingBatches;
		// Skips the query when there are no groups.
		if(!allBatchNamesToBeCreated.isEmpty()) {
			// Batches are queried by name only. The workflow name is matched afterwards through
			// the identifier.
			existingBatches = instMan.addExistingRecordsOfType(dataRecordManager.queryDataRecords("Batch", "BatchName", allBatchNamesToBeCreated, user), BatchModel.class);
			relMan.loadAllParents(existingBatches);
		}
		else
			existingBatches = new ArrayList<>();
		
		Set<String> possibleBatchParentDataTypes = dataTypeHelper.getParentTypes("Batch");
		Map<String, BatchContainer> identiferToExistingBatches = new HashMap<>();
		String identifer;
		BatchContainer batchContainer;
		for(BatchModel existingBatch : existingBatches) {
			identifer = existingBatch.getBatchName() + ":" + existingBatch.getWorkflowName();
			Set<RecordModel> parents = new HashSet<RecordModel>();
			for(String parentDataType : possibleBatchParentDataTypes) //Combine all parents into one collection keeping unique records.
				parents.addAll(existingBatch.get(Parents.ofType(parentDataType)));
			batchContainer = identiferToExistingBatches.get(identifer);
			if(batchContainer == null) { //This batch container is for all batches with the same name and workflow/template name.
				// Each flag is stored at the same index as its batch in BatchContainer.
				batchContainer = new BatchContainer(existingBatch, !IterableUtil.isBlank(parents)); //Batches with parents are not good candidates.
				identiferToExistingBatches.put(identifer, batchContainer);
			}
			else
				batchContainer.addBatch(existingBatch, !IterableUtil.isBlank(parents)); //Batches with parents are not good candidates.
		}
		
		List<BatchModel> existingBatchesToUpdate = new ArrayList<>();
		for(RecordGroup recordGroup : recordGroups) {
			boolean foundExistingBatch = false;
			Iterable<? extends RecordModel> children = recordGroup.getRecords();
			identifer = recordGroup.getAttributeString() + ":" + recordGroup.getWorkflowTemplateName();
			// The identifier must match the one built for the existing batches above: batch name, ":", then workflow
			// name.
			if((batchContainer = identiferToExistingBatches.get(identifer)) != null) { //Found an existing batch with the same name and workflow/template name.
				// This is memoized per container, so every group with this identifier goes to the
				// same existing batch.
				BatchModel existingBatch = batchContainer.getFirstBatchWithoutParents(); //Only batches without parents are reused.
				if(existingBatch != null) {
					//Add the records to the existing batch instead of creating a new batch.
					existingBatch.add(Children.refs(children));
					existingBatchesToUpdate.add(existingBatch);
					foundExistingBatch = true;
				}
			}
			
			if(!foundExistingBatch) {
				BatchModel batch = createBatch(recordGroup.getAttributeString(), recordGroup.getWorkflowTemplateName(), children);
				batchRecords.add(batch);
			}
		}
		
		// The sample count is recomputed from all loaded children of every Batch child type, not
		// just the ones added. A record is counted once even if it is linked under more than one
		// type.
		if(!existingBatchesToUpdate.isEmpty()) {
			relMan.loadAllChildren(existingBatchesToUpdate);
			Set<String> possibleBatchChildDataTypes = dataTypeHelper.getChildTypes("Batch");
			for(BatchModel batch : existingBatchesToUpdate) {
				Set<RecordModel> children = new HashSet<RecordModel>();
				for(String childDataType : possibleBatchChildDataTypes) //Combine all children into one collection keeping unique records.
					children.addAll(batch.get(Children.ofType(childDataType)));
				batch.setNumberOfSamples((long)children.size());
			}
		}
		
		// New batches come first in the returned list, followed by the reused existing ones.
		batchRecords.addAll(existingBatchesToUpdate);
		
		return batchRecords;
	}
	
	private <T extends RecordModel, Y extends RecordModel> List<RecordGroup> getRecordsGroupedByAttributes(Iterable<T> recordsToBatch,
			Iterable<String> workflowTemplateNames, Iterable<? extends Iterable<Y>> recordsUsedForGrouping, Iterable<String> fieldNamesUsedForGrouping) throws RemoteException, ServerException {
		
		// These separators delimit attributes and the workflow/template name inside the grouping
		// key. A field value containing either one would split wrongly where the key is split apart below.
		String attributeSeparator = "~t1t2t3t4t5~"; //Separators unlikely to appear in field values.
		String workflowTemplateNameSeparator = "~z1z2z3z4z5z6~";
		
		DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("MM dd, yyyy");
		//Go through all records to pre-cache the Velox fields that will be used.
		for(Y record : SetUtil.concatCopy(recordsUsedForGrouping)) {
			String dataType = record.getDataTypeName();
			if(!dataTypeToVeloxFields.containsKey(dataType))
				dataTypeToVeloxFields.put(dataType, dtMan.getDataTypeDefinition(dataType).getVeloxFieldDefinitionMapWithExtensions(user));
		}
		
		Multimap<String, T> attributesToRecordsToBatch = HashMultimap.create();
		Iterator<T> recordsToBatchIt = recordsToBatch.iterator();
		Iterator<String> workflowTemplateNamesIt = workflowTemplateNames.iterator();
		Iterator<? extends Iterable<Y>> recordsUsedForGroupingIt = recordsUsedForGrouping.iterator();
		T recordToBatch;
		String workflowTemplateName;
		Iterable<Y> recordsUsedForGroupingForOneRecord;
		Set<String> attributes;
		while(recordsToBatchIt.hasNext() && workflowTemplateNamesIt.hasNext()) {
			recordToBatch = recordsToBatchIt.next();
			workflowTemplateName = workflowTemplateNamesIt.next();
			// Being a set, a value repeated across several grouping records or fields counts only
			// once in the key.
			attributes = new LinkedHashSet<>(); //LinkedHashSet to preserve the order in which the attributes are added.
			// Relies on recordsUsedForGrouping having one entry per record to batch. The caller
			// checks this, and removeNullsFromDoubleIterable keeps a list for every entry, even an
			// empty one.
			recordsUsedForGroupingForOneRecord = recordsUsedForGroupingIt.next();
			for(Y recordUsedForGrouping : recordsUsedForGroupingForOneRecord) {
				String dataType = recordUsedForGrouping.getDataTypeName();
				Map<String, Object> fields = recordUsedForGrouping.getFields();
				Object value;
				String valueStr;
				for(String fieldName : fieldNamesUsedForGrouping) {
					// Any non-null value whose text form is not blank is considered, whatever
					// type it is stored as.
					if((value = fields.get(fieldName)) != null && StringUtils.isNotBlank(value.toString())) { //We only care about fields that are populated, otherwise we would not have an attribute/part of an unique key for batching.
						VeloxFieldDefinition<?> veloxField = dataTypeToVeloxFields.get(dataType).get(fieldName);
						valueStr = value.toString();
						// Numeric text is normalized by field type. For example, an INTEGER "7.9"
						// becomes "7", and non-numeric text becomes null.
						switch (veloxField.getDataFieldType()) { //We need to consider field types to ensure consistent string values (e.g. "0.3", ".3", or "0.30" are all the same double but different strings).
							case BOOLEAN:
								valueStr = Boolean.toString(Boolean.TRUE.equals(value));
								break;
							case INTEGER:
								valueStr = NumberUtils.isCreatable(valueStr) ? Integer.toString(NumberUtils.createNumber(valueStr).intValue()) : null;
								break;
							case SHORT:
								valueStr = NumberUtils.isCreatable(valueStr) ? Short.toString(NumberUtils.createNumber(valueStr).shortValue()) : null;
								break;
							case LONG:
								valueStr = NumberUtils.isCreatable(valueStr) ? Long.toString(NumberUtils.createNumber(valueStr).longValue()) : null;
								break;
							case DOUBLE:
								valueStr = NumberUtils.isCreatable(valueStr) ? Double.toString(value instanceof Number ? ((Number) value).doubleValue() : NumberUtils.createNumber(valueStr).doubleValue()) : null;
								break;
							case DATE:
								// The date value is epoch milliseconds rendered as a day in the
								// server's default time zone. Different times on the same day
								// therefore give the same attribute.
								valueStr = NumberUtils.isCreatable(valueStr) ? dateFormatter.format(Instant.ofEpochMilli(NumberUtils.createNumber(valueStr).longValue()).atZone(ZoneId.systemDefault())) : null;
								break;
							default:
								break; //Otherwise we want to leave as is.
						}
						attributes.add(valueStr); //Values that are not valid numbers become null and are removed below.
					}
				}
			}
			attributes.remove(null); //Remove invalid from the above transformations.
			// Records with no usable grouping value all share this placeholder, so they end up
			// grouped by workflow/template name alone.
			if(attributes.isEmpty()) //There weren't any attributes set on this because maybe the fields used for grouping are blank.
				attributes.add("NOT SPECIFIED");
			// Attributes are sorted before joining, so the same set of values always produces the
			// same key whatever order the grouping records or fields came in.
			StringBuilder uniqueKey = new StringBuilder();
			for(String attribute : attributes.stream() //Sort in alpha-numeric order so the same attributes always give the same key.
					.sorted(AlphaIntegerStringComparator.ALPHA_INTEGER)
					.collect(Collectors.toList())) {
				if(uniqueKey.length() == 0)
					uniqueKey.append(attribute);
				else
					uniqueKey.append(attributeSeparator + attribute);
			}
			uniqueKey.append(workflowTemplateNameSeparator + workflowTemplateName); //This is a full stop break between the attributes and the workflow/template name.
			attributesToRecordsToBatch.put(uniqueKey.toString(), recordToBatch);
		}
		
		List<RecordGroup> recordGroups = new ArrayList<>();
		for(String attributesWholeStr : attributesToRecordsToBatch.keySet()) {
			// Splits the key built above back apart. Example: attributes {"B", "A"} with
			// template "WF" give the key "A~t1t2t3t4t5~B~z1z2z3z4z5z6~WF", which yields attributes
			// ["A", "B"] and template "WF". The separators contain no regex metacharacters, so
			// String.split treats them literally.
			String[] attributesSplit = attributesWholeStr.split(workflowTemplateNameSeparator);
			List<String> groupAttributes = new ArrayList<>(Arrays.asList(attributesSplit[0].split(attributeSeparator)));
			String groupWorkflowTemplateName = attributesSplit[1];
			recordGroups.add(new RecordGroup(groupWorkflowTemplateName, attributesToRecordsToBatch.get(attributesWholeStr), groupAttributes));
		}
		
		return recordGroups;
	}
	
	private <T extends RecordModel> BatchModel createBatch(String workflowTemplateName, Iterable<T> children) throws RemoteException, ServerException {
		BatchModel batch = instMan.addNewRecord(BatchModel.class);
		batch.add(Children.refs(children));
		batch.setBatchId(getNextBatchId());
		// A new batch's count is simply the number of records passed in.
		batch.setNumberOfSamples((long)Iterables.size(children)); //On creation, the batch's children are exactly the records being batched.
		batch.setWorkflowName(limitBatchStringLength("WorkflowName", workflowTemplateName));
		return batch;
	}
	
	/**
	 * The batch name is the group's attribute string, for example "A, B".
	 */
	private <T extends RecordModel> BatchModel createBatch(String batchName, String workflowTemplateName, Iterable<T> children) throws RemoteException, ServerException {
		BatchModel batch = createBatch(workflowTemplateName, children);
		batch.setBatchName(limitBatchStringLength("BatchName", batchName));
		return batch;
	}
	
	/**
	 * Text longer than a string field's maximum length is cut to that length. Non-string or
	 * unknown fields leave the text unchanged.
	 */
	private String limitBatchStringLength(String batchFieldName, String text) throws RemoteException, ServerException {
		Map<String, VeloxFieldDefinition<?>> veloxFields;
		// The Batch definitions are loaded once and then cached.
		if((veloxFields = dataTypeToVeloxFields.get("Batch")) == null) {
			veloxFields = dtMan.getDataTypeDefinition("Batch").getVeloxFieldDefinitionMapWithExtensions(user);
			dataTypeToVeloxFields.put("Batch", veloxFields);
		}
		VeloxFieldDefinition<?> veloxField = veloxFields.get(batchFieldName);
		if(veloxField != null && veloxField instanceof VeloxStringFieldDefinition) {
			VeloxStringFieldDefinition field = (VeloxStringFieldDefinition)veloxField;
			if(text.length() > field.getMaxLength())
				text = text.substring(0, field.getMaxLength());
		}
		return text;
	}
	
	private <T extends RecordModel>
		Triple<List<String>, Iterable<T>, Iterable<String>> checkRecordsAndWorkflowTemplateNamesForBatches(Iterable<T> recordsToBatch, Iterable<String> workflowTemplateNames) throws RemoteException, ServerException {
		
		// The returned list must stay mutable, because callers append further errors to it. This
		// call also caches the Batch field definitions used by limitBatchStringLength.
		List<String> errors = isDataTypeAndFieldsExisting("Batch", "BatchId", "BatchName", "WorkflowName", "NumberOfSamples");
		
		if(IterableUtil.isBlank(recordsToBatch))
			errors.add("No records to batch were provided.");
		
		if(IterableUtil.isBlank(workflowTemplateNames))
			errors.add("No workflow/template names for the Batches were provided.");
		
		// Sizes are checked both before and after removing null records and blank names. Either
		// mismatch stops batching.
		if(Iterables.size(recordsToBatch) != Iterables.size(workflowTemplateNames))
			errors.add("The provided records to batch are not equal in size to the provided workflow/template names for the Batches. Each record to batch must have a workflow/template name for the Batch.");
		
		if(!IterableUtil.isBlank(recordsToBatch) && !IterableUtil.isBlank(workflowTemplateNames)) { //Don't need to check these if we know they're blank, no point in wasting time.
			recordsToBatch = Streams.stream(recordsToBatch)
					.filter(Objects::nonNull)
					.collect(Collectors.toList());
			workflowTemplateNames = Streams.stream(workflowTemplateNames)
					.filter(StringUtils::isNotBlank)
					.collect(Collectors.toList());
			if(Iterables.size(recordsToBatch) != Iterables.size(workflowTemplateNames))
				errors.add("The provided records to batch are not equal in size to the provided workflow/template names for the Batches (after removing null/blank values). Each record to batch must have a workflow/template name for the Batch.");
			Set<String> invalidDataTypes = new HashSet<>();
			// Each record's data type must be an allowed child type of Batch. Offending types are
			// reported once each, in sorted order.
			Set<String> batchChildDataTypes = dataTypeHelper.getChildTypes("Batch");
			String dataType;
			for(T record : recordsToBatch) {
				if(!batchChildDataTypes.contains(dataType = record.getDataTypeName()))
					invalidDataTypes.add(dataType);
			}
			if(!invalidDataTypes.isEmpty())
				errors.add("Not all the provided records can be a valid child of a Batch: " + StringUtil.buildString(invalidDataTypes.stream()
						.sorted(AlphaIntegerStringComparator.ALPHA_INTEGER)
						.collect(Collectors.toList())));
		}
		
		return Triple.of(errors, recordsToBatch, workflowTemplateNames);
	}
	
	private List<String> isDataTypeAndFieldsExisting(String dataType, String... dataFields) throws RemoteException, ServerException {
		List<String> errors = new ArrayList<>();
		
		// A blank data type gives no errors and caches nothing.
		if(StringUtils.isBlank(dataType)) //Don't check if it's null/blank.
			return errors;
		
		DataTypeDefinition dataTypeDef = dtMan.getDataTypeDefinition(dataType);
		if(dataTypeDef == null) {
			errors.add("Data Type '" + dataType + "' does not exist.");
			return errors; //If it doesn't exist, no point in checking for the rest.
		}
		
		Map<String, VeloxFieldDefinition<?>> nameToVeloxField = dataTypeDef.getVeloxFieldDefinitionMapWithExtensions(user); //Here to cache it to avoid costly calls later.
		// The map is cached by data type name and reused by later lookups on this instance.
		dataTypeToVeloxFields.put(dataType, nameToVeloxField);
		
		if(ArrayUtils.isEmpty(dataFields))
			return errors; //If we're not checking for fields, then at this point it's good.
		
		for(String dataField : dataFields) { //Just check that the field exists on the data type.
			if(StringUtils.isNotBlank(dataField) && !nameToVeloxField.containsKey(dataField))
				errors.add("Data Field '" + dataField + "' does not exist for Data Type '" + dataType + "'.");
		}
		
		return errors;
	}
	
	/**
	 * Returns one list per input entry, even for null or empty entries, so positions stay aligned
	 * with the records to batch. Only null elements inside each entry are dropped.
	 */
	private <T> Iterable<? extends Iterable<T>> removeNullsFromDoubleIterable(Iterable<? extends Iterable<T>> doubleIterable) {
		List<List<T>> doubleList = new ArrayList<>();
		if(IterableUtil.isBlank(doubleIterable))
			return doubleList;
		List<T> list;
		for(Iterable<T> iterable : doubleIterable) {
			list = new ArrayList<>();
			doubleList.add(list);
			if(!IterableUtil.isBlank(iterable))
				list.addAll(Streams.stream(iterable)
						.filter(Objects::nonNull)
						.collect(Collectors.toList()));
		}
		return doubleList;
	}
	
	/**
	 * Holds every existing batch sharing one name and workflow name. Batches that have any parent
	 * are never reused.
	 */
	private class BatchContainer {
		
		/**
		 * The memo remains null, and the search is repeated, while no batch without parents
		 * exists.
		 */
		private BatchModel firstBatchWithoutParents;
		private List<BatchModel> batches = new ArrayList<>();
		private List<Boolean> hasParentsList = new ArrayList<>();
		
		private BatchContainer(BatchModel batch, boolean hasParents) {
			addBatch(batch, hasParents);
		}
		
		private void addBatch(BatchModel batch, boolean hasParents) {
			batches.add(batch);
			hasParentsList.add(hasParents);
		}
		
		private BatchModel getFirstBatchWithoutParents() { //Result is memoized once a batch without parents is found.
			if(firstBatchWithoutParents == null) {
				Iterator<BatchModel> batchesIt = batches.iterator();
				Iterator<Boolean> hasParentsListIt = hasParentsList.iterator();
				BatchModel batch;
				while(batchesIt.hasNext() && hasParentsListIt.hasNext()) {
					batch = batchesIt.next();
					if(!Boolean.TRUE.equals(hasParentsListIt.next())) {
						firstBatchWithoutParents = batch;
						return firstBatchWithoutParents;
					}
				}
			}
			return firstBatchWithoutParents;
		}
		
	}
	
	/**
	 * Similar to BatchContainer, however with a different usage. Contains records to batch, as well as attributes used to
	 * further filter/group them into batches.
	 *
	 */
	private class RecordGroup {
		
		private String workflowTemplateName;
		private Iterable<String> attributes;
		private Iterable<? extends RecordModel> records;
		
		private <T extends RecordModel> RecordGroup(String workflowTemplateName, Iterable<T> records, Iterable<String> attributes) {
			this.records = records;
			this.attributes = attributes;
			this.workflowTemplateName = workflowTemplateName;
		}
		
		private String getWorkflowTemplateName() {
			return workflowTemplateName;
		}
		
		private String getAttributeString() {
			return StringUtils.join(attributes, ", ");
		}
		
		private Iterable<? extends RecordModel> getRecords() {
			return records;
		}
		
	}
	
}
