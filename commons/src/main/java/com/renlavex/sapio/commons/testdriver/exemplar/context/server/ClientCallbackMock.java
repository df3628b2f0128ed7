/*
 * Stands in for the client callback during unit tests. Dialog methods record their arguments and
 * answer from static FIFO queues that a test fills beforehand. Message and progress methods record
 * their arguments and also write to the context logger. File reads and stream openings look up
 * static maps keyed by name. Report builder, camera, column picker, formula editor and template
 * experiment calls throw IllegalStateException. All recorded state is static, so every instance
 * shares it and purge resets it; several overloads draw from one queue, so responses are consumed
 * in call order whichever overload runs.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.clientcallback.DataRecordSelectionCriteria;
import com.renlavex.api.clientcallback.ElnHierarchyCriteria;
import com.renlavex.api.clientcallback.InputDialogCriteria;
import com.renlavex.api.clientcallback.OpenFileOutputStreamCriteria;
import com.renlavex.api.clientcallback.ReadFileDialogCriteria;
import com.renlavex.api.datafielddefinition.DataFieldDefinitions;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.pojo.TableColumn;
import com.renlavex.api.eln.notebookexperiment.TemplateExperimentInfo;
import com.renlavex.api.io.RemoteInputStream;
import com.renlavex.api.io.RemoteOutputStream;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.reportbuilder.shared.RbInterfaceContext;
import com.renlavex.api.reportbuilder.shared.RbInterfaceCriteria;
import com.renlavex.api.reportbuilder.shared.RbInterfaceResponse;
import com.renlavex.api.user.ESignAuthentication;
import com.renlavex.api.user.User;
import com.renlavex.api.util.CameraImage;
import com.renlavex.api.util.CameraImageCriteria;
import com.renlavex.api.util.ClientCallbackOperations;
import com.renlavex.api.util.ClientCallbackRMI;
import com.renlavex.api.util.ClientPluginTransferObject;
import com.renlavex.api.util.ColumnPickerCriteria;
import com.renlavex.api.util.FormDialogCriteria;
import com.renlavex.api.util.FormulaEditorCriteria;
import com.renlavex.api.util.InputDialogResult;
import com.renlavex.api.util.PopupType;
import com.renlavex.api.util.SearchCriteria;
import com.renlavex.api.util.ServerException;
import com.renlavex.api.util.ShowListDialogCriteria;
import com.renlavex.api.util.TableDialogCriteria;
import com.renlavex.api.util.TemplateExperimentSelectionCriteria;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In every recording method, the argument list is appended before any queue is read. A call
 * therefore shows up in its parameter list even when no response was queued and the method falls
 * back to null, false or a default.
 */
public class ClientCallbackMock implements ClientCallbackOperations
{
	/**
	 * Used only to reach the logger. The logging methods call getLogger() on it, so they need a
	 * context whose logger is non-null.
	 */
	private final ExemplarContextMock xContext;
	/**
	 * Shared by both showInputDialog overloads. Elements are plain Object, so the String overload
	 * converts each one with String.valueOf, while the criteria overload wraps it as is.
	 */
	public static final Queue<Object> inputDialogResponseQueue = new LinkedList<>();
	public static final Queue<String> fileDialogResponseQueue = new LinkedList<>();
	public static final Queue<List<String>> multiFilesDialogResponseQueue = new LinkedList<>();
	public static final Queue<List<?>> listDialogResponseQueue = new LinkedList<>();
	/**
	 * Backs readBytes, looked up by the exact path string. As a ConcurrentHashMap it rejects null
	 * keys, so readBytes(null) throws NullPointerException instead of returning null.
	 */
	public static final Map<String, byte[]> filenameToFileData = new ConcurrentHashMap<>();
	/**
	 * Keyed by the context string passed to openClientPluginOutputStream; an absent key yields
	 * null.
	 */
	public static final Map<String, RemoteOutputStream> clientCallbackToOutputStream = new ConcurrentHashMap<>();
	/**
	 * Keyed by the path passed to openFileInputStream; an absent key yields null.
	 */
	public static final Map<String, RemoteInputStream> filenameToInputStream = new ConcurrentHashMap<>();
	/**
	 * Shared by all three openFileOutputStream overloads, each keyed by the default file name, so
	 * one stream registered here answers all three.
	 */
	public static final Map<String, RemoteOutputStream> filenameToOuputStream = new ConcurrentHashMap<>();
	/**
	 * Read only by showOkCancelDialog. Each queued Boolean is unboxed into a primitive return, so
	 * a queued null throws NullPointerException, and an empty queue yields false.
	 */
	public static final Queue<Boolean> okCancelResponseQueue = new LinkedList<>();
	/**
	 * Read by both showYesNoDialog overloads through the two-argument one. Elements are unboxed
	 * the same way as okCancelResponseQueue.
	 */
	public static final Queue<Boolean> yesNoResponseQueue = new LinkedList<>();
	/**
	 * Shared by both showOptionDialog overloads. They handle a queued null differently: the int
	 * overload falls back to defaultSelection, the Integer overload returns null.
	 */
	public static final Queue<Integer> optionDialogResponseQueue = new LinkedList<>();
	/**
	 * Shared by the four showFieldEntryDialog overloads that return a map. The layout-based and
	 * FormDialogCriteria overloads never read it.
	 */
	public static final Queue<Map<String, Object>> entryFieldMapResponseQueue = new LinkedList<>();
	/**
	 * Shared by showESignatureDialog and showESignDialog, so one queued authentication answers
	 * whichever runs first.
	 */
	public static final Queue<ESignAuthentication> eSignResponseQueue = new LinkedList<>();
	/**
	 * Shared by all three showTableEntryDialog overloads.
	 */
	public static final Queue<List<Map<String, Object>>> tableEntryDialogResponseQueue = new LinkedList<>();
	/**
	 * Shared by all three showDataRecordSelectionDialog overloads; the criteria overload reaches
	 * it by delegation.
	 */
	public static final Queue<List<Map<String, Object>>> dataRecordSelectionDialogResponseQueue = new LinkedList<>();
	/**
	 * Shared by both showInputSelectionDialog overloads, with and without SearchCriteria.
	 */
	public static final Queue<List<DataRecord>> inputSelectionDialogResponseQueue = new LinkedList<>();
	/**
	 * Results for showClientPluginDialog. When empty, that method creates a new failing
	 * PluginResult instead of returning null.
	 */
	public static final Queue<PluginResult> clientPluginResultQueue = new LinkedList<>();
	/**
	 * Read only by the two-argument showElnHierarchyDialog. The criteria overload uses its own
	 * queue, so a response queued here is never returned by it.
	 */
	public static final Queue<DataRecord> elnHierarchyDialogResponseQueue = new LinkedList<>();
	/**
	 * Read only by the criteria overload of showElnHierarchyDialog.
	 */
	public static final Queue<DataRecord> elnHierarchyCriteriaDialogResponseQueue = new LinkedList<>();
	/**
	 * Returned by getClientRootURL. It is not final and purge does not reset it, so a change made
	 * by one test stays in place for later tests in the same JVM until it is set back.
	 */
	public static String clientURL = "unit-test://";

