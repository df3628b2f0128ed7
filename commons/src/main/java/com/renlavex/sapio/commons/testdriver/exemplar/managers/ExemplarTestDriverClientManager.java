/*
 * Gives unit tests a handle on the client callback mock. Tests queue scripted dialog answers onto
 * its static queues before running code that opens client dialogs, then read the static parameter
 * lists it records to check what that code asked the client to do. The constructor refuses to run
 * unless the context's unit-test flag is on, then casts the context and its client callback to
 * their mock types. Every add and get method works on static fields of ClientCallbackMock, so that
 * state is shared by every manager instance and lasts across tests in one JVM; only
 * purgeClientCallbackCache goes through the callback instance held here.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.managers;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarTestDriverProperties;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ClientCallbackMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ClientCallbackParameterPojo;
import com.renlavex.sapio.commons.testdriver.exemplar.definition.ESignAuthenticationMock;

import java.util.List;
import java.util.Map;

/**
 * <p> Manager class for access to testing utilities for the client callback mock.
 *
 * <p><b>Note:</b> This manager will only run in unit test flows.
 */
public class ExemplarTestDriverClientManager extends ManagerBase {
	
	/**
	 * Same object as the base class's context, kept under its mock type so the mock-only
	 * getClientCallback result can be reached.
	 */
	private final ExemplarContextMock exemplarContextMock;

	/**
	 * Callback taken from the context once at construction; purgeClientCallbackCache is the only
	 * method that uses this instance rather than the static fields.
	 */
	private final ClientCallbackMock clientCallbackMock;

	/**
	 * Must be given the test driver's mock context with IS_UNIT_TEST_ON set, otherwise
	 * construction throws.
	 */
	public ExemplarTestDriverClientManager(ExemplarContext context) {
		super.setExemplarContext(context);
		
		// The flag is checked before the casts, so a context used outside unit tests fails with
		// this IllegalStateException rather than a ClassCastException.
		if(!super.exemplarContext.get(ExemplarTestDriverProperties.IS_UNIT_TEST_ON)) {
			throw new IllegalStateException("The test driver server manager can only be created by unit tests.");
		}
		
		// Succeeds only when the context really is an ExemplarContextMock, and the callback cast
		// below likewise needs a ClientCallbackMock.
		this.exemplarContextMock = (ExemplarContextMock) super.exemplarContext;
		// Looked up once here, so if the context later hands out a different callback, purge still
		// acts on this one.
		this.clientCallbackMock = (ClientCallbackMock) this.exemplarContextMock.getClientCallback();		
	}

	/*
	 * ClientCallbackMock related methods
	 */

	public void purgeClientCallbackCache() {
		this.clientCallbackMock.purge();
	}
	
	/**
	 * Allows you to set the client URL captured in a data mgmt server call.
	 * 
	 * @param appURL
	 */
	public void setClientAppURL(String appURL) {
		// Writes a static field, so the URL stays set for every later test in the same JVM until
		// it is overwritten.
		ClientCallbackMock.clientURL = appURL;
	}

	public void addInputDialogResponse(Object newUserInput) {
		// Each call adds one scripted answer; queue one per input dialog the code under test is
		// expected to open.
		ClientCallbackMock.inputDialogResponseQueue.add(newUserInput);
	}

	public void addFileDialogResponse(String fakeFilePath, byte[] fileData) {
		// The path goes in the dialog queue and the bytes are stored under that same path, so code
		// reading the returned path finds its data; a second response with the same path replaces
		// the earlier bytes.
		ClientCallbackMock.fileDialogResponseQueue.add(fakeFilePath);
		ClientCallbackMock.filenameToFileData.put(fakeFilePath, fileData);
	}
	
	public void addMultiFileDialogResponse(List<String> fakeFilePaths, List<byte[]> fileDataList) {
		// The whole path list is queued as a single response, while files pair with bytes by
		// index: paths [a.csv, b.csv] with data [x, y] store a.csv→x and b.csv→y. fileDataList
		// must be at least as long as fakeFilePaths or get(i) throws IndexOutOfBoundsException;
		// extra byte arrays are ignored.
		ClientCallbackMock.multiFilesDialogResponseQueue.add(fakeFilePaths);
		for(int i=0; i<fakeFilePaths.size(); i++) {
			ClientCallbackMock.filenameToFileData.put(fakeFilePaths.get(i), fileDataList.get(i));
		}
	}

	public void addListDialogResponse(List<?> listResponse) {
		// The whole list is queued as one answer, not one entry per element.
		ClientCallbackMock.listDialogResponseQueue.add(listResponse);
	}

