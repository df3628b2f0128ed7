package com.renlavex.sapio.commons.exemplar.recordmodel.index;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.recordmodel.eventbus.RecordModelSubscribe;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ExemplarUpdateEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.FieldChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RollbackEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Singleton Manager to improve lookup of {@link RecordModel}s by their fields.
 */
public final class KnownRecordModelIndexManager {

	private RecordModelInstanceManager instanceMan;

	/**
	 * Maps each data type name to its indexed field names. Every entry here has a matching
	 * multimap in recordsByIndexedField, so looking up an indexed pair there never returns null.
	 */
	private Multimap<String, String> indexedFields = HashMultimap.create();

	private Map<DataTypeFieldUnion, Multimap<Object, RecordModel>> recordsByIndexedField = new HashMap<>();

	/**
	 * This constructor is private, so the singleton manager calls it reflectively with the owning
	 * RecordModelManager. Events from that manager's bus keep the indexes current.
	 */
	@IgnoreAccessRestriction
	private KnownRecordModelIndexManager(RecordModelManager modelManager) {
		this.instanceMan = modelManager.getModelManager(RecordModelInstanceManager.class);
		modelManager.getEventBus().register(this);
	}

	protected boolean isFieldIndexed(String dataTypeName, String dataFieldName) {
		return indexedFields.containsEntry(dataTypeName, dataFieldName);
	}

	/**
	 * Does nothing for unindexed fields. The record moves from the old value's key to the new
	 * value's key. Because the index is a HashMultimap, a record appears at most once under each
	 * key, and null is a valid key.
	 */
	protected void updateIndex(RecordModel rec, String fieldName, Object oldValue, Object newValue) {
		if (isFieldIndexed(rec.getDataTypeName(), fieldName)) {
			DataTypeFieldUnion dataTypeField = new DataTypeFieldUnion(rec.getDataTypeName(), fieldName);
			
			// Need to update indexed record data...
			Multimap<Object, RecordModel> indexValues =
					recordsByIndexedField.get(dataTypeField);

			indexValues.remove(oldValue, rec); // Remove the Record model from the old key...
			indexValues.put(newValue, rec); // Add to the new key...

		}
	}
	
	/**
	 * Indexes the record under the current value of each indexed field of its type, including null
	 * values.
	 */
	protected void addToIndex(RecordModel rec) {
		for (String indexedField : indexedFields.get(rec.getDataTypeName())) {
			Multimap<Object, RecordModel> indexedValues = recordsByIndexedField.get(
					new DataTypeFieldUnion(rec.getDataTypeName(), indexedField));
			
			// Add record to index...
			indexedValues.put(rec.getField(indexedField), rec);
		}
	}

	/**
	 * Indicates that a given Data Field should be indexed for faster model building.
	 * 
	 * Indexing a field will require a one time pass over all the known records of the type at the time of index.
	 * 
	 * @param dataTypeName
	 * @param dataFieldName
	 */
	public void addIndexedField(String dataTypeName, String dataFieldName) {
		// Calling this again for the same field returns here, so the index is not rebuilt.
		if (isFieldIndexed(dataTypeName, dataFieldName)) return;

		// Build the index for this record type
		Multimap<Object, RecordModel> recordsByValue = HashMultimap.create();
		for (RecordModel rec : instanceMan.getKnownRecordsOfTypeIterable(dataTypeName)) {
			recordsByValue.put(rec.getField(dataFieldName), rec);
		}

		// The backing multimap is stored before the field is marked as indexed. This order ensures
		// isFieldIndexed is never true while the map is missing.
		recordsByIndexedField.put(new DataTypeFieldUnion(dataTypeName, dataFieldName), recordsByValue);
		indexedFields.put(dataTypeName, dataFieldName);
	}

	/**
	 * Retrieves all known records that have the supplied value for the given data field.
	 * 
	 * @param dataTypeName
	 * @param dataFieldName
	 * @param value
	 * @return a list of {@link RecordModel}s that have a field called "dataFieldName" with the specified value of "value"
	 */
	public List<RecordModel> getKnownRecordsWithFieldValue(String dataTypeName, String dataFieldName, Object value) {
		// Use index if possible
		if (isFieldIndexed(dataTypeName, dataFieldName)) {
			// Returns a copy so callers cannot change the index. A value with no matches gives an
			// empty list.
			return new ArrayList<RecordModel>(
					recordsByIndexedField.get(new DataTypeFieldUnion(dataTypeName, dataFieldName)).get(value)
					);
		}

		// Support retrieving by Long type RecordId rather than exhaustively searching
		if ("RecordId".equals(dataFieldName)) {
			if (value == null) {
				// No records will match "no record"
				return new ArrayList<>();
			}

			RecordModel matchingRecord = instanceMan.getKnownRecordWithId((Long) value);

			if (matchingRecord == null) {
				// No records matched the ID
				return new ArrayList<>();
			}

			// Return a list with this record.
			return new ArrayList<>(Collections.nCopies(1,  matchingRecord));

		}

		// Fallback to exhaustive search...
		List<RecordModel> matchedRecords = new ArrayList<>();
		// Scans every known record of the type. Objects.equals makes a null value match fields
		// that are null.
		for (RecordModel rec : instanceMan.getKnownRecordsOfTypeIterable(dataTypeName)) {
			if (Objects.equals(rec.getField(dataFieldName), value)) matchedRecords.add(rec);
		}

		return matchedRecords;
	}
	
