package com.renlavex.sapio.commons.exemplar.batch;

import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.singleton.DefaultSingletonClass;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.rmi.RemoteException;
import java.util.Collection;

/**
 * Helps generating batchids and treat requests in batch.
 */
@DefaultSingletonClass(BatchingUtilImpl.class)
public interface BatchingUtil {
	/**
	 * Generates a new batch id.
	 */
	String getNextBatchId() throws RemoteException, ServerException;
	/**
	 * Schedules insertion of the given records under a single batch id.
	 */
	<T extends RecordModel> RecordModel batchRecords(Iterable<T> records, String batchId) throws RemoteException, ServerException;
	
	/**
	 * Schedules insertion of many records: batch => one id per record, taken from batchIds.
	 * 
	 */
	<T extends RecordModel> Collection<RecordModel> batchRecords(Iterable<T> records,Iterable<String> batchIds) throws RemoteException, ServerException;
	
	
	/**
	 * Schedules insertion of many records and their children: batch => one id per record, taken from batchIds and childBatchIds.
	 * @param insertChilds will insert first children if true; otherwise will insert main records first; then insert children
	 */
	<T extends RecordModel, Y extends RecordModel> Collection<RecordModel> batchRecords(Iterable<T> records,Iterable<String> batchIds,
			 Iterable<? extends Iterable<Y>> childRecords, Iterable<String> childBatchIds, boolean insertChilds) throws Throwable;
}