	/**
	 * Each recording list gets one ClientCallbackParameterPojo per call, in call order. A record
	 * carries only the arguments that the method sets on the builder.
	 */
	public static final List<ClientCallbackParameterPojo> updateStatusParameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> updateMessageParameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> updatePercentCompleteParameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> displayInfoParameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> displayWarningParameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> displayErrorParameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> displayMessageParameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> showInputDialogParameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> readBytesParameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> showReportBuilderParameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> getReportBuilderPdfParameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> writeBytesParameterList = new ArrayList<>();
	/**
	 * Filled only by the three-argument writeBytes; the two-argument one records into
	 * writeBytesParameterList.
	 */
	public static final List<ClientCallbackParameterPojo> writeBytes_boolean_parameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> writeBytesReturnStatusParameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> showFileDialogParameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> showMultiFileDialogParameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> showListDialogParameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> showOkCancelDialogParameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> showYesNoDialogParameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> showOptionDialogParameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> showFieldEntryDialog_dataFieldDefinitions_parameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> showFieldEntryDialog_temporaryDataType_parameterList = new ArrayList<>();
	/**
	 * Filled by two overloads: the three-argument TemporaryDataType overload and the five-argument
	 * overload with default values. A test reading it sees both kinds of call interleaved.
	 */
	public static final List<ClientCallbackParameterPojo> showFieldEntryDialog_temporaryDataTypeDeprecated_parameterList = new ArrayList<>();
	/**
	 * Filled by the showFieldEntryDialog overload that takes a layout and a record.
	 */
	public static final List<ClientCallbackParameterPojo> showFieldEntryDialog_IDV_parameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> showESignatureDialog_parameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> showESignDialogParameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> displayPopupInfoParameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> displayPopupParameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> showTableEntryDialog_dataFieldDefinition_parameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> showTableEntryDialog_temporaryDataType_parameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> showClientPluginDialogParameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> showInputSelectionDialogParameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> showInputSelectionDialog_searchParameter_parameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> showDataRecordSelectionDialog_dataFieldDefinitions_parameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> showDataRecordSelectionDialog_temporaryDataType_parameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> showElnHierarchyDialogParameterList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> showElnHierarchyCriteriaDialogParameterList = new ArrayList<>();
	/**
	 * Filled by openClientPluginOutputStream, which stores its context string in the filePath
	 * field.
	 */
	public static final List<ClientCallbackParameterPojo> clientCallbackOutputStreamList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> openFileInputStreamList = new ArrayList<>();
	/**
	 * Filled by the one-argument and criteria overloads of openFileOutputStream. The overload with
	 * requestFileName records into openFileOutputStream_booleanList.
	 */
	public static final List<ClientCallbackParameterPojo> openFileOutputStreamList = new ArrayList<>();
	public static final List<ClientCallbackParameterPojo> openFileOutputStream_booleanList = new ArrayList<>();

