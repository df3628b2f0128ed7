package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.api.datafielddefinition.DataFieldDefinition;
import com.renlavex.api.datafielddefinition.EnbFieldSet;
import com.renlavex.api.datafielddefinition.EnbFieldSetInfo;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.servermanager.EnbPredefinedFieldManager;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.SerializationUtils;

public class PredefinedFieldManagerMock implements EnbPredefinedFieldManager {

  /**
   * HashMultimap keeps at most one equal definition per data type name, and get on an unknown name
   * returns an empty collection rather than null. Both maps are static and are cleared only by
   * purge.
   */
  private static Multimap<String, VeloxFieldDefinition<?>> predefinedFieldByEnbDTName = HashMultimap.create();
  private static Map<Long, EnbFieldSetMock> fieldSetIdToFieldSet = new HashMap<>();
  private static PredefinedFieldManagerMock handle = null;

  private PredefinedFieldManagerMock() {
  }

  public static void purge() {
    predefinedFieldByEnbDTName.clear();
    fieldSetIdToFieldSet.clear();
  }

  public static PredefinedFieldManagerMock getHandle() {
    if (handle == null) {
      handle = new PredefinedFieldManagerMock();
    }
    return handle;
  }

  /**
   * Get all field set infos for all enb data types in system.
   *
   * @param user user context for server operations
   * @return list of all field set infos
   */
  @Override
  public List<EnbFieldSetInfo> getEnbFieldSetInfoList(User user) {
    // Order follows the HashMap and is unspecified.
    return fieldSetIdToFieldSet.values()
        .stream()
        .map(EnbFieldSetMock::toFieldSetInfo)
        .collect(Collectors.toList());
  }

  /**
   * Retrieve definitions for field set with input id.
   *
   * @param fieldSetId id of field set
   * @param user user context for server operations
   * @return field set with input id
   */
  @Override
  public EnbFieldSet getEnbFieldSet(long fieldSetId, User user) {
    return fieldSetIdToFieldSet.get(fieldSetId);
  }

  /**
   * Retrieve definitions for a field set by its enb data type name and set name.
   *
   * @param baseDataTypeName data type name for field set
   * @param fieldSetName     name of field set
   * @return field set with input name in data type
   */
  @Override
  public EnbFieldSet getEnbFieldSet(String baseDataTypeName, String fieldSetName) {
    return fieldSetIdToFieldSet.values()
        .stream()
        .filter(fieldSet -> fieldSet.getEnbDataTypeName().equals(baseDataTypeName))
        .filter(fieldSet -> fieldSet.getFieldSetName().equals(fieldSetName))
        .findFirst()
        .orElse(null);
  }

  /**
   * Store a copy of a field set in the system, overwriting any previous field set with the same ID.
   *
   * @param enbFieldSet Enb field set object
   * @param user        user context for server operations
   */
  public void storeEnbFieldSet(EnbFieldSet enbFieldSet, User user) {
    // Only EnbFieldSetMock instances are accepted; others fail the cast. A clone is stored, so
    // later changes to the caller's object do not reach the store.
    EnbFieldSetMock mock = (EnbFieldSetMock)enbFieldSet;
    fieldSetIdToFieldSet.put(mock.getFieldSetId(), SerializationUtils.clone(mock));
  }

  public EnbFieldSet createEnbFieldSet(String fieldSetName, String fieldSetDisplayName, String fieldSetDescription, String enbDataTypeName, List<DataFieldDefinition> dataFieldDefinitionList, User user) {
    throw new UnsupportedOperationException("Data Field Definition legacy call is not supported in unit tests.");
  }

