/*
 * Implements the user-dialog helpers by handing each request to the inherited client callback and,
 * for record-based dialogs, to the data management server's type definitions. When no temporary
 * data type is given, one is built from the first record's data type. The single-selection record
 * dialog and the number input dialog loop, appending an HTML or text error to the message, until
 * they get valid input or the user cancels. Sorting builds a comparator chain from the data type's
 * default-sort fields. The get-or-prompt methods skip the dialog when fewer than two items are
 * supplied.
 */
package com.renlavex.sapio.commons.exemplar.callback;

import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.fielddefinition.SortDirection;
import com.renlavex.api.datatype.fielddefinition.VeloxBooleanFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxDateFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxNumericFieldDefinition;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.comparator.AlphaIntegerStringComparator;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.util.RecordModelUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.comparators.ComparatorChain;
import org.apache.commons.lang3.math.NumberUtils;

class ClientCallbackUtilsImpl extends ManagerBase implements ClientCallbackUtils {

    @IgnoreAccessRestriction
    private ClientCallbackUtilsImpl(ExemplarContext exemplarContext) {
        // The record selection dialog reads the data management server and user directly from this
        // context, so it must be set before any dialog is shown.
        this.setExemplarContext(exemplarContext);
    }

    @Override
    public <T extends RecordModel> boolean showFieldEntryDialog(T record, String title, String message, TemporaryDataType temporaryDataType) throws ServerException, RemoteException {
        // A supplied temporary type is not copied: the loop below overwrites the default values of
        // its field definitions with this record's values.
        if (temporaryDataType == null) {
            String dataTypeName = record.getDataTypeName();
            temporaryDataType = dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition(dataTypeName).getTemporaryDataType(user);
        }
        //Pre-fill the dialog with the record's current field values.
        for (VeloxFieldDefinition<?> def : temporaryDataType.getVeloxFieldDefinitionList()) {
            // Date values are read as Long milliseconds; a null date leaves the definition's
            // previous default in place, whereas any other field gets its null value written as
            // the default.
            if (def instanceof VeloxDateFieldDefinition) {
                //Date defaults are passed as their millisecond value in string form.
                Long value = (Long) record.getField(def.getDataFieldName());
                if (value != null) {
                    ((VeloxDateFieldDefinition) def).setDefaultValue(Long.toString(value));
                }
            } else {
                def.setDefaultValue(record.getField(def.getDataFieldName()));
            }
        }
        Map<String, Object> fieldMap = clientCallback.showFieldEntryDialog(title, message, temporaryDataType, user);
        // A null map means the dialog was cancelled, and the record's fields stay untouched.
        if (fieldMap == null) {
            return false;
        }
        record.setFields(fieldMap);
        return true;

    }

    @Override
    public <T> List<T> showListDialog(String title, List<? extends T> itemList, boolean multiSelect) throws RemoteException, ServerException {
        return clientCallback.showListDialog(title, itemList, multiSelect, user);
    }

    @Override
    public void showOkDialog(String title, String message) throws ServerException, RemoteException {
        // A single "OK" option, with index 0 as the preselected button; the chosen option is not
        // returned.
        clientCallback.showOptionDialog(title, message, new String[]{"OK"}, 0);
    }

    @Override
    public <T extends RecordModel> T showSingleSelectionDataRecordSelectionDialog(List<T> records, String message, boolean defaultSort) throws ServerException, RemoteException {
        // Passing a null type makes the overload derive it from the first record's data type.
        return this.showSingleSelectionDataRecordSelectionDialog(records, null, message, defaultSort);
    }