	/**
	 * Clears every static queue, map and recording list, but leaves clientURL as it is. Call it
	 * between tests: otherwise unconsumed responses are handed to the next test's first matching
	 * call, and recordings pile up across tests. Since the state is static, calling it on any
	 * instance resets it for all.
	 */
	public void purge()
	{
		ClientCallbackMock.inputDialogResponseQueue.clear();
		ClientCallbackMock.fileDialogResponseQueue.clear();
		ClientCallbackMock.multiFilesDialogResponseQueue.clear();
		ClientCallbackMock.listDialogResponseQueue.clear();
		ClientCallbackMock.filenameToFileData.clear();
		ClientCallbackMock.okCancelResponseQueue.clear();
		ClientCallbackMock.yesNoResponseQueue.clear();
		ClientCallbackMock.optionDialogResponseQueue.clear();
		ClientCallbackMock.entryFieldMapResponseQueue.clear();
		ClientCallbackMock.eSignResponseQueue.clear();
		ClientCallbackMock.tableEntryDialogResponseQueue.clear();
		ClientCallbackMock.dataRecordSelectionDialogResponseQueue.clear();
		ClientCallbackMock.inputSelectionDialogResponseQueue.clear();
		ClientCallbackMock.clientPluginResultQueue.clear();
		ClientCallbackMock.elnHierarchyDialogResponseQueue.clear();
		ClientCallbackMock.elnHierarchyCriteriaDialogResponseQueue.clear();
		ClientCallbackMock.clientCallbackToOutputStream.clear();
		ClientCallbackMock.filenameToInputStream.clear();
		ClientCallbackMock.filenameToOuputStream.clear();
		ClientCallbackMock.updateStatusParameterList.clear();
		ClientCallbackMock.updateMessageParameterList.clear();
		ClientCallbackMock.updatePercentCompleteParameterList.clear();
		ClientCallbackMock.displayInfoParameterList.clear();
		ClientCallbackMock.displayWarningParameterList.clear();
		ClientCallbackMock.displayErrorParameterList.clear();
		ClientCallbackMock.displayMessageParameterList.clear();
		ClientCallbackMock.showInputDialogParameterList.clear();
		ClientCallbackMock.readBytesParameterList.clear();
		ClientCallbackMock.showReportBuilderParameterList.clear();
		ClientCallbackMock.getReportBuilderPdfParameterList.clear();
		ClientCallbackMock.writeBytesParameterList.clear();
		ClientCallbackMock.writeBytes_boolean_parameterList.clear();
		ClientCallbackMock.writeBytesReturnStatusParameterList.clear();
		ClientCallbackMock.showFileDialogParameterList.clear();
		ClientCallbackMock.showMultiFileDialogParameterList.clear();
		ClientCallbackMock.showListDialogParameterList.clear();
		ClientCallbackMock.showOkCancelDialogParameterList.clear();
		ClientCallbackMock.showYesNoDialogParameterList.clear();
		ClientCallbackMock.showOptionDialogParameterList.clear();
		ClientCallbackMock.showFieldEntryDialog_dataFieldDefinitions_parameterList.clear();
		ClientCallbackMock.showFieldEntryDialog_temporaryDataType_parameterList.clear();
		ClientCallbackMock.showFieldEntryDialog_temporaryDataTypeDeprecated_parameterList.clear();
		ClientCallbackMock.showFieldEntryDialog_IDV_parameterList.clear();
		ClientCallbackMock.showESignatureDialog_parameterList.clear();
		ClientCallbackMock.showESignDialogParameterList.clear();
		ClientCallbackMock.displayPopupInfoParameterList.clear();
		ClientCallbackMock.displayPopupParameterList.clear();
		ClientCallbackMock.showTableEntryDialog_dataFieldDefinition_parameterList.clear();
		ClientCallbackMock.showTableEntryDialog_temporaryDataType_parameterList.clear();
		ClientCallbackMock.showClientPluginDialogParameterList.clear();
		ClientCallbackMock.showInputSelectionDialogParameterList.clear();
		ClientCallbackMock.showInputSelectionDialog_searchParameter_parameterList.clear();
		ClientCallbackMock.showDataRecordSelectionDialog_dataFieldDefinitions_parameterList.clear();
		ClientCallbackMock.showDataRecordSelectionDialog_temporaryDataType_parameterList.clear();
		ClientCallbackMock.showElnHierarchyDialogParameterList.clear();
		ClientCallbackMock.showElnHierarchyCriteriaDialogParameterList.clear();
		ClientCallbackMock.clientCallbackOutputStreamList.clear();
		ClientCallbackMock.openFileInputStreamList.clear();
		ClientCallbackMock.openFileOutputStreamList.clear();
		ClientCallbackMock.openFileOutputStream_booleanList.clear();
	}

	/**
	 * Keeps the context for logging only. No static state is touched, so creating a new instance
	 * does not clear responses or recordings left by an earlier test.
	 */
	public ClientCallbackMock(final ExemplarContextMock context)
	{
		this.xContext = context;
	}

	/**
	 * Logs the percent before the message with no separator. For example, percentComplete 50.0 and
	 * message "Saving" log "[Update Status to 50.0]Saving". It then records both values.
	 */
	@Override
	public void updateStatus(final String message, final double percentComplete) throws ServerException
	{
		this.xContext.getLogger().info("[Update Status to " + percentComplete + "]" + message);
		ClientCallbackMock.updateStatusParameterList.add(ClientCallbackParameterPojo.builder().message(message).percentComplete(percentComplete).build());
	}

	@Override
	public void updateMessage(final String message) throws ServerException
	{
		this.xContext.getLogger().info("[Update Message]: " + message);
		ClientCallbackMock.updateMessageParameterList.add(ClientCallbackParameterPojo.builder().message(message).build());
	}

	/**
	 * Logs the same prefix as updateStatus without a message, and records only the percent.
	 */
	@Override
	public void updatePercentComplete(double percentComplete) throws ServerException
	{
		xContext.getLogger().info("[Update Status to " + percentComplete + "]");
		ClientCallbackMock.updatePercentCompleteParameterList.add(ClientCallbackParameterPojo.builder().percentComplete(percentComplete).build());
	}

	/**
	 * Always false, so any loop in code under test that stops on abort runs to its end.
	 */
	@Override
	public boolean isAborted()
	{
		return false;
	}

	/**
	 * No-op, like enableAbort and setOperationComplete. Abort state is not modeled because
	 * isAborted is fixed.
	 */
	public void disableAbort()
	{
	}

	public void enableAbort()
	{
	}

	/**
	 * Logs the message at info level with no prefix and records it in its own list. The warning
	 * and error variants below differ only in log level and list.
	 */
	@Override
	public void displayInfo(final String message) throws ServerException
	{
		this.xContext.getLogger().info(message);
		ClientCallbackMock.displayInfoParameterList.add(ClientCallbackParameterPojo.builder().message(message).build());
	}