  /**
   * Create an enb field set using field definitions for predefined fields in the system. Note, this field set activity
   * does not perform insertion or updates of predefined fields. This must be accomplished through the use of the
   * insert or update predefined field methods.
   *
   * @param veloxFieldDefinitionList List of velox field definitions
   * @param fieldSetName             unique display name of field set
   * @param fieldSetDisplayName      user facing display name of field set
   * @param fieldSetDescription      user facing description of field set
   * @param enbDataTypeName          data type name
   * @param user                     user context for server operations
   * @return enb field set
   */
  public EnbFieldSet createEnbFieldSet(List<VeloxFieldDefinition<?>> veloxFieldDefinitionList, String fieldSetName, String fieldSetDisplayName, String fieldSetDescription, String enbDataTypeName, User user) throws ServerException {
    EnbFieldSetMock fieldSet = new EnbFieldSetMock(fieldSetName, enbDataTypeName, (UserMock)user);
    // Keeps the stored copies of the requested definitions, matched by equals. For example, a
    // request for three definitions of which only two are registered yields two, and the size
    // check below throws.
    List<VeloxFieldDefinition<?>> definitionsInSystem = predefinedFieldByEnbDTName.get(enbDataTypeName)
        .stream()
        .filter(veloxFieldDefinitionList::contains)
        .collect(Collectors.toList());
    if (definitionsInSystem.size() < veloxFieldDefinitionList.size()) {
      throw new ServerException("All fields in the new field set must pre-exist as predefined fields in the system.");
    }
    fieldSet.setVeloxFieldDefinitionList(definitionsInSystem, enbDataTypeName, user);
    // The stored field set and the returned clone are separate objects, so changes to the result
    // take effect only through storeEnbFieldSet.
    fieldSetIdToFieldSet.put(fieldSet.getFieldSetId(), fieldSet);
    return SerializationUtils.clone(fieldSet);
  }

  /**
   * Delete the input field set ID and unregister it from server systems. This method does not delete predefined field
   * definitions.
   *
   * @param fieldSetId Field set ID of field to delete
   * @param user       user context for server operations
   */
  public void deleteEnbFieldSet(long fieldSetId, User user) {
    fieldSetIdToFieldSet.remove(fieldSetId);
  }

  /**
   * Obtain a list of field set infos when only the IDs are known.
   *
   * @param fieldSetIdList list of field set IDs
   * @param user           user context for server operations
   * @return List of field set information
   */
  public List<EnbFieldSetInfo> getEnbFieldSetInfoList(List<Long> fieldSetIdList, User user) {
    // Unknown IDs are skipped, so the result can be shorter than the input list.
    return fieldSetIdToFieldSet.values()
        .stream()
        .filter(fieldSet -> fieldSetIdList.contains(fieldSet.getFieldSetId()))
        .map(EnbFieldSetMock::toFieldSetInfo)
        .collect(Collectors.toList());
  }

  public void insertEnbPredefinedFields(String enbDataTypeName, List<DataFieldDefinition> predefinedFieldList, User user) {
    throw new UnsupportedOperationException("Data Field Definition legacy call is not supported in unit tests.");
  }

  /**
   * Creates a list of new Enb Predefined fields. This method throws if any of the provided fields is already
   * registered in the system.
   *
   * @param enbDataTypeName        data type name for which the insertion is attempted
   * @param predefinedFieldDefList List of predefined field definitions
   * @param user                   application server client
   */
  public void insertEnbPredefinedFieldList(String enbDataTypeName, List<VeloxFieldDefinition<?>> predefinedFieldDefList, User user) throws ServerException {
    // Definitions are checked and inserted one at a time, so when a later one already exists, the
    // earlier ones in the list stay inserted.
    for (VeloxFieldDefinition<?> def : predefinedFieldDefList) {
      if (predefinedFieldByEnbDTName.containsEntry(enbDataTypeName, def)) {
        throw new ServerException("Field definition " + def.getDataFieldName() + " already exists in " + enbDataTypeName);
      }
      VeloxFieldDefinition<?> clone = SerializationUtils.clone(def);
      predefinedFieldByEnbDTName.put(enbDataTypeName, clone);
    }
  }

  public void updateEnbPredefinedFields(String enbDataTypeName, List<DataFieldDefinition> predefinedFieldList, User user) {
    throw new UnsupportedOperationException("Data Field Definition legacy call is not supported in unit tests.");
  }

  /**
   * Updates a list of existing Enb Predefined fields. This method throws if any of the provided fields is not
   * registered in the system.
   *
   * @param enbDataTypeName        data type name for which the update is attempted
   * @param predefinedFieldDefList List of predefined field definitions
   * @param user                   application server client
   */
  public void updateEnbPredefinedFieldList(String enbDataTypeName, List<VeloxFieldDefinition<?>> predefinedFieldDefList, User user) throws ServerException {
    for (VeloxFieldDefinition def : predefinedFieldDefList) {
      // Matched by equals, which decides which registered entry the new definition replaces.
      VeloxFieldDefinition<?> sysDef = predefinedFieldByEnbDTName.get(enbDataTypeName).stream().filter(def2 -> def2.equals(def)).findFirst().orElse(null);
      if (sysDef == null) {
        throw new ServerException("Field definition " + def.getDataFieldName() + " does not exist in " + enbDataTypeName);
      }
      // Remove before put: HashMultimap ignores a put of a value equal to one already present, so
      // without the removal the old definition would stay.
      predefinedFieldByEnbDTName.remove(enbDataTypeName, sysDef);
      predefinedFieldByEnbDTName.put(enbDataTypeName, SerializationUtils.clone(def));
    }
  }