    @Override
    public <T extends RecordModel> T showSingleSelectionDataRecordSelectionDialog(List<T> records, TemporaryDataType temporaryDataType, String message, boolean defaultSort) throws ServerException, RemoteException {
        T selectedRecord = null;
        String error = "";
        // The sort works on a copy so the caller's list keeps its order; the selected record is
        // later looked up in the original list by record id.
        List<T> recordsCopy = new ArrayList<>(records);
        if (defaultSort) {
            this.sortRecordListByDefaultSorting(recordsCopy);
        }
        if (temporaryDataType == null) {
            // An empty list throws here. Sorting an empty copy just returns, so it does not hit
            // this first.
            String dataTypeName = IterableUtil.getFirstOrThrow(records, () -> new IllegalArgumentException("Unexpected empty list of records.")).getDataTypeName();
            temporaryDataType = this.exemplarContext.getDataMgmtServer().getDataTypeManager(this.exemplarContext.getUser()).getDataTypeDefinition(dataTypeName).getTemporaryDataType(this.exemplarContext.getUser());
        }
        do {
            //Display the record-selection dialog to the user. This returns a list of maps containing the selected fields and values.
            List<Map<String, Object>> recordSelection = clientCallback.showDataRecordSelectionDialog(RecordModelUtil.getClonedFieldsList(recordsCopy), temporaryDataType, message + error, user);
            // Null means cancel and ends the loop at once; an empty selection instead re-prompts.
            if (recordSelection == null) {
                return null;
            }
            if (IterableUtil.isBlank(recordSelection)) {
                error = "<p><span style=\"color: #ff0000;\">Please select a record.</span></p>";
            } else if (recordSelection.size() > 1) {
                error = "<p><span style=\"color: #ff0000;\">Please select only one record.</span></p>";
            } else {
                Map<String, Object> selectedRecordMap = IterableUtil.getFirstOrThrow(recordSelection, () -> new IllegalStateException("Unable to determine selected record."));
                // A selected id with no matching record throws rather than re-prompting, so the
                // loop ends either with a record or an exception.
                Long selectedRecordId = (Long) selectedRecordMap.get("RecordId");
                selectedRecord = records.stream().filter(record -> Objects.equals(selectedRecordId, record.getRecordId())).findFirst().orElse(null);
                if (selectedRecord == null) {
                    throw new IllegalStateException("Unable to determine selected record.");
                }
            }
        } while (selectedRecord == null);

        return selectedRecord;
    }

    @Override
    public <T extends RecordModel> void sortRecordListByDefaultSorting(List<T> records) throws RemoteException, ServerException {
        // An empty list is left as is, since no data type can be read from it.
        RecordModel first = IterableUtil.getFirstOrNull(records);
        if (first == null) {
            return;
        }

        String dataTypeName = first.getDataTypeName();
        //Fields that take part in the data type's default sort, in their sort order.
        List<VeloxFieldDefinition<?>> orderedSortFields = this.dataMgmtServer.getDataTypeManager(this.user).getDataTypeDefinition(dataTypeName).getVeloxFieldDefinitionMap(this.user)
                .values().stream().filter(def -> def.getSortOrder() > -1).sorted(Comparator.comparingInt(VeloxFieldDefinition::getSortOrder)).collect(Collectors.toList());
        if (orderedSortFields.isEmpty()) {
            return;
        }
        Comparator<String> stringComparator = AlphaIntegerStringComparator.ALPHA_INTEGER;
        @SuppressWarnings({"unchecked", "rawtypes"})
        ComparatorChain<T> comparator = new ComparatorChain();
        for (VeloxFieldDefinition<?> field : orderedSortFields) {
            // The descending flag reverses only this field's comparator, not the whole chain.
            boolean reverse = field.getSortDirection().equals(SortDirection.Descending);
            if (field instanceof VeloxBooleanFieldDefinition) {
                // Booleans are ranked true=0, false=1, null=2, so an ascending sort lists true,
                // then false, then empty values.
                comparator.addComparator(Comparator.comparing(rec -> {
                    Boolean value = (Boolean) rec.getField(field.getDataFieldName());
                    if (value == null) {
                        return 2;
                    } else if (Boolean.FALSE.equals(value)) {
                        return 1;
                    } else {
                        return 0;
                    }
                }), reverse);
            } else if (field instanceof VeloxNumericFieldDefinition || field instanceof VeloxDateFieldDefinition) {
                comparator.addComparator(Comparator.comparing(rec -> (Number) rec.getField(field.getDataFieldName()), this.numberComparator), reverse);
            } else {
                // Other field types are compared as text; a null value becomes the string "null"
                // and is ordered as that text.
                comparator.addComparator(Comparator.comparing(rec -> Objects.toString(rec.getField(field.getDataFieldName())), stringComparator), reverse);
            }
        }
        // Sorts the caller's list in place.
        records.sort(comparator);
    }

