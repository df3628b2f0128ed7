package com.renlavex.sapio.commons.exemplar.datagrid;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.singleton.DefaultSingletonClass;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * This class provides supporting code for creating a custom data grid.  In particular it will create the
 * client side data of a custom data grid view for a set of records.
 *
 */
@DefaultSingletonClass(CustomDataGridHelperImpl.class)
public interface CustomDataGridHelper {

	/**
	 * @param recordsToDisplay The records that are needed to display in the selection view.
	 * @param fieldsToDisplay The fields that a user will have access to for these records
	 */
	public Map<String, Object> getCustomDataSelectionData(List<DataRecord> recordsToDisplay, List<String> fieldsToDisplay) throws RemoteException,
			ServerException;

	/**
	 * @param recordsToDisplay The records that are needed to display in the selection view.
	 * @param fieldsToDisplay The fields that a user will have access to for these records.
	 * @param previousSelectionRecordIds The record ids that the client is aware of.
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public Map<String, Object> getCustomDataSelectionData(List<DataRecord> recordsToDisplay, List<String> fieldsToDisplay,
			List<Long> previousSelectionRecordIds) throws RemoteException, ServerException;

	/**
	 * @param recordsToDisplay The records that are needed to display in the selection view.
	 * @param fieldsToDisplay The fields that a user will have access to for these records
	 */
	public List<Object> getCustomDataSelectionDataInList(List<DataRecord> recordsToDisplay, List<String> fieldsToDisplay)
			throws RemoteException, ServerException;

	/**
	 * @param recordsToDisplay The records that are needed to display in the selection view.
	 * @param fieldsToDisplay The fields that a user will have access to for these records
	 * @param previousSelectionRecordIds The record ids that the client is aware of.
	 * @throws RemoteException
	 * @throws ServerException
	 */
	public List<Object> getCustomDataSelectionDataInList(List<DataRecord> recordsToDisplay, List<String> fieldsToDisplay,
			List<Long> previousSelectionRecordIds) throws RemoteException, ServerException;

	/**
	 * This method returns the actual data records that are currently selected.  It receives as input
	 * a map of the following form:
	 *
	 * << DataTypeNameInternal << RecordIdList >>
	 *
	 * It is separated into the data type, then all the ids associated with that data type.
	 * @param userObject
	 * @throws ServerException
	 */
	public List<DataRecord> getSelectedRecords(Object userObject) throws ServerException;

}
