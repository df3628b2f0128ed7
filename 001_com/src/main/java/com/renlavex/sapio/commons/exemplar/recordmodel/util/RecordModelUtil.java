package com.renlavex.sapio.commons.exemplar.recordmodel.util;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.collection.list.ListUtil;
import com.renlavex.sapio.commons.collection.map.MapUtil;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyAdder;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyGetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyRemover;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertySetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility to provide multiple records and iterable processing of RecordModel Collections. Useful in transactions.
 *
 */
public class RecordModelUtil {

	// ----------------------------------------------------------------------------
	/**
	 * Map each record in the iterable to a Multimap by the data type name
	 * 
	 * @param records
	 *            iterable
	 * @return the map
	 */
	public static Multimap<String, RecordModel> multimapByDataTypeName( final Iterable<? extends RecordModel> records ) {
		// HashMultimap holds each distinct key and record pair once, so a record passed twice
		// appears once. Order within a key is not kept.
		Multimap<String, RecordModel> mappedReps = HashMultimap.create();

		for ( RecordModel recordModel : records ) {
			mappedReps.put( recordModel.getDataTypeName(), recordModel );
		}

		return mappedReps;
	}

	// ----------------------------------------------------------------------------
	/**
	 * Get the data records for each record model in the iterable
	 * 
	 * @param records
	 *            iterable
	 * @return the data record list
	 */
	public static List<DataRecord> getDataRecordList( final Iterable<? extends RecordModel> records ) {
		List<DataRecord> retRecords = ListUtil.newArrayListEstimated( records );

		// One DataRecord per model in iteration order, so the result lines up by index with the
		// input.
		for ( RecordModel batchDataRecord : records ) {
			retRecords.add( batchDataRecord.getDataRecord() );
		}

		return retRecords;
	}

	/**
	 * Gets the data record list list.
	 *
	 * @param recordLists
	 *            the record lists
	 * @return the data record list list
	 */
	public static List<List<DataRecord>> getDataRecordListList( final Iterable<? extends Iterable<? extends RecordModel>> recordLists ) {
		List<List<DataRecord>> retRecordsLists = ListUtil.newArrayListEstimated( recordLists );

		for ( Iterable<? extends RecordModel> recordModels : recordLists ) {
			// Each inner iterable becomes its own list, keeping the nesting; an empty inner
			// iterable gives an empty list.
			retRecordsLists.add( RecordModelUtil.getDataRecordList( recordModels ) );
		}

		return retRecordsLists;
	}

	// ----------------------------------------------------------------------------
	/**
	 * Gets the field maps of the records
	 * 
	 * @param records
	 *            iterable of records
	 * @return the fields list
	 */
	public static List<Map<String, Object>> getFieldsList( final Iterable<? extends RecordModel> records ) {
		List<Map<String, Object>> retFieldsList = ListUtil.newArrayListEstimated( records );

		for ( RecordModel recordModel : records ) {
			retFieldsList.add( recordModel.getFields() );
		}

		return retFieldsList;
	}

	// ----------------------------------------------------------------------------
	/**
	 * Gets a list of cloned records fields. Uses a copy constructor, so it's not a deep clone.
	 * 
	 * @param records
	 *            iterable of records
	 * @return the cloned fields list
	 */
	public static List<Map<String, Object>> getClonedFieldsList( final Iterable<? extends RecordModel> records ) {
		List<Map<String, Object>> retFieldsList = ListUtil.newArrayListEstimated( records );

		for ( RecordModel recordModel : records ) {
			// A shallow copy: adding or removing keys in the copy leaves the record's fields
			// alone, but mutable values are shared.
			retFieldsList.add( new HashMap<String, Object>( recordModel.getFields() ) );
		}

		return retFieldsList;
	}

