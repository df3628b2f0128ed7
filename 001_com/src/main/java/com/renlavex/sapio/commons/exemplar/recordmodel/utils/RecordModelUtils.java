package com.renlavex.sapio.commons.exemplar.recordmodel.utils;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyAdder;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyGetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyRemover;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertySetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that apply one read or write to every record model in a collection. List results
 * keep the iteration order of the passed collection.
 */
@Deprecated
public class RecordModelUtils
{
	/**
	 * Groups record models by data type name. HashMultimap keeps no order, and a record model
	 * equal to one already stored under the same name is kept only once.
	 */
	public static Multimap<String, RecordModel> mapByDataTypeName(Collection<? extends RecordModel> recordModels)
	{
		Multimap<String, RecordModel> mappedReps = HashMultimap.create();

		for (RecordModel recordModel : recordModels)
		{
			mappedReps.put(recordModel.getDataTypeName(), recordModel);
		}

		return mappedReps;
	}

	/**
	 * Return the list of {@link DataRecord} contained in the collection of
	 * {@link RecordModel}.
	 *
	 * @param recordModels
	 *            record models to get the data records from
	 * @return data records in the same order as the passed collection
	 */
	public static List<DataRecord> getDataRecordList(Collection<? extends RecordModel> recordModels)
	{
		List<DataRecord> retRecords = new ArrayList<>(recordModels.size());

		for (RecordModel batchDataRecord : recordModels)
		{
			retRecords.add(batchDataRecord.getDataRecord());
		}

		return retRecords;
	}

	/**
	 * Return the list of {@link DataRecord} contained in a list of collections
	 * of {@link RecordModel}.
	 *
	 * @param recordModelsLists
	 *            collections of record models to get the data records from
	 * @return one list of data records per passed collection
	 */
	public static List<List<DataRecord>> getDataRecordListList(Collection<? extends Collection<? extends RecordModel>> recordModelsLists)
	{
		List<List<DataRecord>> retRecordsLists = new ArrayList<>(recordModelsLists.size());

		for (Collection<? extends RecordModel> recordModels : recordModelsLists)
		{
			retRecordsLists.add(getDataRecordList(recordModels));
		}

		return retRecordsLists;
	}

	/**
	 * Each element is the map getFields returned, not a copy made here. Use getClonedFieldsList
	 * when the maps will be changed.
	 */
	public static List<Map<String, Object>> getFieldsList(Collection<? extends RecordModel> recordModels)
	{
		List<Map<String, Object>> retFieldsList = new ArrayList<>(recordModels.size());

		for (RecordModel recordModel : recordModels)
		{
			retFieldsList.add(recordModel.getFields());
		}

		return retFieldsList;
	}

	public static List<Map<String, Object>> getClonedFieldsList(Collection<? extends RecordModel> recordModels)
	{
		List<Map<String, Object>> retFieldsList = new ArrayList<>(recordModels.size());

		for (RecordModel recordModel : recordModels)
		{
			// Shallow copy: adding or removing keys leaves the map from getFields untouched, but
			// the values themselves are shared.
			retFieldsList.add(new HashMap<String, Object>(recordModel.getFields()));
		}

		return retFieldsList;
	}

	/**
	 * Groups records by the value of one field. Records whose field is null end up under a null
	 * key, and V is never checked against the stored values.
	 */
	public static <V, R extends RecordModel> Multimap<V, R> multimapRecordsByFieldValue(Collection<R> recordModels, String fieldName)
	{
		Multimap<V, R> recordsByFieldValue = HashMultimap.create();

		for (R recordModel : recordModels)
		{
			recordsByFieldValue.put(recordModel.getField(fieldName), recordModel);
		}

		return recordsByFieldValue;
	}