	public void addOkCancelDialogResponse(Boolean okOrCancel) {
		// Boxed Boolean, so a null answer can be queued as well as true or false.
		ClientCallbackMock.okCancelResponseQueue.add((okOrCancel));
	}

	public void addYesNoDialogResponse(Boolean yesOrNo) {
		ClientCallbackMock.yesNoResponseQueue.add(yesOrNo);
	}

	public void addOptionDialogResponse(Integer option) {
		ClientCallbackMock.optionDialogResponseQueue.add(option);
	}
	
	public void addEntryFieldDialogResponse(Map<String, Object> fieldMap) {
		// One map is one answer for a single entry-field dialog; table entry below takes a list of
		// such maps for one answer.
		ClientCallbackMock.entryFieldMapResponseQueue.add(fieldMap);
	}
	
	public void addEsignDialogResponse(ESignAuthenticationMock eSignAuthenticationMock) {
		ClientCallbackMock.eSignResponseQueue.add(eSignAuthenticationMock);
	}

	public void addTableEntryDialogResponse(List<Map<String, Object>> tableFieldMapList) {
		ClientCallbackMock.tableEntryDialogResponseQueue.add(tableFieldMapList);
	}
	
	public void addDataRecordSelectionResponse(List<Map<String, Object>> selectionFieldMapList) {
		// Selections are described as field maps, whereas input selection below queues the
		// DataRecord objects themselves.
		ClientCallbackMock.dataRecordSelectionDialogResponseQueue.add(selectionFieldMapList);
	}
	
	public void addInputSelectionDialogResponse(List<DataRecord> selectedRecords) {
		ClientCallbackMock.inputSelectionDialogResponseQueue.add(selectedRecords);
	}

	public void addClientPluginResponse(PluginResult clientPluginResult) {
		// Queue one PluginResult per client plugin call the code under test is expected to make.
		ClientCallbackMock.clientPluginResultQueue.add(clientPluginResult);
	}

	public void addElnHierarchyDialogResult(DataRecord recordInHierarchySelected) {
		ClientCallbackMock.elnHierarchyDialogResponseQueue.add(recordInHierarchySelected);
	}
	
	/**
	 * Getters return the static lists themselves, not copies, so a test sees every call recorded
	 * since the last clear, and changing the returned list changes the mock's record.
	 */
	public List<ClientCallbackParameterPojo> getUpdateStatusParameterList() {
		return ClientCallbackMock.updateStatusParameterList;
	}

	public List<ClientCallbackParameterPojo> getUpdateMessageParameterList() {
		return ClientCallbackMock.updateMessageParameterList;
	}
	
	public List<ClientCallbackParameterPojo> getUpdatePercentCompleteParameterList() {
		return ClientCallbackMock.updatePercentCompleteParameterList;
	}

	public List<ClientCallbackParameterPojo> getDisplayInfoParameterList() {
		return ClientCallbackMock.displayInfoParameterList;
	}

	public List<ClientCallbackParameterPojo> getDisplayWarningParameterList() {
		return ClientCallbackMock.displayWarningParameterList;
	}
	
	public List<ClientCallbackParameterPojo> getDisplayErrorParameterList() {
		return ClientCallbackMock.displayErrorParameterList;
	}
	
	public List<ClientCallbackParameterPojo> getDisplayMessageParameterList() {
		return ClientCallbackMock.displayMessageParameterList;
	}	

	public List<ClientCallbackParameterPojo> getShowInputDialogParameterList() {
		return ClientCallbackMock.showInputDialogParameterList;
	}
	
	public List<ClientCallbackParameterPojo> getReadBytesParameterList() {
		return ClientCallbackMock.readBytesParameterList;
	}
	
	public List<ClientCallbackParameterPojo> getShowReportBuilderParameterList() {
		return ClientCallbackMock.showReportBuilderParameterList;
	}
	
	public List<ClientCallbackParameterPojo> getGetReportBuilderPdfParameterList() {
		return ClientCallbackMock.getReportBuilderPdfParameterList;
	}

	public List<ClientCallbackParameterPojo> getWriteBytesParameterList() {
		return ClientCallbackMock.writeBytesParameterList;
	}

	/**
	 * A separate list from getWriteBytesParameterList and getWriteBytesReturnStatusParameterList;
	 * a check for a write call must read the list the mock records that call in.
	 */
	public List<ClientCallbackParameterPojo> getWriteBytes_boolean_parameterList() {
		return ClientCallbackMock.writeBytes_boolean_parameterList;
	}

	public List<ClientCallbackParameterPojo> getWriteBytesReturnStatusParameterList() {
		return ClientCallbackMock.writeBytesReturnStatusParameterList;
	}