	// ----------------------------------------------------------------------------
	/**
	 * Maps a Multimap from a field value as determined by the field name to the records that have that value. Will return a Multimap where each value maps back to a single record, if the records
	 * have unique values for the given field.
	 *
	 * @param <V>
	 *            the value type
	 * @param <R>
	 *            the generic type
	 * @param records
	 *            the records
	 * @param fieldName
	 *            the field name
	 * @return a Multimap with keys of the field value, values of the record objects
	 */
	public static <V, R extends RecordModel> Multimap<V, R> multimapRecordsByFieldValue( final Iterable<R> records, final String fieldName ) {

		// HashMultimap accepts null keys, so records whose field is null are grouped under null.
		Multimap<V, R> recordsByFieldValue = HashMultimap.create();
		for ( R recordModel : records ) {
			@SuppressWarnings( "unchecked" )
			V field = (V) recordModel.getField( fieldName );
			recordsByFieldValue.put( field, recordModel );
		}

		return recordsByFieldValue;
	}

	// ----------------------------------------------------------------------------
	/**
	 * Maps a field value as determined by the field name to the record that has that value. If several records share a value,
	 * the last one wins.
	 *
	 * @param <V>
	 *            the value type
	 * @param <R>
	 *            the generic type
	 * @param records
	 *            the records
	 * @param fieldName
	 *            the field name
	 * @return the map
	 */
	public static <V, R extends RecordModel> Map<V, R> mapRecordsByFieldValue( final Iterable<R> records, final String fieldName ) {

		// Plain put means a later record replaces an earlier one with the same value: values A, B,
		// A give two entries, with A mapped to the third record. A null field value becomes a null
		// key.
		Map<V, R> recordsByFieldValue = MapUtil.newHashMapEstimated( records );
		for ( R recordModel : records ) {
			@SuppressWarnings( "unchecked" )
			V field = (V) recordModel.getField( fieldName );
			recordsByFieldValue.put( field, recordModel );
		}

		return recordsByFieldValue;
	}

	// ----------------------------------------------------------------------------
	/**
	 * Gets the each records's value for the given data field name
	 * 
	 * @param <V>
	 *            the value type as defined by the data field name
	 * @param records
	 *            the records
	 * @param dataFieldName
	 *            the data field
	 * @return the value list
	 */
	public static <V> List<V> getValueList( final Iterable<? extends RecordModel> records, final String dataFieldName ) {

		List<V> retList = ListUtil.newArrayListEstimated( records );

		for ( RecordModel record : records ) {
			@SuppressWarnings( "unchecked" )
			V value = (V) record.getField( dataFieldName );
			retList.add( value );
		}
		return retList;
	}

	// ----------------------------------------------------------------------------
	/**
	 * Gets each DataRecord's value for the given data field name, keyed by its record. The values are cast to the
	 * value type unchecked, so a mismatch shows up as a ClassCastException when a value is used.
	 *
	 * @param <V>
	 *            the value type as defined by the data field name
	 * @param records
	 *            the records
	 * @param dataFieldName
	 *            the data field
	 * @return the values by record
	 * @throws RemoteException
	 *             the remote exception
	 * @throws ServerException
	 *             the server exception
	 */
	public static <R extends RecordModel, V> Map<R, V> getDataRecordValueMap( final Iterable<? extends R> records, final String dataFieldName )
			throws RemoteException, ServerException {
		// An empty input returns early because the context is taken from the first record; calling
		// next() on an empty iterator would throw NoSuchElementException.
		if ( !records.iterator().hasNext() ) {
			return new HashMap<>();
		}

		// Every record is read through the first record's context and its user, so all records are
		// expected to share that model manager.
		ExemplarContext exemplarContext = records.iterator().next().getModelManager().getExemplarContext();

		// Copying into a list fixes one iteration order, so the same order is used for the fetch
		// and for pairing the values afterwards.
		List<R> recordsList = Lists.newArrayList( records );
		@SuppressWarnings( "unchecked" )
		List<V> values = (List<V>) exemplarContext.getDataRecordManager().getValueList( getDataRecordList( recordsList ), dataFieldName, exemplarContext.getUser() );

		// Use HashMap here to allow for null values
		Map<R, V> valuesByRecord = new HashMap<R, V>( recordsList.size() );
		// Values are paired with records by position, which relies on getValueList returning one
		// value per record in the same order. A record given twice is put twice, so the later
		// value wins and the map has fewer entries than the list.
		for ( int i = 0; i < recordsList.size(); i++ ) {
			valuesByRecord.put( recordsList.get( i ), values.get( i ) );
		}

		return valuesByRecord;
	}