  public void deleteEnbPredefinedFields(List<DataFieldDefinition> predefinedFieldList, User user) {
    throw new UnsupportedOperationException("Data Field Definition legacy call is not supported in unit tests.");
  }

  /**
   * Removes the input predefined field definitions from every enb data type whose name is a prefix of the
   * definition's data type name. This method does not remove referencing enb field sets.
   *
   * @param predefinedFieldDefList List of predefined field definitions to remove
   * @param user                   application server client
   */
  public void deleteEnbPredefinedFieldList(List<VeloxFieldDefinition<?>> predefinedFieldDefList, User user) {
    for (VeloxFieldDefinition def : predefinedFieldDefList) {
      // Iterate over a copy, since removing the last value of a key also removes the key from the multimap.
      for (String enbDataTypeName : new ArrayList<>(predefinedFieldByEnbDTName.keySet())) {
        // Prefix match on the definition's data type name, so a definition of type "AB" is removed
        // from both the "A" and "AB" entries.
        if (def.getDataTypeName().startsWith(enbDataTypeName)) {
          predefinedFieldByEnbDTName.remove(enbDataTypeName, def);
        }
      }
    }
  }

  public List<DataFieldDefinition> getEnbPredefinedFieldList(String enbDataTypeName, User user) {
    throw new UnsupportedOperationException("Data Field Definition legacy call is not supported in unit tests.");
  }

  /**
   * Get All Predefined Fields For a data type
   *
   * @param enbDataTypeName String that represents data type name
   * @param user            Velox user that request objects
   * @return list of predefined field definitions
   */
  @Override
  public List<VeloxFieldDefinition<?>> getEnbPredefinedFieldsForType(String enbDataTypeName, User user) {
    // An unknown type name gives an empty list. Callers get clones, not the stored definitions.
    return predefinedFieldByEnbDTName.get(enbDataTypeName)
        .stream()
        .map(SerializationUtils::clone)
        .collect(Collectors.toList());
  }

  public DataFieldDefinition getEnbPredefinedField(String enbDataTypeName, String dataFieldName, User user) {
    throw new UnsupportedOperationException("Data Field Definition legacy call is not supported in unit tests.");
  }

  /**
   * Get data field definition of a named predefined field within a data type
   *
   * @param enbDataTypeName String that represents Data type Name that has the data field
   * @param dataFieldName   String that represents Data field name that attached to the data type
   * @param user            Velox User that requests objects
   * @return Data field definition attached to the data type
   */
  public VeloxFieldDefinition<?> getEnbPredefinedFieldDefinition(String enbDataTypeName, String dataFieldName, User user) {
    // Returns null when no field has that name. A match is returned as a clone.
    return predefinedFieldByEnbDTName.get(enbDataTypeName)
        .stream()
        .filter(def -> def.getDataFieldName().equals(dataFieldName))
        .map(SerializationUtils::clone)
        .findFirst()
        .orElse(null);
  }

  public List<DataFieldDefinition> getEnbPredefinedFieldList(List<Long> dataFieldIdList, User user) {
    throw new UnsupportedOperationException("Data Field Definition legacy call is not supported in unit tests.");
  }

  /**
   * @param dataFieldIdList data field id list
   * @param user            Velox User that requests objects
   * @return List of VeloxFieldDefinitions of all fields with id list parameter
   */
  public List<VeloxFieldDefinition<?>> getEnbPredefinedFieldListByID(List<Long> dataFieldIdList, User user) {
    // distinct is needed because the same definition may be registered under several data type
    // names. The results are the stored instances, not clones.
    return predefinedFieldByEnbDTName.values()
        .stream()
        .filter(def -> dataFieldIdList.contains(def.getDataFieldId()))
        .distinct()
        .collect(Collectors.toList());
  }
}
