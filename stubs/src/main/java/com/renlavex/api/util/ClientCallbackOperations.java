// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.util;

import com.renlavex.api.datafielddefinition.DataFieldDefinitions;
import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.io.RemoteInputStream;
import com.renlavex.api.io.RemoteOutputStream;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.user.ESignAuthentication;
import com.renlavex.api.user.User;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Talks to the client of the current request: progress, messages and dialogs.
 */
public interface ClientCallbackOperations {

    void updateStatus(String message, double percentComplete) throws ServerException;

    void updateMessage(String message) throws ServerException;

    void updatePercentComplete(double percentComplete) throws ServerException;

    boolean isAborted();

    void displayInfo(String message) throws ServerException;

    void displayWarning(String message) throws ServerException;

    void displayError(String message) throws ServerException;

    void displayMessage(String message) throws ServerException;

    void displayPopup(String title, String message, PopupType popupType);

    String showInputDialog(String label) throws ServerException;

    ClientCallbackRMI getClientCallbackRMI();

    String getClientRootURL();

    <T> List<T> showListDialog(String title, List<? extends T> itemList, boolean multiSelect, User user);

    <T> List<T> showListDialog(String title, ShowListDialogCriteria<T> listDialogCriteria, User user)
            throws RemoteException, ServerException;

    Boolean showYesNoDialog(String title, String message, boolean isClosable) throws ServerException;

    int showOptionDialog(String title, String message, String[] buttonList, int defaultSelection) throws ServerException;

    Map<String, Object> showFieldEntryDialog(String title, String message, TemporaryDataType temporaryDataType)
            throws ServerException;

    Map<String, Object> showFieldEntryDialog(String title, String message, TemporaryDataType temporaryDataType, User user)
            throws ServerException;

    ESignAuthentication showESignDialog(String title, String message, boolean isShowComment,
            TemporaryDataType temporaryDataType, User user) throws ServerException;

    List<Map<String, Object>> showTableEntryDialog(String title, String message, DataFieldDefinitions dataFieldDefinitions,
            List<Map<String, Object>> defaultValuesList) throws ServerException;

    List<Map<String, Object>> showTableEntryDialog(String title, String message, TemporaryDataType temporaryDataType,
            List<Map<String, Object>> defaultValuesList) throws ServerException;

    PluginResult showClientPluginDialog(String clientPluginName, ClientPluginTransferObject userObject) throws ServerException;

    List<Map<String, Object>> showDataRecordSelectionDialog(List<Map<String, Object>> records,
            TemporaryDataType temporaryDataType, String message, User user) throws ServerException;

    RemoteInputStream openFileInputStream(String filePath) throws RemoteException, ServerException;

    RemoteOutputStream openFileOutputStream(String defaultFileName) throws RemoteException, ServerException;
}
