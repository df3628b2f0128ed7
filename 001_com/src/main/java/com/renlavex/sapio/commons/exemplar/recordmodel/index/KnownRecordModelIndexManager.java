/*
 * Keeps in-memory lookups from field values to known RecordModels, one per data type and field
 * pair, and answers "which known records have field F equal to V". addIndexedField builds a lookup
 * from the instance manager's current known records. Event-bus handlers then keep it current:
 * record-added events insert a record, field-change events move it from the old value's bucket to
 * the new one, and exemplar updates remove deleted records. A query uses the lookup when one
 * exists, a direct id lookup for "RecordId", and otherwise a linear scan over the known records of
 * the type.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.index;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.recordmodel.eventbus.RecordModelSubscribe;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.ExemplarUpdateEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.FieldChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordAddedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class KnownRecordModelIndexManager {
	private RecordModelInstanceManager instanceMan;
	
	/**
	 * Data type name to indexed field names. Every entry here must have a matching map in
	 * recordsByIndexedField, or the handlers get null from that map.
	 */
	private Multimap<String, String> indexedFields = HashMultimap.create();
	
	/**
	 * For each type and field pair, maps a field value to the records currently holding it. Null
	 * values are allowed as keys.
	 */
	private Map<DataTypeFieldUnion, Multimap<Object, RecordModel>> recordsByIndexedField = new HashMap<>();
	
	@IgnoreAccessRestriction
	private KnownRecordModelIndexManager(final RecordModelManager modelManager) {
		this.instanceMan = modelManager.getModelManager(RecordModelInstanceManager.class);
		// Registering here is what lets the @RecordModelSubscribe handlers below receive events.
		modelManager.getEventBus().register(this);
	}
	
	protected boolean isFieldIndexed(final String dataTypeName, final String dataFieldName) {
		return this.indexedFields.containsEntry(dataTypeName, dataFieldName);
	}
	
	/**
	 * Removing before putting moves the record between buckets. For example, Status "A" to "B"
	 * drops rec from bucket "A" and adds it to bucket "B". If both values are equal, the record
	 * stays where it was.
	 */
	protected void updateIndex(final RecordModel rec, final String fieldName, final Object oldValue, final Object newValue) {
		if (isFieldIndexed(rec.getDataTypeName(), fieldName)) {
			final DataTypeFieldUnion dataTypeField = new DataTypeFieldUnion(rec.getDataTypeName(), fieldName);
			Multimap<Object, RecordModel> indexValues = this.recordsByIndexedField.get(dataTypeField);
			indexValues.remove(oldValue, rec);
			indexValues.put(newValue, rec);
		}
	}
	
	/**
	 * Uses the record's current value for each indexed field of its type. If the type has no
	 * indexed fields, this does nothing.
	 */
	protected void addToIndex(final RecordModel rec) {
		for (String indexedField : this.indexedFields.get(rec.getDataTypeName())) {
			Multimap<Object, RecordModel> indexedValues = this.recordsByIndexedField.get(new DataTypeFieldUnion(rec.getDataTypeName(), indexedField));
			indexedValues.put(rec.getField(indexedField), rec);
		}
	}
	
	public void addIndexedField(final String dataTypeName, final String dataFieldName) {
		// A repeated call returns here, so an existing lookup is never rebuilt.
		if (isFieldIndexed(dataTypeName, dataFieldName)) {
			return;
		}
		
		final Multimap<Object, RecordModel> recordsByValue = HashMultimap.create();
		for (final RecordModel rec : this.instanceMan.getKnownRecordsOfTypeIterable(dataTypeName)) {
			recordsByValue.put(rec.getField(dataFieldName), rec);
		}
		// The map is stored before the field is marked as indexed, so isFieldIndexed never reports
		// a field whose map is missing.
		this.recordsByIndexedField.put(new DataTypeFieldUnion(dataTypeName, dataFieldName), recordsByValue);
		this.indexedFields.put(dataTypeName, dataFieldName);
	}
	
	public List<RecordModel> getKnownRecordsWithFieldValue(final String dataTypeName, final String dataFieldName, final Object value) {
		if (isFieldIndexed(dataTypeName, dataFieldName)) {
			// Copies the bucket into a new list, so callers can change the result without touching
			// the lookup.
			return new ArrayList<>(this.recordsByIndexedField.get(new DataTypeFieldUnion(dataTypeName, dataFieldName)).get(value));
		} else if ("RecordId".equals(dataFieldName)) {
			if (value != null) {
				// The value must be a Long here; any other type throws ClassCastException. A null
				// value falls through to an empty list.
				final RecordModel matchingRecord = this.instanceMan.getKnownRecordWithId(((Long) value).longValue());
				if (matchingRecord != null) {
					return new ArrayList<>(Collections.nCopies(1, matchingRecord));
				}
			}
			return new ArrayList<>();
		} else {
			final List<RecordModel> matchedRecords = new ArrayList<>();
			for (final RecordModel rec : this.instanceMan.getKnownRecordsOfTypeIterable(dataTypeName)) {
				// Objects.equals lets a null value match records whose field is null.
				if (Objects.equals(rec.getField(dataFieldName), value)) {
					matchedRecords.add(rec);
				}
			}
			return matchedRecords;
		}
	}
	
	public <T extends RecordModel> List<T> getKnownRecordsWithFieldValue(final Class<T> type, final String dataFieldName, final Object value) {
		final List<RecordModel> retList = new ArrayList<>();
		
		// Collects matches across every data type name the instance manager maps to the class,
		// then wrapList converts them to T.
		for (final String dataTypeName : this.instanceMan.getDataTypeNamesForType(type)) {
			retList.addAll(getKnownRecordsWithFieldValue(dataTypeName, dataFieldName, value));
		}
		return this.instanceMan.wrapList(retList, type);
	}
	
	/**
	 * Returns null when nothing matches. With enforceSingle set and, say, 3 matches, it throws
	 * "...but found 3". Without enforceSingle it returns the first match, which is in unspecified
	 * order when the result comes from a HashMultimap bucket.
	 */
	public RecordModel getKnownRecordWithFieldValue(final String dataTypeName, final String dataFieldName, final Object value, final boolean enforceSingle) {
		final List<RecordModel> knownRecords = getKnownRecordsWithFieldValue(dataTypeName, dataFieldName, value);
		final RecordModel ret;
		if (knownRecords.isEmpty()) {
			ret = null;
		} else if (enforceSingle && knownRecords.size() > 1) {
			throw new IllegalStateException(
				"Expected 1 Record of Type: " + dataTypeName + " with \"" + value + "\" on " + dataFieldName + ", but found " + knownRecords.size());
		} else {
			ret = knownRecords.get(0);
		}
		
		return(ret);
	}
	
	/**
	 * Follows the same rules as the data-type-name version, but searches across all data types of
	 * the class.
	 */
	public <T extends RecordModel> T getKnownRecordWithFieldValue(final Class<T> type, final String dataFieldName, final Object value, final boolean enforceSingle) {
		final List<T> knownRecords = getKnownRecordsWithFieldValue(type, dataFieldName, value);
		final T ret;
		if (knownRecords.isEmpty()) {
			ret = null;
		} else if (enforceSingle && knownRecords.size() > 1) {
			throw new IllegalStateException(
				"Expected 1 Record of Type: " + type + " with \"" + value + "\" on " + dataFieldName + ", but found " + knownRecords.size());
		} else {
			ret = knownRecords.get(0);
		}
		
		return(ret);
	}
	
	@RecordModelSubscribe
	protected void onRecordAdded(final RecordAddedEvent event) {
		addToIndex(event.getRecord());
	}
	
	@RecordModelSubscribe
	protected void onFieldChange(final FieldChangeEvent event) {
		updateIndex(event.getRecord(), event.getFieldName(), event.getOldValue(), event.getNewValue());
	}
	
	@RecordModelSubscribe
	protected void onExemplarUpdate(final ExemplarUpdateEvent result) {
		for (final RecordModel record : result.getRecordsDeleted()) {
			final String dataTypeName = record.getDataTypeName();
			for (final String fieldName : this.indexedFields.get(dataTypeName)) {
				this.recordsByIndexedField.get(new DataTypeFieldUnion(dataTypeName, fieldName)).remove(record.getField(fieldName), record);
			}
		}
	}
}