	// ----------------------------------------------------------------------------
	/**
	 * Sets the value for the field for all of the records
	 * 
	 * @param records
	 *            the records
	 * @param dataFieldName
	 *            the data field
	 * @param value
	 *            the value
	 */
	public static <R extends RecordModel> void setValue( final Iterable<R> records, final String dataFieldName, final Object value ) {
		// Records are set one at a time; if one throws, the records before it keep the new value.
		for ( final R record : records ) {
			record.setField( dataFieldName, value );
		}
	}

	// ----------------------------------------------------------------------------
	/**
	 * Get a property from all the records.
	 *
	 * @param <R>
	 *            the type of the Iterable
	 * @param <V>
	 *            the type of the getter
	 * @param records
	 *            the records
	 * @param property
	 *            the property
	 * @return the from all
	 */
	public static <R, V extends R> List<R> getFromAll( final Iterable<? extends RecordModel> records, final RecordModelPropertyGetter<V> property ) {
		final List<R> retList = ListUtil.newArrayListEstimated( records );

		// Results are kept in iteration order, one per record. V extends R, so each getter result
		// fits the list.
		for ( RecordModel record : records ) {
			retList.add( record.get( property ) );
		}

		return retList;
	}

	// ----------------------------------------------------------------------------
	/**
	 * Sets the property's value on all the records.
	 *
	 * @param <R>
	 *            the type of the Iterable
	 * @param <V>
	 *            the type of the getter
	 * @param records
	 *            the records
	 * @param property
	 *            the property
	 * @return the list
	 */
	public static <R, V extends R> List<R> setOnAll( final Iterable<? extends RecordModel> records, final RecordModelPropertySetter<V> property ) {
		final List<R> retList = ListUtil.newArrayListEstimated( records );

		// Collects whatever each set call returns, one entry per record in iteration order.
		for ( RecordModel record : records ) {
			retList.add( record.set( property ) );
		}

		return retList;
	}

	// ----------------------------------------------------------------------------
	/**
	 * Adds the value for the property on all the records.
	 *
	 * @param <R>
	 *            the type of the Iterable
	 * @param <V>
	 *            the type of the getter
	 * @param records
	 *            the records
	 * @param property
	 *            the property
	 * @return the list
	 */
	public static <R, V extends R> List<R> addToAll( final Iterable<? extends RecordModel> records, final RecordModelPropertyAdder<V> property ) {
		final List<R> retList = ListUtil.newArrayListEstimated( records );

		// Collects each add call's result in record order; an adder returning Void contributes
		// null entries.
		for ( RecordModel record : records ) {
			retList.add( record.add( property ) );
		}

		return retList;
	}

	// ----------------------------------------------------------------------------
	/**
	 * Removes the value for the property on all the records.
	 *
	 * @param <R>
	 *            the type of the Iterable
	 * @param <V>
	 *            the type of the getter
	 * @param records
	 *            the records
	 * @param property
	 *            the property
	 * @return the list
	 */
	public static <R, V extends R> List<R> removeFromAll( final Iterable<? extends RecordModel> records, final RecordModelPropertyRemover<V> property ) {
		final List<R> retList = ListUtil.newArrayListEstimated( records );

		// Collects each remove call's result in record order.
		for ( RecordModel record : records ) {
			retList.add( record.remove( property ) );
		}

		return retList;
	}

}