	/**
	 * Keeps one record per field value. When two records share a value, the later one in iteration
	 * order replaces the earlier, so the map can be smaller than the input.
	 */
	public static <V, R extends RecordModel> Map<V, R> mapRecordsByFieldValue(Collection<R> recordModels, String fieldName)
	{
		Map<V, R> recordsByFieldValue = new HashMap<>(recordModels.size());

		for (R recordModel : recordModels)
		{
			recordsByFieldValue.put(recordModel.getField(fieldName), recordModel);
		}

		return recordsByFieldValue;
	}

	/**
	 * Get a list of values in the corresponding order for each of the passed
	 * {@link RecordModel}.
	 *
	 * @param records
	 *            record models to read the field from
	 * @param dataFieldName
	 *            field name to read
	 * @return list of values from the passed {@link RecordModel}
	 */
	public static <V> List<V> getValueList(Collection<? extends RecordModel> records, String dataFieldName)
	{
		// The result has the same length and order as records, and a null field value stays as a
		// null element.
		List<V> retList = new ArrayList<>();

		for (RecordModel record : records)
		{
			retList.add(record.getField(dataFieldName));
		}

		return retList;
	}

	/**
	 * Sets the value of all records with the passed field with the passed
	 * value.
	 * 
	 * @param recordModels
	 *            model objects to be set
	 * @param dataFieldName
	 *            field name to set
	 * @param value
	 *            value to set
	 */
	public static <R extends RecordModel> void setValue(Collection<R> recordModels, String dataFieldName, Object value)
	{
		// Every record gets the same value instance. If a setField call throws, records earlier in
		// iteration order keep the new value.
		for (R record : recordModels)
		{
			record.setField(dataFieldName, value);
		}
	}

	/**
	 * Gets the specified property value from all of the passed {@link RecordModel}
	 * objects.
	 * 
	 * @param records
	 *            list of records to get the value from
	 * @param property
	 *            property to get the value for
	 * @return property of each value for the given record models in the same
	 *         order as the passed list
	 */
	public static <V> List<V> getFromAll(Collection<? extends RecordModel> records, RecordModelPropertyGetter<V> property)
	{
		List<V> retList = new ArrayList<>(records.size());

		for (RecordModel record : records)
		{
			retList.add(record.get(property));
		}

		return retList;
	}

	/**
	 * Applies the specified property setter on all passed {@link RecordModel}
	 * objects.
	 * 
	 * @param records
	 *            list of records to mass set the property on
	 * @param property
	 *            property setter to apply
	 * @return result of the setter for each {@link RecordModel}, in order
	 */
	public static <V> List<V> setOnAll(Collection<? extends RecordModel> records, RecordModelPropertySetter<V> property)
	{
		// The setter runs once per record in iteration order, and every result is kept, including
		// null, so results line up with the input.
		List<V> retList = new ArrayList<>(records.size());

		for (RecordModel record : records)
		{
			retList.add(record.set(property));
		}

		return retList;
	}

	/**
	 * Applies the specified property adder on all passed {@link RecordModel}
	 * objects.
	 * 
	 * @param records
	 *            list of records to add to
	 * @param property
	 *            property adder to apply
	 * @return result of the adder for each {@link RecordModel}, in order
	 */
	public static <V> List<V> addToAll(Collection<? extends RecordModel> records, RecordModelPropertyAdder<V> property)
	{
		List<V> retList = new ArrayList<>(records.size());

		for (RecordModel record : records)
		{
			retList.add(record.add(property));
		}

		return retList;
	}

	/**
	 * Applies the specified property remover on all passed {@link RecordModel}
	 * objects.
	 * 
	 * @param records
	 *            list of records to remove from
	 * @param property
	 *            property remover to apply
	 * @return result of the remover for each {@link RecordModel}, in order
	 */
	public static <V> List<V> removeFromAll(Collection<? extends RecordModel> records, RecordModelPropertyRemover<V> property)
	{
		List<V> retList = new ArrayList<>(records.size());

		for (RecordModel record : records)
		{
			retList.add(record.remove(property));
		}

		return retList;
	}

}
