package com.renlavex.sapio.commons.exemplar.callback;

import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.singleton.DefaultSingletonClass;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

/**
 * User-interaction helper utilities.
 */
@DefaultSingletonClass(ClientCallbackUtilsImpl.class)
public interface ClientCallbackUtils {
    /**
     * Shows a field entry dialog. Useful for editing or creating a RecordModel object.
     *
     * @param <T> Any RecordModel class.
     * @param record Target RecordModel object.
     * @param title Dialog's title.
     * @param message Dialog's message.
     * @param temporaryDataType Optional temporary data type. May be null.
     * @return True if OK was clicked. False if Cancel or 'X' was clicked.
     * @throws ServerException Thrown by DataMgmtServer.
     * @throws RemoteException Thrown by Java.
     */
    <T extends RecordModel> boolean showFieldEntryDialog(T record,
                                                         String title,
                                                         String message,
                                                         TemporaryDataType temporaryDataType) throws ServerException, RemoteException;

    /**
     * Displays a ListDialog, which allows a user to select an object.
     *
     * @param <T> Type of objects to display on the list-dialog.
     * @param title Dialog's title.
     * @param itemList List of objects to display.
     * @param multiSelect True if a multi selection dialog. False if just one selection.
     * @return List of objects that were selected, or null if Cancel or 'X' was clicked.
     * @throws RemoteException Thrown by Java.
     * @throws ServerException Thrown by DataMgmtServer.
     */
    <T> List<T> showListDialog(String title, List<? extends T> itemList, boolean multiSelect) throws RemoteException, ServerException;

    /**
     * Shows a simple dialog box with an OK button.
     *
     * @param title Dialog's title.
     * @param message Dialog's message.
     * @throws ServerException Thrown by DataMgmtServer.
     * @throws RemoteException Thrown by Java.
     */
    void showOkDialog(String title, String message) throws ServerException, RemoteException;

    /**
     * Shows the default single selection record selection dialog for the supplied list of records.
     * <p>
     * If no TemporaryDataType is supplied, the first object in the list will be used to generate one based off of that data type.
     *
     * @param records List of RecordModel objects to allow the user to select one from.
     * @param message Dialog's message. May include HTML.
     * @param defaultSort True if should sort records by data type's default sort. False if should not. Can be performed using sortRecordListByDefaultSorting(records) as well.
     * @return The RecordModel that was selected or null if canceled.
     * @throws ServerException Thrown by DataMgmtServer.
     * @throws RemoteException Thrown by Java.
     */
    <T extends RecordModel> T showSingleSelectionDataRecordSelectionDialog(List<T> records, String message, boolean defaultSort) throws ServerException, RemoteException;

    /**
     * Shows a single selection record selection dialog for the supplied list of records.
     * <p>
     * If no TemporaryDataType is supplied, the first object in the list will be used to generate one based off of that data type.
     *
     * @param records List of RecordModel objects to allow the user to select one from.
     * @param temporaryDataType Optional temporary data type. May be null.
     * @param message Dialog's message. May include HTML.
     * @param defaultSort True if should sort records by data type's default sort. False if should not. Can be performed using sortRecordListByDefaultSorting(records) as well.
     * @return The RecordModel that was selected or null if canceled.
     * @throws ServerException
     * @throws RemoteException
     */
    <T extends RecordModel> T showSingleSelectionDataRecordSelectionDialog(List<T> records, TemporaryDataType temporaryDataType, String message, boolean defaultSort) throws ServerException, RemoteException;

    /**
     * Sorts the supplied list of RecordModel objects by using the underlying data type definition's default-sort. Reverse sort true/false is supported.
     *
     * @param records Objects to sort.
     * @throws RemoteException Thrown by Java.
     * @throws ServerException Thrown by DataMgmtServer.
     */
    <T extends RecordModel> void sortRecordListByDefaultSorting(List<T> records) throws RemoteException, ServerException;

    /**
     * Shows a number input dialog. The minimum and maximum input must be same value or minimum input must be smaller than maximum input.
     *
     * @param label Label of the dialog.
     * @param minimumInput The smallest allowable number the user can enter. If user enters a number below this value, they will be prompted to enter an allowable number.
     * @param maximumInput The largest allowable number the user can enter. If user enters a number above this value, they will be prompted to enter an allowable number.
     * @return Integer entered by user. Null if user pressed "Cancel" or "x".
     * @throws ServerException Thrown by DataMgmtServer.
     * @throws RemoteException Thrown by Java.
     * @throws IllegalArgumentException if maximumInput is less than minimumInput.
     */
    Integer showNumberInputDialog(String label, Integer minimumInput, Integer maximumInput) throws ServerException, RemoteException;

    /**
     * Returns the first object in the collection. If more objects exist, the user is prompted to select one of the objects to be returned.
     *
     * @param <T> Type of object that exists in the collection.
     * @param records Collection of objects.
     * @param message Dialog's message. May include HTML.
     * @return The first object in the collection. If more objects exist, the value selected by the user. Null if dialog is canceled.
     * @throws ServerException Thrown by DataMgmtServer.
     * @throws RemoteException Thrown by Java.
     * @throws IllegalArgumentException if the collection is empty.
     */
    <T extends RecordModel> T getRecordOrPromptUser(Collection<T> records, String message) throws ServerException, RemoteException, IllegalArgumentException;

    /**
     * Returns the first object in the collection. If more objects exist, the user is prompted to select one of the objects to be returned.
     *
     * @param <T> Type of object that exists in the collection.
     * @param records Collection of objects.
     * @param message Dialog's message. May include HTML.
     * @param temporaryDataType Optional temporary data type. May be null.
     * @return The first object in the collection. If more objects exist, the value selected by the user. Null if dialog canceled.
     * @throws ServerException Thrown by DataMgmtServer.
     * @throws RemoteException Thrown by Java.
     * @throws IllegalArgumentException if the collection is empty.
     */
    <T extends RecordModel> T getRecordOrPromptUser(Collection<T> records,
                                                    String message,
                                                    TemporaryDataType temporaryDataType) throws ServerException, RemoteException, IllegalArgumentException;

    /**
     * Returns the first object in the collection. If more objects exist, the user is prompted to select one of the objects to be returned.
     *
     * @param <T> Type of object that exists in the collection.
     * @param collection Collection of objects.
     * @param title Dialog's title
     * @return The first object in the collection, or null if the collection is empty. If more objects exist, the value selected by the user. Null if dialog is canceled.
     * @throws ServerException Thrown by DataMgmtServer.
     * @throws RemoteException Thrown by Java.
     * @throws IllegalArgumentException if the collection is null.
     */
    <T> T getOneOrPromptUser(Collection<? extends T> collection, String title) throws RemoteException, ServerException;

}