	/**
	 * Retrieves all known records that have the supplied value for the given data field, and a type extending the passed in Class.
	 * 
	 * @see KnownRecordModelIndexManager#getKnownRecordsWithFieldValue(String, String, Object)
	 * @param type
	 * @param dataFieldName
	 * @param value
	 * @return a list of {@link RecordModel}s that have a field called "dataFieldName" with the specified value of "value"
	 */
	public <T extends RecordModel> List<T> getKnownRecordsWithFieldValue(Class<T> type, String dataFieldName, Object value) {
		List<RecordModel> retList = new ArrayList<RecordModel>();

		// Runs the lookup for each data type name mapped to the class and concatenates the
		// results.
		for (String dataTypeName : instanceMan.getDataTypeNamesForType(type)) {
			retList.addAll(getKnownRecordsWithFieldValue(dataTypeName, dataFieldName, value));
		}

		return instanceMan.wrapList(retList, type);
	}

	/**
	 * Gets any matching RecordModel.
	 * 
	 * @param dataTypeName
	 * @param dataFieldName
	 * @param value
	 * @param enforceSingle
	 * @return a record that exists that has the given value, or null if there are no matching records.
	 * @throws IllegalStateException if enforceSingle is true, and there is more than 1 matching record.
	 */
	public RecordModel getKnownRecordWithFieldValue(String dataTypeName, String dataFieldName, Object value, boolean enforceSingle) {
		// When enforceSingle is false and several records match, the one returned depends on list
		// order. For indexed fields, that order follows HashMultimap iteration.
		List<RecordModel> knownRecords = getKnownRecordsWithFieldValue(dataTypeName, dataFieldName, value);

		if (knownRecords.isEmpty()) return null;

		if (enforceSingle && knownRecords.size() > 1) 
			throw new IllegalStateException(
					"Expected 1 Record of Type: " + dataTypeName + " with \"" + value + "\" on " + dataFieldName + ", but found " + knownRecords.size());

		return knownRecords.get(0);
	}

	/**
	 * Gets any matching RecordModel.
	 * 
	 * @param type
	 * @param dataFieldName
	 * @param value
	 * @param enforceSingle
	 * @return a record that exists that has the given value, or null if there are no matching records.
	 * @throws IllegalStateException if enforceSingle is true, and there is more than 1 matching record.
	 */
	public <T extends RecordModel> T getKnownRecordWithFieldValue(Class<T> type, String dataFieldName, Object value, boolean enforceSingle) {
		List<T> knownRecords = getKnownRecordsWithFieldValue(type, dataFieldName, value);

		if (knownRecords.isEmpty()) return null;

		if (enforceSingle && knownRecords.size() > 1)
			throw new IllegalStateException(
					"Expected 1 Record of Type: " + type + " with \"" + value + "\" on " + dataFieldName + ", but found " + knownRecords.size());

		return knownRecords.get(0);
	}

	@RecordModelSubscribe
	protected void onRecordAdded(RecordAddedEvent event) {
		addToIndex(event.getRecord());
	}

	@RecordModelSubscribe
	protected void onFieldChange(FieldChangeEvent event) {
		updateIndex(event.getRecord(), event.getFieldName(), event.getOldValue(), event.getNewValue());
	}

	/**
	 * Removes each deleted record by its current field values. This works because onFieldChange
	 * keeps each index key equal to getField.
	 */
	@RecordModelSubscribe
	protected void onExemplarUpdate(ExemplarUpdateEvent result) {
		// Drop deleted records from every index of their type
		for (RecordModel record : result.getRecordsDeleted()) {
			String dataTypeName = record.getDataTypeName();
			for (String fieldName : indexedFields.get(dataTypeName)) {
				recordsByIndexedField.get(new DataTypeFieldUnion(dataTypeName, fieldName))
				.remove(record.getField(fieldName), record);
			}
		}
	}

	/**
	 * A rollback restores field values and drops new records without field events, so every index
	 * is rebuilt from the known records.
	 */
	@RecordModelSubscribe
	protected void onRollback(RollbackEvent event) {
		for (Map.Entry<String, String> indexedField : indexedFields.entries()) {
			Multimap<Object, RecordModel> recordsByValue = recordsByIndexedField.get(
					new DataTypeFieldUnion(indexedField.getKey(), indexedField.getValue()));
			recordsByValue.clear();
			for (RecordModel rec : instanceMan.getKnownRecordsOfTypeIterable(indexedField.getKey())) {
				recordsByValue.put(rec.getField(indexedField.getValue()), rec);
			}
		}
	}

}