    /**
     * Nulls sort before any number. Pairs of different boxed types, such as Integer against Long,
     * and types not listed here compare as equal, leaving the order to the next field in the
     * chain.
     */
    private Comparator<Number> numberComparator = (o1, o2) -> {
        if (o1 == null) {
            if (o2 == null) {
                return 0;
            } else {
                return -1;
            }
        } else if (o2 == null) {
            return 1;
        }

        if (o1 instanceof Integer && o2 instanceof Integer) {
            return Integer.compare((Integer) o1, (Integer) o2);
        } else if (o1 instanceof Long && o2 instanceof Long) {
            return Long.compare((Long) o1, (Long) o2);
        } else if (o1 instanceof Short && o2 instanceof Short) {
            return Short.compare((Short) o1, (Short) o2);
        } else if (o1 instanceof Double && o2 instanceof Double) {
            return Double.compare((Double) o1, (Double) o2);
        } else {
            return 0;
        }
    };

    @Override
    public Integer showNumberInputDialog(String label, Integer minimumInput, Integer maximumInput) throws ServerException, RemoteException {
        // Equal bounds are allowed and accept exactly one value; a null bound fails with a
        // NullPointerException when unboxed.
        if (maximumInput < minimumInput) {
            throw new IllegalArgumentException("Maximum Input cannot be less than Minimum Input");
        }

        String error = "";
        boolean userCancelled = false;
        do {
            // The label is shown again with the latest error message appended.
            String userInput = clientCallback.showInputDialog(label + error);
            if (userInput == null) {
                userCancelled = true;
            } else if (NumberUtils.isDigits(userInput.startsWith("-") ? userInput.substring(1) : userInput)) {
                // Digit strings beyond the int range, such as "99999999999", pass the digit check
                // but fail parsing here.
                try {
                    Integer userInteger = Integer.parseInt(userInput);
                    if (minimumInput <= userInteger && userInteger <= maximumInput) {
                        return userInteger;
                    } else {
                        // With bounds 1 and 10, an input of 0 gives " Input must be equal to or
                        // above 1." and 11 gives " Input must be equal to or below 10."
                        error = minimumInput > userInteger ? " Input must be equal to or above " + minimumInput + "." : " Input must be equal to or below " + maximumInput + ".";
                    }
                } catch (NumberFormatException e) {
                    error = " Input must be a valid integer.";
                }
            } else {
                error = " Input must be an integer value.";
            }
        } while (!userCancelled);

        // Reached only after the user cancels.
        return null;
    }

    @Override
    public <T extends RecordModel> T getRecordOrPromptUser(Collection<T> records, String message) throws ServerException, RemoteException, IllegalArgumentException {
        return this.getRecordOrPromptUser(records, message, null);
    }

    @Override
    public <T extends RecordModel> T getRecordOrPromptUser(Collection<T> records, String message, TemporaryDataType temporaryDataType) throws ServerException, RemoteException, IllegalArgumentException {
        // A null collection and an empty one both end in IllegalArgumentException; a single record
        // is returned without showing a dialog.
        if (records == null) {
            throw new IllegalArgumentException("Record list cannot be empty.");
        } else if (records.size() < 2) {
            return IterableUtil.getFirstOrThrow(records, () -> new IllegalArgumentException("Record list cannot be empty."));
        }

        // Two or more records go to the single-selection dialog, always sorted by the data type's
        // default sort.
        return this.showSingleSelectionDataRecordSelectionDialog(new ArrayList<>(records), temporaryDataType, message, true);
    }

    @Override
    public <T> T getOneOrPromptUser(Collection<? extends T> collection, String title) throws RemoteException, ServerException {
        // Unlike the record variant, an empty collection returns null here, and only null throws.
        if (collection == null) {
            throw new IllegalArgumentException("Value list cannot be empty.");
        } else if (collection.size() < 2) {
            return IterableUtil.getFirstOrNull(collection);
        }

        // A single-select list dialog; the first entry of the returned selection is the result.
        return IterableUtil.getFirstOrNull(this.showListDialog(title, new ArrayList<>(collection), false));
    }
}
