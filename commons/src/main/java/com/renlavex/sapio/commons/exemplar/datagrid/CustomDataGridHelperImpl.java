/*
 * Builds the client data for a selection grid over a set of data records and turns a client's
 * selection back into records. getCustomDataSelectionData resolves each requested field to a field
 * definition from the records' data types. It then lays out a CustomDataGrid with data type name
 * and record id as the first two columns, followed by the resolved fields. It fills one row per
 * record model and returns the grid's toJreObjectMap; the list variants wrap that map in a
 * one-element list. getSelectedRecords takes a map of data type name to record ids and queries
 * each id through the inherited record manager.
 */
package com.renlavex.sapio.commons.exemplar.datagrid;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CustomDataGridHelperImpl extends ManagerBase implements CustomDataGridHelper {

	private RecordModelInstanceManager instMan;
	/**
	 * These serve as the field names of the first two grid columns, so setRow(Map) places a row's
	 * type name and id by these keys.
	 */
	private static final String DATA_TYPE_NAME = "DataTypeName";
	private static final String RECORD_ID = "RecordId";

	@IgnoreAccessRestriction
	private CustomDataGridHelperImpl(ExemplarContext exemplarContext) {
		setExemplarContext(exemplarContext);
		// The instance manager wraps each DataRecord in a RecordModel, which supplies the type
		// name, record id and field values for the rows.
		this.instMan = exemplarContext.getInstance(RecordModelManager.class).getInstanceManager();
	}

	/**
	 * @param recordsToDisplay The records that are needed to display in the selection view.
	 * @param fieldsToDisplay The fields that a user will have access to for these records
	 */
	@Override
	public Map<String, Object> getCustomDataSelectionData(List<DataRecord> recordsToDisplay, List<String> fieldsToDisplay)
			throws RemoteException, ServerException {
		// An empty list is passed, so the client map carries an empty PreviouslySelectedRecordIds
		// list instead of null.
		return getCustomDataSelectionData(recordsToDisplay, fieldsToDisplay, new ArrayList<Long>());
	}

	/**
	 * @param recordsToDisplay The records that are needed to display in the selection view.
	 * @param fieldsToDisplay The fields that a user will have access to for these records
	 */
	@Override
	public Map<String, Object> getCustomDataSelectionData(List<DataRecord> recordsToDisplay, List<String> fieldsToDisplay,
			List<Long> previousSelectionRecordIds) throws RemoteException, ServerException {
		CustomDataGrid grid = new CustomDataGrid();
		grid.setPreviousSelectionRecordIds(previousSelectionRecordIds);

		// These two must be added first so they get column numbers 0 and 1, which toJreObjectMap
		// reads as type name and record id and leaves out of the headers. A requested field with
		// either name is skipped by addColumn as a duplicate.
		grid.addColumn(DATA_TYPE_NAME);
		grid.addColumn(RECORD_ID);
		Map<String, VeloxFieldDefinition<?>> fieldNameToDefinitionMap = getFieldToDefinitionMap(recordsToDisplay, fieldsToDisplay);

		// Only fields defined by at least one record's data type become columns; others are
		// dropped without notice, and repeated names are skipped by addColumn.
		for (String fieldName : fieldsToDisplay) {
			if (fieldNameToDefinitionMap.containsKey(fieldName)) {
				GridColumn column = new GridColumn();
				column.setDataFieldName(fieldName);
				column.setDataFieldDisplayName(fieldNameToDefinitionMap.get(fieldName).getDisplayName());
				column.setDataFieldType(fieldNameToDefinitionMap.get(fieldName).getDataFieldType());
				grid.addColumn(column);
			}
		}
		// Must follow all addColumn calls, because setRowCount sizes every row to the column count
		// at that moment.
		grid.setRowCount(recordsToDisplay.size());
		List<RecordModel> recordsToDisplay_MapPairList = instMan.addExistingRecords(recordsToDisplay);
		// setRow(Map) below advances the grid's row cursor, so rows fill from 0 in the order of
		// the returned models.
		for (RecordModel recordToDisplay : recordsToDisplay_MapPairList) {
			String dataType = recordToDisplay.getDataTypeName();
			Map<String, Object> fieldMap = new HashMap<String, Object>();
			fieldMap.put(DATA_TYPE_NAME, dataType);
			fieldMap.put(RECORD_ID, recordToDisplay.getRecordId());
			for (String field : fieldsToDisplay) {
				// Only resolved fields are read, matching the columns built above.
				if (fieldNameToDefinitionMap.containsKey(field)) {
					fieldMap.put(field, recordToDisplay.getField(field));
				}
			}
			grid.setRow(fieldMap);
		}
		return grid.toJreObjectMap();
	}

	@Override
	public List<Object> getCustomDataSelectionDataInList(List<DataRecord> recordsToDisplay, List<String> fieldsToDisplay)
			throws RemoteException, ServerException {
		return getCustomDataSelectionDataInList(recordsToDisplay, fieldsToDisplay, new ArrayList<Long>());
	}

	@Override
	public List<Object> getCustomDataSelectionDataInList(List<DataRecord> recordsToDisplay, List<String> fieldsToDisplay,
			List<Long> previousSelectionRecordIds) throws RemoteException, ServerException {
		Map<String, Object> customDataSelectionData_InMap = getCustomDataSelectionData(recordsToDisplay, fieldsToDisplay,
				previousSelectionRecordIds);
		List<Object> returnSet = new ArrayList<Object>();
		// The map is the only element of the returned list.
		returnSet.add(customDataSelectionData_InMap);
		return returnSet;
	}

	/**
	 * For each field, the definition comes from the first data type, in HashMap iteration order,
	 * that defines it. With types Sample and Plate where only Plate defines Volume, Volume maps to
	 * Plate's definition. When several types define a field, which one supplies the display name
	 * and type depends on that order.
	 */
	private Map<String, VeloxFieldDefinition<?>> getFieldToDefinitionMap(List<DataRecord> recordsToDisplay,
			List<String> fieldsToDisplay) throws RemoteException, ServerException {
		Map<String, VeloxFieldDefinition<?>> fieldNameToDefinitionMap = new HashMap<String, VeloxFieldDefinition<?>>();
		Map<String, DataTypeDefinition> fieldDefsForRecords = getDataTypeDefinitionsForRecords(recordsToDisplay);
		for (String fieldName : fieldsToDisplay) {
			// Skips a field name already resolved earlier in the list.
			if (!fieldNameToDefinitionMap.containsKey(fieldName)) {
				for (DataTypeDefinition fieldDefs : fieldDefsForRecords.values()) {
					if (fieldDefs.getVeloxFieldDefinition(fieldName, user) != null) {
						fieldNameToDefinitionMap.put(fieldName, fieldDefs.getVeloxFieldDefinition(fieldName, user));
						break;
					}
				}
			}
		}
		return fieldNameToDefinitionMap;
	}

	private Map<String, DataTypeDefinition> getDataTypeDefinitionsForRecords(List<DataRecord> recordList)
			throws RemoteException, ServerException {
		Map<String, DataTypeDefinition> dataTypeDefs = new HashMap<String, DataTypeDefinition>();
		// Each distinct data type's definition is fetched once, keyed by type name, however many
		// records share it.
		DataTypeManager dataTypeMngr = dataMgmtServer.getDataTypeManager(user);
		for (DataRecord record : recordList) {
			if (!dataTypeDefs.containsKey(record.getDataTypeName())) {
				dataTypeDefs.put(record.getDataTypeName(), dataTypeMngr.getDataTypeDefinition(record.getDataTypeName()));
			}
		}
		return dataTypeDefs;
	}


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
	@Override
	public List<DataRecord> getSelectedRecords(Object userObject) throws ServerException {
		// The cast is unchecked; a value of the wrong element type shows up inside the loop, where
		// the catch below wraps it.
		Map<String, List<Long>> dataTypesToRecIdsMap = (Map<String, List<Long>>) userObject;
		List<DataRecord> retrievedRecords = new ArrayList<>();
		try {
			for (String dataTypeName : dataTypesToRecIdsMap.keySet()) {
				for (Long recId : dataTypesToRecIdsMap.get(dataTypeName)) {
					DataRecord record = dataRecordManager.querySystemForRecord(recId, dataTypeName, user);
					if (record == null) {
						// A missing record is logged and skipped, so the result can hold fewer
						// records than ids given.
						logError("Failed to retrieve a record from a user selection for record id: " + recId);
					} else {
						retrievedRecords.add(record);
					}
				}
			}
			return retrievedRecords;
		} catch (Exception e) {
			logError("Failed to retrieve selected records from the record ids.", e);
			// A ServerException is rethrown as is after logging; any other exception is wrapped in
			// a RuntimeException.
			if (e instanceof ServerException) {
				throw (ServerException) e;
			}
			throw new RuntimeException("Failed to retrieve selected records from the record ids.", e);
		}
	}
}