	/**
	 * Logs at warn level; recorded in displayWarningParameterList only.
	 */
	@Override
	public void displayWarning(final String message) throws ServerException
	{
		this.xContext.getLogger().warn(message);
		ClientCallbackMock.displayWarningParameterList.add(ClientCallbackParameterPojo.builder().message(message).build());
	}

	/**
	 * Logs at error level; recorded in displayErrorParameterList only.
	 */
	@Override
	public void displayError(final String message) throws ServerException
	{
		this.xContext.getLogger().error(message);
		ClientCallbackMock.displayErrorParameterList.add(ClientCallbackParameterPojo.builder().message(message).build());
	}

	/**
	 * Logs with an "[Info Display]: " prefix and records into a list separate from displayInfo's.
	 */
	@Override
	public void displayMessage(String message) throws ServerException
	{
		this.xContext.getLogger().info("[Info Display]: " + message);
		ClientCallbackMock.displayMessageParameterList.add(ClientCallbackParameterPojo.builder().message(message).build());
	}

	/**
	 * Records the label first, then answers from inputDialogResponseQueue. The criteria overload
	 * records into the same list and reads the same queue.
	 */
	@Override
	public String showInputDialog(String label) throws ServerException
	{
		ClientCallbackMock.showInputDialogParameterList.add(ClientCallbackParameterPojo.builder().label(label).build());
		// LinkedList.poll also returns null on an empty queue, so this check only makes the empty
		// case explicit.
		if (ClientCallbackMock.inputDialogResponseQueue.isEmpty())
			return null;
		Object result = ClientCallbackMock.inputDialogResponseQueue.poll();
		// A queued null stays null; any other element becomes its string form. For example, a
		// queued Integer 42 returns "42".
		return result == null ? null : String.valueOf(result);
	}

	public void setOperationComplete()
	{
	}

	/**
	 * Returns the array stored under the exact path, or null when absent. The stored array is
	 * returned as is, so a caller changing it also changes what later reads return.
	 */
	public byte[] readBytes(String filePath) throws ServerException
	{
		ClientCallbackMock.readBytesParameterList.add(ClientCallbackParameterPojo.builder().filePath(filePath).build());
		return ClientCallbackMock.filenameToFileData.get(filePath);
	}

	/**
	 * Throws IllegalStateException without recording the call, so code under test that reaches it
	 * fails the test.
	 */
	public RbInterfaceContext showReportBuilder(RbInterfaceContext rbInterfaceContext, final User user) throws ServerException
	{
		throw new IllegalStateException("Not supported during unit test.");
	}

	/**
	 * Throws IllegalStateException; no PDF bytes are produced.
	 */
	public byte[] getReportBuilderPdf(RbInterfaceContext rbInterfaceContext, User user) throws ServerException
	{
		throw new IllegalStateException("Not supported during unit test.");
	}

	/**
	 * Throws IllegalStateException; no camera image can be queued.
	 */
	public CameraImage getCameraImage(CameraImageCriteria cameraImageCriteria, User user) throws ServerException
	{
		throw new IllegalStateException("Not supported during unit test.");
	}

	/**
	 * Throws IllegalStateException; column picking is not modeled.
	 */
	public List<TableColumn> showDataTypeFieldColumnPicker(String baseDataTypeName, ColumnPickerCriteria criteria, User user) throws ServerException
	{
		throw new IllegalStateException("Not supported during unit test.");
	}

	/**
	 * Only records the bytes and name. Nothing goes into filenameToFileData, so a later readBytes
	 * of the same name does not see these bytes.
	 */
	public void writeBytes(byte[] rawData, String defaultFileName) throws ServerException
	{
		ClientCallbackMock.writeBytesParameterList.add(ClientCallbackParameterPojo.builder().rawData(rawData).defaultFileName(defaultFileName).build());
	}

	/**
	 * Always null, so callers that dereference the result fail with NullPointerException.
	 */
	@Override
	public ClientCallbackRMI getClientCallbackRMI()
	{
		return null;
	}

	/**
	 * Records the bytes, name and requestFileName flag into a list separate from the two-argument
	 * writeBytes.
	 */
	public void writeBytes(byte[] rawData, String defaultFileName, boolean requestFileName) throws ServerException
	{
		ClientCallbackMock.writeBytes_boolean_parameterList.add(
				ClientCallbackParameterPojo.builder().rawData(rawData).defaultFileName(defaultFileName).requestFileName(requestFileName).build());
	}

	/**
	 * Records the call and always reports success; there is no queue to make it return false.
	 */
	public boolean writeBytesReturnStatus(byte[] rawData, String defaultFileName) throws ServerException
	{
		ClientCallbackMock.writeBytesReturnStatusParameterList.add(ClientCallbackParameterPojo.builder().rawData(rawData).defaultFileName(defaultFileName).build());
		return true;
	}

	/**
	 * Records title and extension, then returns the next queued path, or null when none is queued.
	 */
	public String showFileDialog(String title, String extension) throws ServerException
	{
		ClientCallbackMock.showFileDialogParameterList.add(ClientCallbackParameterPojo.builder().title(title).extension(extension).build());
		if (ClientCallbackMock.fileDialogResponseQueue.isEmpty())
			return null;
		return ClientCallbackMock.fileDialogResponseQueue.poll();
	}

	/**
	 * Same pattern as showFileDialog, but each queued element is a whole list of paths, returned
	 * as one response.
	 */
	public List<String> showMultiFileDialog(String title, String extension) throws ServerException
	{
		ClientCallbackMock.showMultiFileDialogParameterList.add(ClientCallbackParameterPojo.builder().title(title).extension(extension).build());
		if (ClientCallbackMock.multiFilesDialogResponseQueue.isEmpty())
			return null;
		return ClientCallbackMock.multiFilesDialogResponseQueue.poll();
	}

