package com.renlavex.sapio.commons.exemplar.csp.gist;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.sapio.commons.exemplar.context.singleton.DefaultSingletonClass;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.util.List;
import java.util.Map;

/**
 * interface for exemplar record selection (gist) manager
 */
@DefaultSingletonClass(GlorifiedInputSelectionTaskManagerImpl.class)
public interface GlorifiedInputSelectionTaskManager {
	String GIST_CLIENT_PLUGIN_PATH = "com.renlavex.gwt.client.plugins.glorifiedinputselectiontask.core.GlorifiedInputSelectionClientCallbackPlugin";
	String GENERIC_GIST_RETRIEVE = "com.renlavex.generic.csp.gist.GistRetrieveFromInputSet";
	String GIST_RETURN_FIELD_MAPS_SUBMIT = "com.renlavex.generic.csp.gist.GistReturnFieldMapsSubmit";
	String GIST_REPORT_RETRIEVE = "com.renlavex.generic.csp.gist.GistRunCustomReport";
	
	/**
	 * method to show a gist with custom input set
	 * @param retrieveDataPluginPath the retrieve data plugin to use
	 * @param submitPluginPath the submit data plugin to use
	 * @param title the title of the gist dialog
	 * @param innerInputSet the custom input set for the retrieve plugin
	 * @return the list of input output set returned by the gist
	 * @throws Exception for any exception during the gist retrieve or display
	 */
	List<?> showGist(
			String retrieveDataPluginPath, 
			String submitPluginPath, 
			String title,
			List<Object> innerInputSet) throws Exception;
	
	/**
	 * method to show a generic selection gist with field maps
	 * @param title the title of the gist dialog
	 * @param fieldMaps the list of fieldMap with "RecordId" mandatorily part of the map (refer GistRunCustomReport for the field map standard)
	 * @param orderedFieldList the ordered list of field definitions for the display columns of the gist
	 * @param previouslySelectedRecordIds the previously selected record ids to be preselected in the gist
	 * @return the subset of the input map that was selected by the user
	 * @throws Exception for any exception during the gist retrieve or display
	 */
	List<Map<String, Object>> showFieldMapSelectionGist(
			String title,
			List<Map<String, Object>> fieldMaps,
			List<VeloxFieldDefinition<?>> orderedFieldList,
			List<Long> previouslySelectedRecordIds) throws Exception;
	
	/**
	 * method to show a generic selection gist with record models
	 * @param title the title of the gist dialog
	 * @param records the list of records to be displayed in the gist
	 * @param orderedFieldList the ordered list of field definitions for the display columns of the gist
	 * @param previouslySelectedRecordIds the previously selected record ids to be preselected in the gist
	 * @return the subset of the input records list that was selected by the user
	 * @throws Exception for any exception during the gist retrieve or display
	 */
	<T extends RecordModel> List<T> showRecordSelectionGist(
			String title,
			Iterable<T> records,
			List<VeloxFieldDefinition<?>> orderedFieldList,
			List<Long> previouslySelectedRecordIds) throws Exception;
	
	/**
	 * method to show a generic selection gist with velox data records
	 * @param title the title of the gist dialog
	 * @param records the list of velox data records to be displayed in the gist
	 * @param orderedFieldList the ordered list of field definitions for the display columns of the gist
	 * @param previouslySelectedRecordIds the previously selected record ids to be preselected in the gist
	 * @return the subset of the input records list that was selected by the user
	 * @throws Exception for any exception during the gist retrieve or display
	 */
	List<DataRecord> showDataRecordSelectionGist(
			String title,
			Iterable<DataRecord> records,
			List<VeloxFieldDefinition<?>> orderedFieldList,
			List<Long> previouslySelectedRecordIds) throws Exception;
	
	/**
	 * method to show a gist for the result of a custom report id
	 * @param title the title of the gist dialog
	 * @param reportId the id of the report, expected to have column field map output from the report
	 * @param previouslySelectedRecordIds the previously selected record ids to be preselected in the gist
	 * @param recordsToExclude the list of record ids to be excluded from the gist
	 * @return the field maps of the report rows that were selected by the user
	 * @throws Exception for any exception during the gist retrieve or display
	 */
	List<Map<String, Object>> showCustomReportGist(
			String title,
			Long reportId,
			List<Long> previouslySelectedRecordIds,
			List<Long> recordsToExclude) throws Exception;
}
