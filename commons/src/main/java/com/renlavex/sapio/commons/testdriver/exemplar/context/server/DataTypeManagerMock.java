/*
 * Keeps data type definitions and parent/child hierarchies in memory in place of a server
 * DataTypeManager, in two tiers: a per-instance session map of definitions created or edited but
 * not yet stored, and static DB-side collections shared by every instance until purge clears them.
 * createDataTypeDefinition puts a new definition only in the session map. storeDataTypeDefinition
 * copies it into a DB-side object linked through dbRef, and revertDataTypeChanges either copies DB
 * state back or invalidates definitions that were never stored. Reads look up the DB side and hand
 * back each definition's session reference for the user captured at construction. Many methods
 * first call testUserLoggedIn with that user, and hierarchy edits normalize names through
 * toBaseDataTypeName.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.datarecord.NotFound;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.DataTypeHierarchy;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.api.servermanager.systemobjectinfo.SystemObjectInfo;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.definition.datatype.DataTypeDefinitionMock;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class DataTypeManagerMock implements DataTypeManager {
  private final ExemplarContextMock exemplarContextMock;
  /**
   * Definitions held in the session but not yet stored, keyed by exact data type name. Entries
   * leave this map when stored, deleted, or reverted without ever having been stored. The map is
   * public, so code outside this class can read or change it directly.
   */
  public final Map<String, DataTypeDefinitionMock> dtDefsInSessionByDTName = new ConcurrentHashMap<>();
  /**
   * Static, so every DataTypeManagerMock instance sees the same hierarchies until purge clears
   * them.
   */
  private static final Set<DataTypeHierarchy> dataTypeHierarchiesInDB = ConcurrentHashMap.newKeySet();
  /**
   * Static DB-side definitions keyed by name; storeDataTypeDefinition makes each value's dbRef
   * point to itself.
   */
  private static final Map<String, DataTypeDefinitionMock> dtDefsInDBByDTName = new ConcurrentHashMap<>();

  /**
   * Session user taken from the context at construction; the login checks and getSessionRef calls
   * use it rather than the User arguments.
   */
  final private UserMock user;

  /**
   * Also clears the static DB-side collections, so it wipes data that every other instance sees,
   * not only this instance's session.
   */
  public synchronized void purge() {
    dtDefsInSessionByDTName.clear();
    dataTypeHierarchiesInDB.clear();
    dtDefsInDBByDTName.clear();
  }

  /**
   * At most one hierarchy exists per normalized parent/child pair: any existing one is removed
   * first, so calling again with other flags replaces it rather than adding a duplicate. For
   * example, a parent of "ELNExperiment_7" is stored as "ELNExperiment".
   */
  public synchronized void addOrSetDataTypeHierarchy(String parentDataTypeName, String childDataTypeName, boolean isUnderMany, boolean singleChild) {
    parentDataTypeName = toBaseDataTypeName(parentDataTypeName);
    childDataTypeName = toBaseDataTypeName(childDataTypeName);

    ExemplarTestDriverServerManager.testUserLoggedIn(user);

    removeDataTypeHierarchy(parentDataTypeName, childDataTypeName);

    // DataTypeHierarchy takes the child name before the parent name.
    DataTypeHierarchy newHierarchy = new DataTypeHierarchy(childDataTypeName, parentDataTypeName, isUnderMany, singleChild);
    dataTypeHierarchiesInDB.add(newHierarchy);
  }

  public synchronized void removeDataTypeHierarchy(String parentDataTypeName, String childDataTypeName) {
    String pd = toBaseDataTypeName(parentDataTypeName);
    String cd = toBaseDataTypeName(childDataTypeName);

    ExemplarTestDriverServerManager.testUserLoggedIn(user);
    // Matches are collected into a list before removeAll, so the set is not changed while the
    // stream walks it.
    List<DataTypeHierarchy> toRemove =
        dataTypeHierarchiesInDB.stream().filter(h -> h.getParentDataTypeName().equals(pd) && h.getChildDataTypeName().equals(cd))
            .collect(Collectors.toList());
    dataTypeHierarchiesInDB.removeAll(toRemove);
  }

  /**
   * Returns fresh DataTypeHierarchy copies in set iteration order, so changing them leaves the
   * stored hierarchies untouched.
   */
  public synchronized List<DataTypeHierarchy> getHierarchyCloneList() {
    ExemplarTestDriverServerManager.testUserLoggedIn(user);

    return dataTypeHierarchiesInDB.stream()
        .map(h -> new DataTypeHierarchy(h.getChildDataTypeName(), h.getParentDataTypeName(), h.isUnderMany(), h.isSingleChild()))
        .collect(Collectors.toCollection(ArrayList::new));
  }


  public DataTypeManagerMock(ExemplarContextMock exemplarContextMock) {
    this.exemplarContextMock = exemplarContextMock;
    this.user = exemplarContextMock.getUser();
  }

  @Override
  public synchronized List<DataTypeDefinition> getDataTypeDefinitionList() {
    ExemplarTestDriverServerManager.testUserLoggedIn(user);

    // Keeps only entries whose name is already a base name, so "ELNExperimentDetail" and "Sample"
    // are returned but "ELNExperimentDetail_3" is skipped. Each is returned as this user's session
    // reference, not as the DB object.
    return dtDefsInDBByDTName.values().stream()
        .filter(dbRef -> dbRef.getDataTypeName().equals((toBaseDataTypeName(dbRef.getDataTypeName()))))
        .map(IterableUtil.throwingFunctionWrapper(dbRef -> dbRef.getSessionRef(user))).collect(Collectors.toCollection(ArrayList::new));
  }

  @Override
  public synchronized DataTypeDefinition getDataTypeDefinition(String dataTypeName) {
    ExemplarTestDriverServerManager.testUserLoggedIn(user);

    // Lookup is by exact name with no base-name mapping; an unknown name gives null rather than
    // NotFound.
    if (!dtDefsInDBByDTName.containsKey(dataTypeName)) {
      return null;
    }


    DataTypeDefinitionMock dbDef = dtDefsInDBByDTName.get(dataTypeName);
    return dbDef.getSessionRef(user);
  }

  /**
   * Always returns null, because this mock keeps no deactivated types.
   */
  @Override
  public DataTypeDefinition getDeactivatedDataTypeDefinition(String dataTypeName, User user) throws RemoteException, ServerException {
    return null;
  }

  /**
   * Ignores the user argument and returns only active definitions, through getDataTypeDefinition.
   */
  @Override
  public DataTypeDefinition getAnyDataTypeDefinition(String dataTypeName, User user) throws RemoteException, ServerException {
    return getDataTypeDefinition(dataTypeName);
  }

  @Override
  public synchronized long getDataTypeId(String dataTypeName) throws NotFound {
    ExemplarTestDriverServerManager.testUserLoggedIn(user);

    // Unlike getDataTypeDefinition, a missing name throws NotFound here.
    DataTypeDefinitionMock dbDef = dtDefsInDBByDTName.get(dataTypeName);
    if (dbDef == null) {
      throw new NotFound("Data type definition does not exist with data type name " + dataTypeName);
    }
    return dbDef.getDataTypeId();
  }

  @Override
  public String getDataTypeName(long objectType) {
    // Linear scan of the DB definitions by id, with no login check. If several share an id,
    // findAny may return any of them, and no match gives null.
    return dtDefsInDBByDTName.values().stream()
        .filter(def -> def.getDataTypeId() == objectType)
        .map(DataTypeDefinitionMock::getDataTypeName)
        .findAny()
        .orElse(null);
  }

  @Override
  public String getDisplayName(String dataTypeName) {
    ExemplarTestDriverServerManager.testUserLoggedIn(user);

    // Reads the DB copy, so session edits not yet stored are not reflected; an unknown name gives
    // null.
    DataTypeDefinitionMock dbDef = dtDefsInDBByDTName.get(dataTypeName);
    if (dbDef == null) {
      return null;
    }
    return dbDef.getDisplayName();
  }

  @Override
  public boolean isUnderContainer(String dataTypeName) {
    // This check and the three flag checks below answer false for an unknown name instead of
    // throwing.
    ExemplarTestDriverServerManager.testUserLoggedIn(user);

    DataTypeDefinitionMock dbDef = dtDefsInDBByDTName.get(dataTypeName);
    if (dbDef == null) {
      return false;
    }
    return dbDef.isUnderContainer();
  }

  @Override
  public boolean isImportable(String dataTypeName) {
    ExemplarTestDriverServerManager.testUserLoggedIn(user);

    DataTypeDefinitionMock dbDef = dtDefsInDBByDTName.get(dataTypeName);
    if (dbDef == null) {
      return false;
    }
    return dbDef.isImportable();
  }

  @Override
  public boolean isAddable(String dataTypeName) {
    ExemplarTestDriverServerManager.testUserLoggedIn(user);

    DataTypeDefinitionMock dbDef = dtDefsInDBByDTName.get(dataTypeName);
    if (dbDef == null) {
      return false;
    }
    return dbDef.isAddable();
  }

  @Override
  public boolean isGroupAddable(String dataTypeName) {
    ExemplarTestDriverServerManager.testUserLoggedIn(user);

    DataTypeDefinitionMock dbDef = dtDefsInDBByDTName.get(dataTypeName);
    if (dbDef == null) {
      return false;
    }
    return dbDef.isGroupAddable();
  }

  @Override
  public synchronized List<String> getDataTypeNameList() {
    // Returns every stored key, including suffixed detail names that getDataTypeDefinitionList
    // filters out, and does no login check.
    return new ArrayList<>(dtDefsInDBByDTName.keySet());
  }

  @Override
  public synchronized DataTypeDefinition getChildOfSubType(String dataTypeName, String subTypeName) throws NotFound, RemoteException {
    throw new UnsupportedOperationException("Not supported in unit test at this time.");
  }

  @Override
  public synchronized List<DataTypeDefinition> getChildDefinitionList(String dataTypeName) {
    // The parent name is normalized, then each matching hierarchy's child is looked up by exact
    // name. Children with no stored definition are dropped rather than returned as null.
    String baseDataTypeName = toBaseDataTypeName(dataTypeName);
    ExemplarTestDriverServerManager.testUserLoggedIn(user);

    return dataTypeHierarchiesInDB.stream().filter(h -> h.getParentDataTypeName().equals(baseDataTypeName))
        .map(DataTypeHierarchy::getChildDataTypeName)
        .map(dtDefsInDBByDTName::get)
        .filter(Objects::nonNull)
        .map(IterableUtil.throwingFunctionWrapper(def -> def.getSessionRef(user)))
        .collect(Collectors.toCollection(ArrayList::new));
  }

  @Override
  public synchronized List<DataTypeDefinition> getDataTypeDefinitionsForSubType(String dataTypeNameToInherit) {
    throw new UnsupportedOperationException("Not supported in unit test at this time.");
  }

  @Override
  public synchronized DataTypeDefinition createDataTypeDefinition(User authorizingUser, String dataTypeName) throws RemoteException {
    // The new definition lives only in the session map, so lookups here miss it until
    // storeDataTypeDefinition runs. A second create with the same name replaces the earlier
    // session entry. The assert only runs when assertions are enabled.
    ExemplarTestDriverServerManager.testUserLoggedIn(user);
    assert authorizingUser == user;

    // Draws the id from the global ServerBarcodeSequenceManager handle rather than from a
    // per-instance counter.
    int dataTypeId = ServerBarcodeSequenceManager.getHandle().getNextDataTypeId();
    DataTypeDefinitionMock dtDef = new DataTypeDefinitionMock(exemplarContextMock, dataTypeId, dataTypeName);
    dtDefsInSessionByDTName.put(dataTypeName, dtDef);

    return dtDef;
  }

  @Override
  public synchronized void storeDataTypeDefinitions(User authorizingUser) throws ServerException {
    ExemplarTestDriverServerManager.testUserLoggedIn(user);
    assert authorizingUser == user;

    // storeDataTypeDefinition removes each entry from this map during the loop; the weakly
    // consistent iterator of ConcurrentHashMap tolerates that.
    for (DataTypeDefinitionMock def : dtDefsInSessionByDTName.values()) {
      storeDataTypeDefinition(user, def);
    }
  }

  @Override
  public synchronized void storeDataTypeDefinition(User authorizingUser, DataTypeDefinition dataTypeDefinition) throws ServerException {
    ExemplarTestDriverServerManager.testUserLoggedIn(user);
    assert authorizingUser == user;

    // A definition not created by this mock fails here with ClassCastException.
    DataTypeDefinitionMock dtDefMock = (DataTypeDefinitionMock) dataTypeDefinition;
    // isValid is cleared by deleteDataTypeDefinition and by reverting a definition that was never
    // stored, so storing either one fails.
    if (!dtDefMock.isValid) {
      throw new ServerException(dtDefMock.getDataTypeName() + " is not a datatype in the system.");
    }

    // A previously stored definition keeps its dbRef, so storing it again copies the session state
    // into the existing DB object instead of registering a new one.
    if (dtDefMock.dbRef != null) {
      dtDefMock.dbRef.copyFrom(dtDefMock);
    } else {
      // First store: make a DB-side copy, point the copy's dbRef at itself and register it under
      // the name. The session object keeps its dbRef to that copy.
      dtDefMock.dbRef = new DataTypeDefinitionMock(dtDefMock);
      dtDefMock.dbRef.dbRef = dtDefMock.dbRef;
      dtDefsInDBByDTName.put(dtDefMock.getDataTypeName(), dtDefMock.dbRef);
    }
    // Storing ends the session entry, but the caller's object stays usable and can be stored
    // again.
    dtDefsInSessionByDTName.remove(dtDefMock.getDataTypeName());
  }

  @Override
  public synchronized void storeEnbDataTypeDefinition(User user, DataTypeDefinition dataTypeDefinition) throws ServerException {
    // This login check uses the User argument, which shadows the field; storeDataTypeDefinition
    // then asserts it is the same user as the field.
    ExemplarTestDriverServerManager.testUserLoggedIn(user);
    storeDataTypeDefinition(user, dataTypeDefinition);
  }

  @Override
  public synchronized void revertDataTypeChanges(User user) throws ServerException, RemoteException {
    ExemplarTestDriverServerManager.testUserLoggedIn(user);
    assert (user == this.user);

    // Copies the values first because entries that were never stored are removed from the map
    // during the loop.
    ArrayList<DataTypeDefinitionMock> defsToScan = new ArrayList<>(dtDefsInSessionByDTName.values());
    for (DataTypeDefinitionMock dtDefMock : defsToScan) {
      if (dtDefMock.dbRef == null) {
        // Never stored: mark it invalid so a later store throws, and drop it from the session.
        dtDefMock.isValid = false;
        dtDefsInSessionByDTName.remove(dtDefMock.getDataTypeName());
      } else {
        // Stored: overwrite the session edits with the DB state; the entry stays in the session
        // map.
        dtDefMock.copyFrom(dtDefMock.dbRef);
      }
    }
  }

  @Override
  public synchronized void deleteDataTypeDefinition(User authorizingUser, DataTypeDefinition dataTypeDefinition) {
    ExemplarTestDriverServerManager.testUserLoggedIn(user);
    assert authorizingUser == user;
    // Invalidates the passed object and removes its name from both maps; hierarchies that name
    // this type are left in place.
    DataTypeDefinitionMock dtDefMock = (DataTypeDefinitionMock) dataTypeDefinition;
    dtDefMock.isValid = false;
    dtDefsInSessionByDTName.remove(dtDefMock.getDataTypeName());
    dtDefsInDBByDTName.remove(dtDefMock.getDataTypeName());
  }

  @Override
  public boolean isDataTypeDesignerLicensed() {
    return true;
  }

  @Override
  public String getIconName(String dataTypeName) throws RemoteException {
    ExemplarTestDriverServerManager.testUserLoggedIn(user);

    DataTypeDefinitionMock dbDef = dtDefsInDBByDTName.get(dataTypeName);
    if (dbDef == null) {
      return null;
    }
    return dbDef.getIconName();
  }

  @Override
  public String[] getSubTypeNameList(String subTypeName) {
    throw new UnsupportedOperationException("Not supported in unit test at this time.");
  }

  @Override
  public List<DataTypeDefinition> getDescendantTypeDefList(String parentTypeName, List<DataTypeDefinition> descendantTypeList,
      List<String> descendantNameList) throws RemoteException {
    throw new UnsupportedOperationException("Not supported in unit test at this time.");
  }

  @Override
  public String getPluralDisplayName(String dataTypeName) throws RemoteException {
    ExemplarTestDriverServerManager.testUserLoggedIn(user);

    DataTypeDefinitionMock dbDef = dtDefsInDBByDTName.get(dataTypeName);
    if (dbDef == null) {
      return null;
    }
    return dbDef.getPluralDisplayName();

  }

  @Override
  public List<DataTypeDefinition> getPsuedoDataTypeList() {
    throw new UnsupportedOperationException("Not supported in unit test at this time.");
  }

  @Override
  public boolean hasChildDataType(String parentDataTypeName, String childDataTypeName) {
    // Names are compared exactly, with no toBaseDataTypeName mapping and no login check, so
    // callers must pass base names for the ELN types.
    return dataTypeHierarchiesInDB.stream()
        .anyMatch(h -> h.getParentDataTypeName().equals(parentDataTypeName) && h.getChildDataTypeName().equals(childDataTypeName));
  }

  @Override
  public List<DataTypeDefinition> getDeactivatedDataTypeDefinitionList(User user) throws RemoteException, ServerException {
    return new ArrayList<>();
  }

  @Override
  public List<DataTypeDefinition> getAllDataTypeDefinitionList(User user) throws RemoteException, ServerException {
    return getDataTypeDefinitionList();
  }

  @Override
  public Set<String> getDescendantDataTypeSet(String ancestorTypeName, User user) throws RemoteException, ServerException {
    throw new UnsupportedOperationException("Not supported in unit test at this time.");
  }

  @Override
  public Set<String> getAncestorDataTypeSet(String descendantTypeName) {
    throw new UnsupportedOperationException("Not supported in unit test at this time.");
  }

  @Override
  public List<String> getAncestorDataTypeList(String descendantTypeName, List<String> ancestorList) {
    throw new UnsupportedOperationException("Not supported in unit test at this time.");
  }

  @Override
  public synchronized DataTypeDefinition createEnbDataTypeDefinition(User authorizingUser, String baseEnbDataTypeName) throws RemoteException {
    return createDataTypeDefinition(authorizingUser, baseEnbDataTypeName);
  }

  @Override
  public synchronized void deleteEnbDataTypeDefinition(DataTypeDefinition dataTypeDefinition, User authorizingUser) {
    // Passes the field user, not the argument, to deleteDataTypeDefinition.
    deleteDataTypeDefinition(user, dataTypeDefinition);
  }

  @Override
  public Map<SystemObjectInfo.SystemObjectType, Set<SystemObjectInfo>> getSystemObjectsAffected(String dataTypeName, User user)
      throws ServerException, RemoteException {
    throw new UnsupportedOperationException("Not supported in unit test at this time.");
  }

  /**
   * Maps suffixed ELN names to their base name: "ELNExperimentDetail_4" gives
   * "ELNExperimentDetail", "ELNSampleDetail9" gives "ELNSampleDetail", "ELNExperiment_2" gives
   * "ELNExperiment", and "Sample" is returned unchanged. A null name throws NullPointerException.
   */
  public static String toBaseDataTypeName(String dataTypeName) {
    // Longer prefixes are checked first so they are not swallowed by "ELNExperiment".
    if (dataTypeName.startsWith("ELNExperimentDetail")) {
      return "ELNExperimentDetail";
    }
    
    if (dataTypeName.startsWith("ELNSampleDetail")) {
      return "ELNSampleDetail";
    }
    
    if (dataTypeName.startsWith("ELNExperiment")) {
      return "ELNExperiment";
    }
    
    return dataTypeName;
  }
}
