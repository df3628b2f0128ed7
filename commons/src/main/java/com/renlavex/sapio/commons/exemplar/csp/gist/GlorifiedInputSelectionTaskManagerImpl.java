/*
 * Opens selection dialogs in the client through one generic client plugin. Every public method
 * builds an input list and reaches showGist, which sends the retrieve and submit plugin paths, the
 * title and an inner input list to the client. It then reads the chosen data back from a
 * serialized result. The record and data record variants first turn the records into field maps,
 * then match the returned RecordId values back to the original objects. A null result means the
 * dialog did not pass.
 */
package com.renlavex.sapio.commons.exemplar.csp.gist;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.util.ClientPluginTransferObject;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.util.RecordModelUtil;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.IterableUtils;

/**
 * implementation class for exemplar record selection (gist) manager
 */
class GlorifiedInputSelectionTaskManagerImpl extends ManagerBase implements GlorifiedInputSelectionTaskManager {
	@IgnoreAccessRestriction
	private GlorifiedInputSelectionTaskManagerImpl(ExemplarContext exemplarContext) {
		setExemplarContext(exemplarContext);
	}
	
	@Override
	public List<?> showGist(
			String retrieveDataPluginPath, 
			String submitPluginPath, 
			String title,
			List<Object> innerInputSet) throws Exception {
		// The outgoing list is ordered retrieve path, submit path, title, inner input set; the
		// client plugin reads it by position.
		ArrayList<Object> gistPluginData = new ArrayList<>(2);
		gistPluginData.add(retrieveDataPluginPath);
		gistPluginData.add(submitPluginPath);
		ArrayList<Object> inputSet = new ArrayList<>(gistPluginData);
		inputSet.add(title);
		inputSet.add(innerInputSet);
		PluginResult gistResult = clientCallback.showClientPluginDialog(
				GIST_CLIENT_PLUGIN_PATH,
				new ClientPluginTransferObject(inputSet));
		
		if (!gistResult.isPassed()) {
			// A dialog that does not pass gives null, not an empty list; callers check for null.
			return null;
		}
		
		// The first result entry carries a serialized list; its element at index 4 is returned as
		// the selection.
		ClientPluginTransferObject cpto = (ClientPluginTransferObject)gistResult.getResultList().get(0);
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(cpto.getSerializedObject()));
		List<?> resultList = (List<?>) ois.readObject();
		ois.close();
		return (List<?>) resultList.get(4);
	}
	
	/**
	 * Unchecked cast of the first element; T is fixed by the caller's declared return type.
	 */
	private <T> T showGistReturnFirstResult(
			String retrieveDataPluginPath, 
			String submitPluginPath, 
			String title,
			List<Object> innerInputSet) throws Exception {
		List<?> returnList = showGist(retrieveDataPluginPath, submitPluginPath, title, innerInputSet);
		// Returns null for a blank list as well as for a failed dialog.
		if (IterableUtil.isBlank(returnList)) {
			return null;
		}
		
		return (T) returnList.get(0);
	}
	
	@Override
	public List<Map<String, Object>> showFieldMapSelectionGist(
			String title,
			List<Map<String, Object>> fieldMaps,
			List<VeloxFieldDefinition<?>> orderedFieldList,
			List<Long> previouslySelectedRecordIds) throws Exception {
		// Five positional entries: the field maps, then three lists built in orderedFieldList
		// order, then the preselected ids. For definitions A and B, the three lists are the data
		// field names [A, B], the display names and the type indexes, each of length two.
		List<Object> innerInputSet = new ArrayList<>();
		innerInputSet.add(fieldMaps);
		innerInputSet.add(orderedFieldList.stream()
				.map(VeloxFieldDefinition::getDataFieldName)
				.collect(Collectors.toList()));
		innerInputSet.add(orderedFieldList.stream()
				.map(VeloxFieldDefinition::getDisplayName)
				.collect(Collectors.toList()));
		innerInputSet.add(orderedFieldList.stream()
				.map(def -> def.getDataFieldType().getIndex())
				.collect(Collectors.toList()));
		innerInputSet.add(previouslySelectedRecordIds);
		
		return showGistReturnFirstResult(GENERIC_GIST_RETRIEVE, GIST_RETURN_FIELD_MAPS_SUBMIT, title, innerInputSet);
	}
	
	@Override
	public <T extends RecordModel> List<T> showRecordSelectionGist(
			String title,
			Iterable<T> records,
			List<VeloxFieldDefinition<?>> orderedFieldList,
			List<Long> previouslySelectedRecordIds) throws Exception {
		// The records are read here and again in the loop below, so the Iterable must allow more
		// than one pass.
		List<Map<String, Object>> fieldMapList = showFieldMapSelectionGist(
				title,
				RecordModelUtil.getClonedFieldsList(records),
				orderedFieldList,
				previouslySelectedRecordIds);
		
		if (fieldMapList == null) {
			return null;
		}
		
		// Each returned map must hold a Long under RecordId, or the cast throws.
		Set<Long> recordIds = fieldMapList.stream()
				.map(map -> (Long) map.get("RecordId"))
				.collect(Collectors.toCollection(HashSet::new));
		
		List<T> selectedRecords = new ArrayList<>();
		// Keeps the input order, not the selection order. With input ids 5, 7 and 9 and selected
		// maps for 9 and 5, the result is the records 5 and 9.
		for (T record : records) {
			if (recordIds.contains(record.getRecordId())) {
				selectedRecords.add(record);
			}
		}
		
		return selectedRecords;
	}
	
	@Override
	public List<DataRecord> showDataRecordSelectionGist(
			String title,
			Iterable<DataRecord> records,
			List<VeloxFieldDefinition<?>> orderedFieldList,
			List<Long> previouslySelectedRecordIds) throws Exception {
		List<Map<String, Object>> fieldMapList = showFieldMapSelectionGist(
				title,
				dataRecordManager.getFieldsForRecords(IterableUtils.toList(records), user),
				orderedFieldList,
				previouslySelectedRecordIds);
		
		if (fieldMapList == null) {
			return null;
		}
		Set<Long> recordIds = fieldMapList.stream()
				.map(map -> (Long) map.get("RecordId"))
				.collect(Collectors.toCollection(HashSet::new));
		
		List<DataRecord> selectedRecords = new ArrayList<>();
		// Matches selected ids against the input in input order, as in the record model variant.
		for (DataRecord record : records) {
			if (recordIds.contains(record.getRecordId())) {
				selectedRecords.add(record);
			}
		}
		return selectedRecords;
	}

	@Override
	public List<Map<String, Object>> showCustomReportGist(
			String title,
			Long reportId,
			List<Long> previouslySelectedRecordIds,
			List<Long> recordsToExclude) throws Exception {
		// Three positional entries: report id, preselected ids and ids to exclude.
		List<Object> innerInputSet = new ArrayList<>();
		innerInputSet.add(reportId);
		innerInputSet.add(previouslySelectedRecordIds);
		innerInputSet.add(recordsToExclude);
		
		return showGistReturnFirstResult(GIST_REPORT_RETRIEVE, GIST_RETURN_FIELD_MAPS_SUBMIT, title, innerInputSet);
	}
}