	public List<ClientCallbackParameterPojo> getShowFileDialogParameterList() {
		return ClientCallbackMock.showFileDialogParameterList;
	}

	public List<ClientCallbackParameterPojo> getShowMultiFileDialogParameterList() {
		return ClientCallbackMock.showMultiFileDialogParameterList;
	}

	public List<ClientCallbackParameterPojo> getShowListDialogParameterList() {
		return ClientCallbackMock.showListDialogParameterList;
	}

	public List<ClientCallbackParameterPojo> getShowOkCancelDialogParameterList() {
		return ClientCallbackMock.showOkCancelDialogParameterList;
	}

	public List<ClientCallbackParameterPojo> getShowYesNoDialogParameterList() {
		return ClientCallbackMock.showYesNoDialogParameterList;
	}

	public List<ClientCallbackParameterPojo> getShowOptionDialogParameterList() {
		return ClientCallbackMock.showOptionDialogParameterList;
	}

	/**
	 * This and the next three getters each return a separate list for the field-entry dialog, so a
	 * test expecting one such call must look in the matching list.
	 */
	public List<ClientCallbackParameterPojo> getShowFieldEntryDialog_dataFieldDefinitions_parameterList() {
		return ClientCallbackMock.showFieldEntryDialog_dataFieldDefinitions_parameterList;
	}

	public List<ClientCallbackParameterPojo> getShowFieldEntryDialog_temporaryDataType_parameterList() {
		return ClientCallbackMock.showFieldEntryDialog_temporaryDataType_parameterList;
	}

	public List<ClientCallbackParameterPojo> getShowFieldEntryDialog_temporaryDataTypeDeprecated_parameterList() {
		return ClientCallbackMock.showFieldEntryDialog_temporaryDataTypeDeprecated_parameterList;
	}
	
	public List<ClientCallbackParameterPojo> getShowFieldEntryDialog_IDV_parameterList() {
		return ClientCallbackMock.showFieldEntryDialog_IDV_parameterList;
	}

	public List<ClientCallbackParameterPojo> getShowESignatureDialog_parameterList() {
		return ClientCallbackMock.showESignatureDialog_parameterList;
	}

	/**
	 * Kept apart from the showESignatureDialog_parameterList returned just above.
	 */
	public List<ClientCallbackParameterPojo> getShowESignDialogParameterList() {
		return ClientCallbackMock.showESignDialogParameterList;
	}

	public List<ClientCallbackParameterPojo> getDisplayPopupInfoParameterList() {
		return ClientCallbackMock.displayPopupInfoParameterList;
	}

	public List<ClientCallbackParameterPojo> getDisplayPopupParameterList() {
		return ClientCallbackMock.displayPopupParameterList;
	}

	/**
	 * Table entry calls are likewise split over this list and the next.
	 */
	public List<ClientCallbackParameterPojo> getShowTableEntryDialog_dataFieldDefinition_parameterList() {
		return ClientCallbackMock.showTableEntryDialog_dataFieldDefinition_parameterList;
	}

	public List<ClientCallbackParameterPojo> getShowTableEntryDialog_temporaryDataType_parameterList() {
		return ClientCallbackMock.showTableEntryDialog_temporaryDataType_parameterList;
	}

	public List<ClientCallbackParameterPojo> getShowClientPluginDialogParameterList() {
		return ClientCallbackMock.showClientPluginDialogParameterList;
	}

	public List<ClientCallbackParameterPojo> getShowInputSelectionDialogParameterList() {
		return ClientCallbackMock.showInputSelectionDialogParameterList;
	}

	public List<ClientCallbackParameterPojo> getShowInputSelectionDialog_searchParameter_parameterList() {
		return ClientCallbackMock.showInputSelectionDialog_searchParameter_parameterList;
	}

	public List<ClientCallbackParameterPojo> getShowDataRecordSelectionDialog_dataFieldDefinitions_parameterList() {
		return ClientCallbackMock.showDataRecordSelectionDialog_dataFieldDefinitions_parameterList;
	}

	public List<ClientCallbackParameterPojo> getShowDataRecordSelectionDialog_temporaryDataType_parameterList() {
		return ClientCallbackMock.showDataRecordSelectionDialog_temporaryDataType_parameterList;
	}
	
	/**
	 * Pairs with addElnHierarchyDialogResult, which queues the record the dialog reports as
	 * selected.
	 */
	public List<ClientCallbackParameterPojo> getShowElnHierarchyDialogParameterList() {
		return ClientCallbackMock.showElnHierarchyDialogParameterList;
	}
}