	/**
	 * Delegates with the criteria's title and extension. The call is therefore recorded in
	 * showFileDialogParameterList and reads the same queue; the criteria must be non-null.
	 */
	public String showFileDialog(ReadFileDialogCriteria readFileDialogCriteria) throws ServerException
	{
		return showFileDialog(readFileDialogCriteria.getTitle(), readFileDialogCriteria.getExtension());
	}

	/**
	 * Delegates like the single-file criteria overload, sharing its list and queue with the
	 * two-string showMultiFileDialog.
	 */
	public List<String> showMultiFileDialog(ReadFileDialogCriteria readFileDialogCriteria) throws ServerException
	{
		return showMultiFileDialog(readFileDialogCriteria.getTitle(), readFileDialogCriteria.getExtension());
	}

	/**
	 * Records title, items, multiSelect and user. The returned list comes only from the queue and
	 * is not checked against itemList, so a test may queue items that were never offered.
	 */
	@Override
	public List showListDialog(String title, List itemList, boolean multiSelect, User user)
	{
		ClientCallbackMock.showListDialogParameterList.add(ClientCallbackParameterPojo.builder().title(title).itemList(itemList).multiselect(multiSelect).user(user).build());
		if (ClientCallbackMock.listDialogResponseQueue.isEmpty())
			return null;
		return ClientCallbackMock.listDialogResponseQueue.poll();
	}

	/**
	 * Records title and message; an empty queue answers false, i.e. Cancel.
	 */
	public boolean showOkCancelDialog(String title, String message) throws ServerException
	{
		ClientCallbackMock.showOkCancelDialogParameterList.add(ClientCallbackParameterPojo.builder().title(title).message(message).build());
		if (ClientCallbackMock.okCancelResponseQueue.isEmpty())
			return false;
		// The polled Boolean is unboxed here, which is why a queued null throws rather than
		// returning false.
		return ClientCallbackMock.okCancelResponseQueue.poll();
	}

	/**
	 * Records title and message; an empty queue answers false, i.e. No.
	 */
	public boolean showYesNoDialog(String title, String message) throws ServerException
	{
		ClientCallbackMock.showYesNoDialogParameterList.add(ClientCallbackParameterPojo.builder().title(title).message(message).build());
		if (ClientCallbackMock.yesNoResponseQueue.isEmpty())
			return false;
		return ClientCallbackMock.yesNoResponseQueue.poll();
	}

	/**
	 * Ignores isClosable and delegates, so the result is a boxed primitive and is never null, even
	 * though the return type allows it.
	 */
	@Override
	public Boolean showYesNoDialog(String title, String message, boolean isClosable) throws ServerException
	{
		return showYesNoDialog(title, message);
	}

	/**
	 * Records all arguments, then returns the next queued index. For example, with
	 * defaultSelection 2, an empty queue returns 2, a queued 0 returns 0, and a queued null also
	 * returns 2.
	 */
	@Override
	public int showOptionDialog(String title, String message, final String[] buttonList, int defaultSelection) throws ServerException
	{
		ClientCallbackMock.showOptionDialogParameterList.add(
				ClientCallbackParameterPojo.builder().title(title).message(message).buttonList(buttonList).defaultSelection(defaultSelection).build());
		if (ClientCallbackMock.optionDialogResponseQueue.isEmpty())
			return defaultSelection;

		Integer choice = ClientCallbackMock.optionDialogResponseQueue.poll();
		// A null element can be queued because LinkedList accepts nulls, so it must be checked
		// before auto-unboxing into the int result.
		if (null == choice)
			return defaultSelection;
		return choice;
	}

	/**
	 * Shares the recording list and queue with the int overload and does not record isClosable.
	 * Unlike that overload, a queued null comes back as null rather than defaultSelection.
	 */
	public Integer showOptionDialog(String title, String message, final String[] buttonList, int defaultSelection, boolean isClosable) throws ServerException
	{
		ClientCallbackMock.showOptionDialogParameterList.add(
				ClientCallbackParameterPojo.builder().title(title).message(message).buttonList(buttonList).defaultSelection(defaultSelection).build());
		if (ClientCallbackMock.optionDialogResponseQueue.isEmpty())
			return defaultSelection;
		return ClientCallbackMock.optionDialogResponseQueue.poll();
	}

	/**
	 * Records into the DataFieldDefinitions list and returns the next queued field map, or null.
	 */
	public Map<String, Object> showFieldEntryDialog(String title, String message, final DataFieldDefinitions dataFieldDefinitions) throws ServerException
	{
		ClientCallbackMock.showFieldEntryDialog_dataFieldDefinitions_parameterList.add(
				ClientCallbackParameterPojo.builder().title(title).message(message).dataFieldDefinitions(dataFieldDefinitions).build());
		if (ClientCallbackMock.entryFieldMapResponseQueue.isEmpty())
			return null;
		return ClientCallbackMock.entryFieldMapResponseQueue.poll();
	}

	/**
	 * Records into the list named for the deprecated variant, which the five-argument overload
	 * also fills. It returns the next queued field map, or null.
	 */
	@Override
	public Map<String, Object> showFieldEntryDialog(String title, String message, final TemporaryDataType temporaryDataType) throws ServerException
	{
		ClientCallbackMock.showFieldEntryDialog_temporaryDataTypeDeprecated_parameterList.add(
				ClientCallbackParameterPojo.builder().title(title).message(message).temporaryDataType(temporaryDataType).build());
		if (ClientCallbackMock.entryFieldMapResponseQueue.isEmpty())
			return null;
		return ClientCallbackMock.entryFieldMapResponseQueue.poll();
	}

