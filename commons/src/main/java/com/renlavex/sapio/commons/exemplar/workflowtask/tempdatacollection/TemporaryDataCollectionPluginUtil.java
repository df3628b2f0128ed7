package com.renlavex.sapio.commons.exemplar.workflowtask.tempdatacollection;

import com.renlavex.api.datafielddefinition.DataFieldDefinitions;
import com.renlavex.api.plugin.PluginResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.SerializationUtils;

/**
 * Contains all of the methods needed to transfer data back and forth.
 *
 */
public final class TemporaryDataCollectionPluginUtil {

  /**
   * Provides a successful plugin result for the getInitialDataFields(), the
   * Object is a list of length two where the first element is the
   * DataFieldDefinitions and the second element is the
   * List<Map<String,Object>> of fields. The list will be in order according
   * to the DataFieldDefinitions.
   *
   * @param tempDefs
   *          temporary data fields definition that will be returned and used
   *          in the submitTask.
   * @param temporaryFieldMapList
   *          list of all of the fields in the table(s) returned and used in
   *          the submitTask.
   * @return PluginResult for adding in a temporary field.
   */
  public static PluginResult createSuccessfulPluginResultForEntry(final DataFieldDefinitions tempDefs,
                                                                  final List<Map<String, Object>> temporaryFieldMapList) {
    // Positions are fixed: index 0 holds the definitions and index 1 holds the field maps. The
    // submit-task getters read by these indexes.
    final List<Object> ret = new ArrayList<Object>(2);
    ret.add(tempDefs);
    ret.add(temporaryFieldMapList);
    return new PluginResult(true, ret);
  }

  /**
   * Provides a successful plugin result for the toolbar button plugin case,
   * that will return all the fields in the table(s).
   *
   * @param allFieldsInParentTable
   *          list of all of the fields in the table(s).
   * @return PluginResult for adding in a temporary field.
   */
  public static PluginResult createSuccessfulPluginResultForDataTypeCollectionToolbar(final List<Map<String, Object>> allFieldsInParentTable) {
    // This result carries a single element: the field map list at index 0.
    final List<Object> ret = new ArrayList<Object>(1);
    ret.add(allFieldsInParentTable);
    return new PluginResult(true, ret);
  }

  /**
   * method to convert the userObject to a DataFieldDefinitions object. as
   * given in the createSuccessfulPluginResultForEntry method above
   *
   * @param userObject
   *          - Generic object representing the arbitrary temporary data
   *          fields.
   * @return temporary data fields definition
   */
  @SuppressWarnings("unchecked")
  public static DataFieldDefinitions getDataFieldDefinitionsForSubmitTask(final Object userObject) {
    // userObject must be a List shaped like the entry result. Anything else fails with
    // ClassCastException, and a shorter list fails with IndexOutOfBoundsException.
    final List<Object> objs = (List<Object>) userObject;
    // SerializationUtils.clone makes a deep copy through serialization, so edits to the returned
    // definitions do not reach the object held in userObject.
    return SerializationUtils.clone((DataFieldDefinitions) objs.get(0));
  }

  /**
   * method to convert the userObject to a List<Map<String,Object>> object. as
   * given in the createSuccessfulPluginResultForEntry method above
   *
   * @param userObject
   *          Generic object representing the fields associated with the
   *          temporary data fields.
   * @return List of the fields for the temporary data fields
   */
  @SuppressWarnings("unchecked")
  public static List<Map<String, Object>> getFieldMapListForSubmitTask(final Object userObject) {
    final List<Object> objs = (List<Object>) userObject;
    // The view rejects add and remove with UnsupportedOperationException. The maps inside are
    // still mutable, and the view reflects later changes to the underlying list.
    return Collections.unmodifiableList((List<Map<String, Object>>) objs.get(1));
  }

  /**
   * method to convert the userObject to a DataFieldDefinitions object. as
   * given in the createSuccessfulPluginResultForEntry method above
   *
   * @param userObject
   *          - Generic object representing the arbitrary temporary data
   *          fields.
   * @return temporary data fields definition
   */
  @SuppressWarnings("unchecked")
  public static DataFieldDefinitions getDataFieldDefinitionsForToolbarButton(final Object userObject) {
    final List<Object> objs = (List<Object>) userObject;
    // Deep copy, as in the submit-task variant, so callers can edit the result freely.
    return SerializationUtils.clone((DataFieldDefinitions) objs.get(0));
  }

  /**
   * method to convert the userObject to a List<Map<String,Object>> object. as
   * given in the createSuccessfulPluginResultForEntry method above.
   *
   * @param userObject
   *          Generic object representing the fields associated with the
   *          temporary data fields.
   * @return List of the fields for the temporary data fields
   */
  @SuppressWarnings("unchecked")
  public static List<Map<String, Object>> getAllFieldMapListForToolbarButton(final Object userObject) {
    final List<Object> objs = (List<Object>) userObject;
    // Same read-only view as the submit-task variant. The rows themselves remain shared and
    // mutable.
    return Collections.unmodifiableList((List<Map<String, Object>>) objs.get(1));
  }

  /**
   * method to convert the userObject to a List<Integer> object of the
   * selected indices, taken from the third element of the userObject.
   *
   * @param userObject
   *          Generic object representing the fields associated with the
   *          temporary data fields.
   * @return List of the selected indices
   */
  @SuppressWarnings("unchecked")
  public static List<Integer> getSelectedIndiciesForToolbarButton(final Object userObject) {
    final List<Object> objs = (List<Object>) userObject;
    // Index 2 holds the selected row indexes. The cast is unchecked, so wrong element types only
    // fail when an element is used as an Integer.
    final List<Integer> selectedIndicies = (List<Integer>) objs.get(2);
    return Collections.unmodifiableList(selectedIndicies);
  }

  /**
   * method to convert the userObject to a List<Map<String,Object>> object,
   * extracting only the selected fields from the provided list of all
   * fields. The method already supports multiple selected indices.
   *
   * @param userObject
   *          Generic object representing the fields associated with the
   *          temporary data fields.
   * @return List of the selected entries found in the real data table
   */
  public static List<Map<String, Object>> getSelectedFieldMapListForToolbarButton(final Object userObject) {
    final List<Map<String, Object>> fieldMapList = getAllFieldMapListForToolbarButton(userObject);
    final List<Integer> selectedIndicies = getSelectedIndiciesForToolbarButton(userObject);
    final List<Map<String, Object>> ret = new ArrayList<Map<String, Object>>();

    // Output follows field-list order, not selection order. Duplicate selections give one row, and
    // indexes out of range are skipped. Example: 4 rows with selection [3, 1, 3, 9] yield rows 1
    // then 3. Each check scans the selection list, so cost grows with rows times selections.
    for (Integer i = 0; i < fieldMapList.size(); i++) {
      if (selectedIndicies.contains(i)) {
        ret.add(fieldMapList.get(i));
      }
    }

    // Unlike the other getters, this returns a new modifiable list. The row maps in it are still
    // the shared originals.
    return ret;
  }

  /**
   * Helper method to pick off a storage DataRecord's selected DataFields,
   * DataRecord's passed in the as userObject. userObject should be obtained
   * from a toolbar button press on a list of records shown as a table.
   *
   * @param userObject
   *          the user passed in parameter from a toolbar button plugin
   * @return DataFields of the Storage DataRecord
   */
  @SuppressWarnings("unchecked")
  public static Map<String, Object> getFieldsForSelectionListRecord(Object userObject) {
    // Unchecked cast: the returned map is the same object passed in, not a copy, and a non-Map
    // argument throws ClassCastException here.
    return (Map<String, Object>) userObject;
  }

}
