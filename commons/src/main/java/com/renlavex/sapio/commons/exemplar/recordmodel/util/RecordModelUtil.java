/*
 * Static helpers that act on many RecordModel instances at once. They group models into maps or
 * multimaps by data type or by one field's value, and pull out their DataRecords, field maps or
 * single values in input order. They also apply one property getter, setter, adder or remover, a
 * wrap, a field write or a delete to each model. Most methods make a single pass over the given
 * Iterable, so their result lists keep the input order and hold one entry per input record. Only
 * getDataRecordValueMap goes to the data record manager, and it does so in one batched call.
 */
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecordModelUtil
{
	/**
	 * Groups records by getDataTypeName. HashMultimap holds a set of values per key, so the same
	 * record given twice is stored only once under its type name.
	 */
	public static <R extends RecordModel> Multimap<String, R> multimapByDataTypeName(Iterable<? extends R> records)
	{
		Multimap<String, R> mappedReps = HashMultimap.create();
		for(R recordModel : records)
		{
			mappedReps.put(recordModel.getDataTypeName(), recordModel);
		}
		return mappedReps;
	}
	
	/**
	 * The result holds one DataRecord per input model, in iteration order, exactly as
	 * getDataRecord returns it.
	 */
	public static List<DataRecord> getDataRecordList(Iterable<? extends RecordModel> records)
	{
		List<DataRecord> retRecords = ListUtil.newArrayListEstimated(records);
		
		for(RecordModel batchDataRecord : records)
		{
			retRecords.add(batchDataRecord.getDataRecord());
		}
		
		return retRecords;
	}
	
	/**
	 * Keeps the nesting: each inner Iterable becomes its own list, so an empty inner Iterable
	 * gives an empty list at the same position.
	 */
	public static List<List<DataRecord>> getDataRecordListList(Iterable<? extends Iterable<? extends RecordModel>> recordLists)
	{
		List<List<DataRecord>> retRecordsLists = ListUtil.newArrayListEstimated(recordLists);
		
		for(Iterable<? extends RecordModel> recordModels : recordLists)
		{
			retRecordsLists.add(getDataRecordList(recordModels));
		}
		
		return retRecordsLists;
	}
	
	public static List<Map<String, Object>> getFieldsList(Iterable<? extends RecordModel> records)
	{
		List<Map<String, Object>> retFieldsList = ListUtil.newArrayListEstimated(records);
		for(RecordModel recordModel : records)
		{
			// Adds the map that getFields returns without copying it here; use getClonedFieldsList
			// when the caller needs maps it can change on its own.
			retFieldsList.add(recordModel.getFields());
		}
		return retFieldsList;
	}
	
	public static List<Map<String, Object>> getClonedFieldsList(Iterable<? extends RecordModel> records)
	{
		List<Map<String, Object>> retFieldsList = ListUtil.newArrayListEstimated(records);
		for(RecordModel recordModel : records)
		{
			// This is a shallow copy: the HashMap is new, but the field values inside it are the
			// same objects.
			retFieldsList.add(new HashMap<>(recordModel.getFields()));
		}
		return retFieldsList;
	}

	/**
	 * Works like getClonedFieldsList, but is typed as an ArrayList of HashMap for callers that
	 * need those concrete types.
	 */
	public static ArrayList<HashMap<String, Object>> getClonedHashMapFieldArrayList(Iterable<? extends RecordModel> records)
	{
		ArrayList<HashMap<String, Object>> retFieldsList = ListUtil.newArrayListEstimated(records);
		for(RecordModel recordModel : records)
		{
			retFieldsList.add(new HashMap<>(recordModel.getFields()));
		}
		return retFieldsList;
	}
	
	/**
	 * Records that share a field value land under one key. A record whose field is null is stored
	 * under the null key, which HashMultimap allows.
	 */
	public static <V, R extends RecordModel> Multimap<V, R> multimapRecordsByFieldValue(Iterable<? extends R> records,
	        String fieldName)
	{
		Multimap<V, R> recordsByFieldValue = HashMultimap.create();
		
		for(R recordModel : records)
		{
			Object fieldValue = recordModel.getField(fieldName);
			
			// The cast is unchecked, so a wrong V shows up as a ClassCastException only where the
			// caller reads the keys.
			@SuppressWarnings("unchecked")
			V castFieldValue = (V)fieldValue;
			
			recordsByFieldValue.put(castFieldValue, recordModel);
		}
		
		return recordsByFieldValue;
	}

	/**
	 * Unlike multimapRecordsByFieldValue, each value keeps only one record. When two records share
	 * a value, the later one in iteration order replaces the earlier; records A and B both holding
	 * 5 give the map {5=B}.
	 */
	public static <V, R extends RecordModel> Map<V, R> mapRecordsByFieldValue(Iterable<? extends R> records,
	        String fieldName)
	{
		Map<V, R> recordsByFieldValue = MapUtil.newHashMapEstimated(records);

		for (R recordModel : records)
		{
			Object fieldValue = recordModel.getField(fieldName);

			@SuppressWarnings("unchecked") V castFieldValue = (V)fieldValue;

			recordsByFieldValue.put(castFieldValue, recordModel);
		}

		return recordsByFieldValue;
	}
	
	public static <V> List<V> getValueList(Iterable<? extends RecordModel> records, String dataFieldName)
	{
		List<V> retList = ListUtil.newArrayListEstimated(records);
		
		for(RecordModel record : records)
		{
			Object value = record.getField(dataFieldName);
			
			@SuppressWarnings("unchecked")
			V castValue = (V)value;
			
			retList.add(castValue);
		}
		
		return retList;
	}
	
	/**
	 * Calls get value on the Data Record data manager using List data as
	 * appropriate, which is faster than individually calling get Field on each
	 * data Record.
	 * 
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public static <R extends RecordModel, V> Map<R, V> getDataRecordValueMap(Iterable<? extends R> records,
	        String dataFieldName) throws RemoteException, ServerException
	{
		// An empty input returns at once, so the first-record context lookup below never runs on
		// an empty Iterable.
		if(!records.iterator().hasNext())
		{
			return new HashMap<>();
		}
		
		// The context, and with it the manager and the user, is taken from the first record only;
		// every record is treated as belonging to that same context.
		ExemplarContext exemplarContext = records.iterator().next().getModelManager().getExemplarContext();
		
		// Copied into a list so the records can be read by index below and passed in that same
		// order to getDataRecordList.
		List<R> recordsList = Lists.newArrayList(records);
		
		// One batched call fetches the field for all records, and the values come back as a list
		// matched to the records by position.
		List<Object> values = exemplarContext.getDataRecordManager().getValueList(getDataRecordList(recordsList), dataFieldName,
		        exemplarContext.getUser());
		
		Map<R, V> valuesByRecord = new HashMap<>(recordsList.size());
		
		// Pairs records and values by index: values.get(i) belongs to recordsList.get(i). If a
		// record appears twice, its later value overwrites the earlier entry, so the map can hold
		// fewer entries than the list.
		for(int i = 0; i < recordsList.size(); i++)
		{
			@SuppressWarnings("unchecked")
			V value = (V)values.get(i);
			
			valuesByRecord.put(recordsList.get(i), value);
		}
		
		return valuesByRecord;
	}
	
	/**
	 * Iterates over all records setting a single value. There is no savings
	 * to using it over using the RecordModel method directly.
	 */
	public static <R extends RecordModel> void setValue(Iterable<R> records, String dataFieldName, Object value)
	{
		for(R record : records)
		{
			record.setField(dataFieldName, value);
		}
	}

	/**
	 * Calls record.get(property) on each record and returns the results in input order; R may be a
	 * supertype of the property's type V.
	 */
	public static <R,V extends R> List<R> getFromAll(Iterable<? extends RecordModel> records, RecordModelPropertyGetter<V> property)
	{
		List<R> retList = ListUtil.newArrayListEstimated(records);
		
		for(RecordModel record : records)
		{
			retList.add(record.get(property));
		}

		return retList;
	}
	

	/**
	 * Applies the setter property to each record and collects what each record.set call returns,
	 * one entry per record in input order.
	 */
	public static <R,V extends R>  List<R>  setOnAll(Iterable<? extends RecordModel> records, RecordModelPropertySetter<V> property)
	{
		List<R> retList = ListUtil.newArrayListEstimated(records);

		for(RecordModel record : records)
		{
			retList.add(record.set(property));
		}

		return retList;
	}
	

	/**
	 * Works as setOnAll does, but calls record.add on each record.
	 */
	public static <R,V extends R>  List<R> addToAll(Iterable<? extends RecordModel> records, RecordModelPropertyAdder<V> property)
	{
		List<R> retList = ListUtil.newArrayListEstimated(records);

		for(RecordModel record : records)
		{
			retList.add(record.add(property));
		}

		return retList;
	}
	

	/**
	 * Works as setOnAll does, but calls record.remove on each record.
	 */
	public static <R,V extends R>  List<R>  removeFromAll(Iterable<? extends RecordModel> records, RecordModelPropertyRemover<V> property)
	{
		List<R> retList = ListUtil.newArrayListEstimated(records);

		for(RecordModel record : records)
		{
			retList.add(record.remove(property));
		}

		return retList;
	}

	public static <T extends RecordModel> List<T> wrapList(Iterable<? extends RecordModel> records, Class<? extends T> clazz)
	{
		// A null Iterable gives null rather than an empty list.
		if (records == null) { return null; }

		List<T> wrappings = ListUtil.newArrayListEstimated(records);
		for (RecordModel record : records)
		{
			// A null element stays null in the output, so the result always has one entry per
			// input at the same position. wrapListList relies on this to line up the flat result
			// with its input.
			if (record != null)
			{
				wrappings.add(record.wrap(clazz));
			}
			else
			{
				wrappings.add(null);
			}
		}

		return wrappings;
	}

	public static <T extends RecordModel> List<List<T>> wrapListList(Iterable<? extends Iterable<? extends RecordModel>> recordsList, Class<? extends T> clazz)
	{
		// Flattens the nested input and wraps it with a single wrapList call. It then passes the
		// nested input and the flat wrapped list to ListUtil.structurePartitionCopy to rebuild the
		// nesting.
		List<RecordModel> flattenedRecords = ListUtil.concatCopy(recordsList);
		List<T> wrappedRecsFlat = RecordModelUtil.wrapList(flattenedRecords, clazz);
		return ListUtil.structurePartitionCopy(recordsList, wrappedRecsFlat);
	}

	public static void setFieldsList(Iterable<? extends RecordModel> records, Iterable<Map<String,Object>> fieldMapList)
	{
		// Pairs records and field maps by iteration order and stops at the shorter of the two. For
		// example, 3 records and 2 maps set fields on the first two records only and leave the
		// third untouched.
		Iterator<? extends RecordModel> recordItr = records.iterator();
		Iterator<Map<String, Object>> fieldMapListItr = fieldMapList.iterator();
		while(recordItr.hasNext() && fieldMapListItr.hasNext())
		{
			RecordModel record = recordItr.next();
			Map<String,Object> fieldMap = fieldMapListItr.next();
			record.setFields(fieldMap);
		}
	}

	public static void deleteRecords(Iterable<? extends RecordModel> recordsToDelete)
	{
		// Calls delete on each record in turn; if one call throws, the loop ends and the records
		// after it are not deleted.
		for(RecordModel record : recordsToDelete)
		{
			record.delete();
		}
	}
}