	/**
	 * The only TemporaryDataType field-entry overload that records into
	 * showFieldEntryDialog_temporaryDataType_parameterList, and it records the user as well.
	 */
	@Override
	public Map<String, Object> showFieldEntryDialog(String title, String message, final TemporaryDataType temporaryDataType, User user)
			throws ServerException
	{
		ClientCallbackMock.showFieldEntryDialog_temporaryDataType_parameterList.add(
				ClientCallbackParameterPojo.builder().title(title).message(message).temporaryDataType(temporaryDataType).user(user).build());
		if (ClientCallbackMock.entryFieldMapResponseQueue.isEmpty())
			return null;
		return ClientCallbackMock.entryFieldMapResponseQueue.poll();
	}

	/**
	 * Records defaultValues but not the user, into the same list as the three-argument overload.
	 * The queued map is returned as is, without merging defaultValues into it.
	 */
	public Map<String, Object> showFieldEntryDialog(String title, String message, final TemporaryDataType temporaryDataType,
			final Map<String, Object> defaultValues, User user) throws RemoteException, ServerException
	{
		ClientCallbackMock.showFieldEntryDialog_temporaryDataTypeDeprecated_parameterList.add(
				ClientCallbackParameterPojo.builder().title(title).message(message).temporaryDataType(temporaryDataType).defaultValues(defaultValues).build());
		if (ClientCallbackMock.entryFieldMapResponseQueue.isEmpty())
			return null;
		return ClientCallbackMock.entryFieldMapResponseQueue.poll();
	}

	/**
	 * Records every argument but consults no queue and always returns false, so tests can check
	 * that it was called but cannot change its result.
	 */
	public boolean showFieldEntryDialog(String title, final DataTypeLayout dataTypeLayout, final DataRecord dataRecord, final boolean isEditable,
			final List<String> pluginPathList, User user) throws ServerException
	{
		ClientCallbackMock.showFieldEntryDialog_IDV_parameterList.add(
				ClientCallbackParameterPojo.builder().title(title).dataTypeLayout(dataTypeLayout).dataRecord(dataRecord).isEditable(isEditable).pluginPathList(pluginPathList)
						.user(user).build());
		return false;
	}

	/**
	 * Returns false and records nothing, so no list shows that this overload ran.
	 */
	public boolean showFieldEntryDialog(DataRecord dataRecord, FormDialogCriteria formDialogCriteria, User user) throws ServerException
	{
		return false;
	}

	/**
	 * Records the call with its DataFieldDefinitions, then returns the next queued authentication,
	 * or null.
	 */
	public ESignAuthentication showESignatureDialog(String title, String message, boolean isShowComment, final DataFieldDefinitions dataFieldDefinitions, User user)
			throws ServerException
	{
		ClientCallbackMock.showESignatureDialog_parameterList.add(
				ClientCallbackParameterPojo.builder().title(title).message(message).isShowComment(isShowComment).dataFieldDefinitions(dataFieldDefinitions).user(user).build());
		if (ClientCallbackMock.eSignResponseQueue.isEmpty())
			return null;
		return ClientCallbackMock.eSignResponseQueue.poll();
	}

	/**
	 * Records into its own list but shares eSignResponseQueue with showESignatureDialog.
	 */
	@Override
	public ESignAuthentication showESignDialog(String title, String message, boolean isShowComment, final TemporaryDataType temporaryDataType, User user)
			throws ServerException
	{
		ClientCallbackMock.showESignDialogParameterList.add(
				ClientCallbackParameterPojo.builder().title(title).message(message).isShowComment(isShowComment).temporaryDataType(temporaryDataType).user(user).build());
		if (ClientCallbackMock.eSignResponseQueue.isEmpty())
			return null;
		return ClientCallbackMock.eSignResponseQueue.poll();
	}

	public void displayPopupInfo(final String message) throws ServerException
	{
		// Logs and records the call for assertions.
		ClientCallbackMock.displayPopupInfoParameterList.add(ClientCallbackParameterPojo.builder().message(message).build());
		// The call is recorded before it is logged, so the record is in place even if logging
		// fails.
		this.xContext.getLogger().info("[Toastr Info]: " + message);
	}

	@Override
	public void displayPopup(String title, String message, PopupType popupType)
	{
		// Logs and records the call for assertions. popupType must be non-null because its name is read.
		ClientCallbackMock.displayPopupParameterList.add(ClientCallbackParameterPojo.builder().title(title).message(message).build());
		// popupType is read only for the log line and is not recorded, so tests can check it only
		// through log output.
		this.xContext.getLogger().info("[Toastr " + popupType.name() + "]: " + message);
	}

	/**
	 * Records definitions and default rows, then returns the next queued row list, or null. The
	 * default rows are not returned in place of an empty queue.
	 */
	@Override
	public List<Map<String, Object>> showTableEntryDialog(String title, String message, final DataFieldDefinitions dataFieldDefinitions,
			List<Map<String, Object>> defaultValuesList) throws ServerException
	{
		ClientCallbackMock.showTableEntryDialog_dataFieldDefinition_parameterList.add(
				ClientCallbackParameterPojo.builder().title(title).message(message).dataFieldDefinitions(dataFieldDefinitions).defaultValuesList(defaultValuesList).build());
		if (ClientCallbackMock.tableEntryDialogResponseQueue.isEmpty())
			return null;
		return ClientCallbackMock.tableEntryDialogResponseQueue.poll();
	}

	/**
	 * Records into the TemporaryDataType table list, which the criteria overload also fills.
	 */
	@Override
	public List<Map<String, Object>> showTableEntryDialog(String title, String message, final TemporaryDataType temporaryDataType,
			List<Map<String, Object>> defaultValuesList) throws ServerException
	{
		ClientCallbackMock.showTableEntryDialog_temporaryDataType_parameterList.add(
				ClientCallbackParameterPojo.builder().title(title).message(message).temporaryDataType(temporaryDataType).defaultValuesList(defaultValuesList).build());
		if (ClientCallbackMock.tableEntryDialogResponseQueue.isEmpty())
			return null;
		return ClientCallbackMock.tableEntryDialogResponseQueue.poll();
	}

	/**
	 * Builds the same kind of record as the TemporaryDataType overload from the criteria's
	 * message, data type and table rows. Criteria and its table data must be non-null, because
	 * both are dereferenced before the queue is read.
	 */
	public List<Map<String, Object>> showTableEntryDialog(String title, TableDialogCriteria criteria) throws RemoteException, ServerException
	{
		ClientCallbackMock.showTableEntryDialog_temporaryDataType_parameterList.add(
				ClientCallbackParameterPojo.builder().title(title).message(criteria.getMessage()).temporaryDataType(criteria.getDataType()).defaultValuesList(criteria.getTableData().getFieldMapList()).build());
		if (ClientCallbackMock.tableEntryDialogResponseQueue.isEmpty())
			return null;
		return ClientCallbackMock.tableEntryDialogResponseQueue.poll();
	}

	/**
	 * Records name and transfer object. An empty queue yields a new PluginResult(false) on each
	 * call, so callers always get a non-null result.
	 */
	@Override
	public PluginResult showClientPluginDialog(String clientPluginName, ClientPluginTransferObject userObject) throws ServerException
	{
		ClientCallbackMock.showClientPluginDialogParameterList.add(ClientCallbackParameterPojo.builder().clientPluginName(clientPluginName).userObject(userObject).build());
		if (ClientCallbackMock.clientPluginResultQueue.isEmpty())
			return new PluginResult(false);

		return ClientCallbackMock.clientPluginResultQueue.poll();
	}

	/**
	 * Records data type, message and user, then returns the next queued record list, or null.
	 */
	public List<DataRecord> showInputSelectionDialog(String dataType, String message, User user) throws ServerException
	{
		ClientCallbackMock.showInputSelectionDialogParameterList.add(ClientCallbackParameterPojo.builder().dataType(dataType).message(message).user(user).build());
		if (ClientCallbackMock.inputSelectionDialogResponseQueue.isEmpty())
			return null;
		return ClientCallbackMock.inputSelectionDialogResponseQueue.poll();
	}

	/**
	 * Records into its own list, including the SearchCriteria, but shares the response queue with
	 * the overload without search criteria.
	 */
	public List<DataRecord> showInputSelectionDialog(String dataType, String message, SearchCriteria searchCriteria, User user) throws ServerException
	{
		ClientCallbackMock.showInputSelectionDialog_searchParameter_parameterList.add(
				ClientCallbackParameterPojo.builder().dataType(dataType).message(message).searchCriteria(searchCriteria).user(user).build());
		if (ClientCallbackMock.inputSelectionDialogResponseQueue.isEmpty())
			return null;
		return ClientCallbackMock.inputSelectionDialogResponseQueue.poll();
	}

	/**
	 * Records the offered rows and definitions; the queued selection is returned without checking
	 * that it came from the offered rows.
	 */
	public List<Map<String, Object>> showDataRecordSelectionDialog(List<Map<String, Object>> records, DataFieldDefinitions dataFieldDefinitions, String message, User user)
			throws ServerException
	{
		ClientCallbackMock.showDataRecordSelectionDialog_dataFieldDefinitions_parameterList.add(
				ClientCallbackParameterPojo.builder().records(records).dataFieldDefinitions(dataFieldDefinitions).message(message).user(user).build());
		if (ClientCallbackMock.dataRecordSelectionDialogResponseQueue.isEmpty())
			return null;
		return ClientCallbackMock.dataRecordSelectionDialogResponseQueue.poll();
	}

	/**
	 * Records into the TemporaryDataType list, which the criteria overload reaches by delegation.
	 */
	@Override
	public List<Map<String, Object>> showDataRecordSelectionDialog(List<Map<String, Object>> records, TemporaryDataType temporaryDataType, String message, User user)
			throws ServerException
	{
		ClientCallbackMock.showDataRecordSelectionDialog_temporaryDataType_parameterList.add(
				ClientCallbackParameterPojo.builder().records(records).temporaryDataType(temporaryDataType).message(message).user(user).build());
		if (ClientCallbackMock.dataRecordSelectionDialogResponseQueue.isEmpty())
			return null;
		return ClientCallbackMock.dataRecordSelectionDialogResponseQueue.poll();
	}

	/**
	 * Delegates with the criteria's records and data type. The call therefore lands in the
	 * TemporaryDataType list and reads the same queue; criteria must be non-null.
	 */
	public List<Map<String, Object>> showDataRecordSelectionDialog(String message, DataRecordSelectionCriteria criteria, User user) throws ServerException
	{
		return showDataRecordSelectionDialog(criteria.getRecords(), criteria.getTemporaryDataType(), message, user);
	}

	/**
	 * Records title and user and answers from elnHierarchyDialogResponseQueue, or null when empty.
	 */
	public DataRecord showElnHierarchyDialog(String title, User user) throws ServerException
	{
		ClientCallbackMock.showElnHierarchyDialogParameterList.add(ClientCallbackParameterPojo.builder().title(title).user(user).build());
		if (ClientCallbackMock.elnHierarchyDialogResponseQueue.isEmpty())
			return null;
		return ClientCallbackMock.elnHierarchyDialogResponseQueue.poll();
	}

	/**
	 * Records the criteria as well and answers from its own queue, separate from the two-argument
	 * overload.
	 */
	public DataRecord showElnHierarchyDialog(String title, ElnHierarchyCriteria elnHierarchyCriteria, User user) throws RemoteException, ServerException
	{
		ClientCallbackMock.showElnHierarchyCriteriaDialogParameterList.add(ClientCallbackParameterPojo.builder().title(title).user(user).elnHierarchyCriteria(elnHierarchyCriteria).build());
		if (ClientCallbackMock.elnHierarchyCriteriaDialogResponseQueue.isEmpty())
			return null;
		return ClientCallbackMock.elnHierarchyCriteriaDialogResponseQueue.poll();
	}

	/**
	 * Returns the static clientURL, which a test may reassign and purge does not restore.
	 */
	@Override
	public String getClientRootURL()
	{
		return ClientCallbackMock.clientURL;
	}

	/**
	 * Records the context string in the filePath field, then returns the stream registered under
	 * it, or null. A null context throws from the ConcurrentHashMap lookup.
	 */
	public RemoteOutputStream openClientPluginOutputStream(String context) throws RemoteException, ServerException
	{
		ClientCallbackMock.clientCallbackOutputStreamList.add(ClientCallbackParameterPojo.builder().filePath(context).build());
		return ClientCallbackMock.clientCallbackToOutputStream.get(context);
	}

	/**
	 * Records the path and returns the stream registered in filenameToInputStream, or null when
	 * none is registered.
	 */
	@Override
	public RemoteInputStream openFileInputStream(String filePath) throws RemoteException, ServerException
	{
		ClientCallbackMock.openFileInputStreamList.add(ClientCallbackParameterPojo.builder().filePath(filePath).build());
		return ClientCallbackMock.filenameToInputStream.get(filePath);
	}

	/**
	 * Looks up filenameToOuputStream by the default file name. The recording list is shared with
	 * the criteria overload.
	 */
	@Override
	public RemoteOutputStream openFileOutputStream(String defaultFileName) throws RemoteException, ServerException
	{
		ClientCallbackMock.openFileOutputStreamList.add(ClientCallbackParameterPojo.builder().filePath(defaultFileName).build());
		return ClientCallbackMock.filenameToOuputStream.get(defaultFileName);
	}

	/**
	 * Same lookup as the one-argument overload. The requestFileName flag is recorded but does not
	 * change which stream is returned.
	 */
	public RemoteOutputStream openFileOutputStream(String defaultFileName, boolean requestFileName) throws RemoteException, ServerException
	{
		ClientCallbackMock.openFileOutputStream_booleanList.add(ClientCallbackParameterPojo.builder().filePath(defaultFileName).requestFileName(requestFileName).build());
		return ClientCallbackMock.filenameToOuputStream.get(defaultFileName);
	}

	/**
	 * Uses the criteria's default file name both for the record and for the lookup, so it answers
	 * exactly like the one-argument overload with that name.
	 */
	public RemoteOutputStream openFileOutputStream(OpenFileOutputStreamCriteria criteria) throws RemoteException, ServerException
	{
		ClientCallbackMock.openFileOutputStreamList.add(ClientCallbackParameterPojo.builder().filePath(criteria.getDefaultFileName()).build());
		return ClientCallbackMock.filenameToOuputStream.get(criteria.getDefaultFileName());
	}

	/**
	 * Throws IllegalStateException; the criteria-based report builder is not modeled either.
	 */
	public RbInterfaceResponse showReportBuilder(RbInterfaceCriteria criteria, User user) throws RemoteException, ServerException
	{
		throw new IllegalStateException("Not supported during unit test.");
	}

	/**
	 * Delegates to the raw overload with the criteria's items and multiSelect flag. Because of
	 * erasure, a queued list holding the wrong element type fails only where the caller uses an
	 * element.
	 */
	@Override
	public <T> List<T> showListDialog(String title, ShowListDialogCriteria<T> listDialogCriteria, User user) throws RemoteException, ServerException
	{
		return showListDialog(title, listDialogCriteria.getItemList(), listDialogCriteria.isMultiSelect(), user);
	}

	/**
	 * Records title, message and field definition into the same list as the label overload, whose
	 * records carry a label instead.
	 */
	public InputDialogResult showInputDialog(InputDialogCriteria inputDialogCriteria) throws RemoteException, ServerException
	{
		ClientCallbackMock.showInputDialogParameterList.add(
				ClientCallbackParameterPojo.builder().title(inputDialogCriteria.getTitle()).message(inputDialogCriteria.getMessage())
						.fieldDefinition(inputDialogCriteria.getFieldDefinition()).build());
		if (ClientCallbackMock.inputDialogResponseQueue.isEmpty())
			return null;
		// A queued null still yields a non-null InputDialogResult wrapping null; only an empty
		// queue makes this method return null.
		return new InputDialogResult(ClientCallbackMock.inputDialogResponseQueue.poll());
	}

	/**
	 * Throws IllegalStateException; formula editing is not modeled.
	 */
	public String showFormulaEditorDialog(final String title, final FormulaEditorCriteria criteria) throws RemoteException, ServerException
	{
		throw new IllegalStateException("Not supported during unit test.");
	}

	/**
	 * Throws IllegalStateException; template experiment selection is not modeled.
	 */
	public TemplateExperimentInfo showTemplateExperimentSelectionDialog(final String title, final TemplateExperimentSelectionCriteria criteria, User user)
			throws RemoteException, ServerException
	{
		throw new IllegalStateException("Not supported during unit test.");
	}

}
