/*
 * Finds notebook experiment roles for users, reads experiment options, finds or creates experiment
 * tabs, and links existing records to an experiment. The role-expanding methods share a lazily
 * built cache that maps each username to its group ids. The cache is filled on first use by
 * refreshUserAndGroupCache and stays the same until that method is called again.
 * addDataRecordsToExperiment wraps plain data records as record models, passes them to
 * addRecordsToExperiment to be filtered and linked, and then stores the changes.
 * addRecordsToExperiment only adds child links in memory, so a caller using it directly must store
 * the changes itself.
 */
package com.renlavex.sapio.commons.exemplar.eln.impl;

import com.google.common.collect.HashMultimap;
import com.renlavex.api.access.DataRecordACL;
import com.renlavex.api.datarecord.AlreadyExists;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datarecord.IoError;
import com.renlavex.api.datarecord.NotFound;
import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.eln.experimententry.ExperimentEntryPosition;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment.NotebookExperimentRole;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment.RoleType;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentTab;
import com.renlavex.api.report.CustomReport;
import com.renlavex.api.report.CustomReportManager;
import com.renlavex.api.user.User;
import com.renlavex.api.user.UserGroup;
import com.renlavex.api.user.UserInfo;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.collection.multimap.MultimapUtil;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.plugin.ExemplarPluginContext;
import com.renlavex.sapio.commons.exemplar.definition.datatype.DataTypeHelper;
import com.renlavex.sapio.commons.exemplar.eln.ElnNotebookManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Children;
import com.renlavex.sapio.commons.exemplar.recordmodel.util.RecordModelUtil;
import com.renlavex.sapio.commons.exemplar.report.CustomReportUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

public class ElnNotebookManagerImpl extends ManagerBase implements ElnNotebookManager {
  public ElnNotebookManagerImpl(ExemplarContext exemplarContext) {
    setExemplarContext(exemplarContext);
  }

  /**
   * Null until the first refresh. Maps each username to its group ids, with a null group id for
   * users who belong to no group. Role expansion reads it without reloading, so group changes made
   * after it is built are not seen until the next refresh.
   */
  private HashMultimap<String, Integer> usernameToGroupIdMultimap = null;

  @Override
  public void refreshUserAndGroupCache() throws ServerException, RemoteException {
    final HashMultimap<Integer, String> groupIdToUsernameMultimap = HashMultimap.create();
    groupIdToUsernameMultimap.clear();
    // Every user returned by the user manager is recorded, so users with no group still end up as
    // keys of the inverted cache.
    for (UserInfo userInfo : dataMgmtServer.getVeloxUserManager(user).getUserInfoList(false, false, user)) {
      String username = userInfo.getUsername();
      Map<Integer, String> groupMap = userInfo.getGroupMap();
      for(Integer groupId : groupMap.keySet()) {
        groupIdToUsernameMultimap.put(groupId, username);
      }
      // users without any group are kept under a null group id so they still appear in the cache
      if(groupMap.isEmpty()) {
        groupIdToUsernameMultimap.put(null, username);
      }
    }

    // The cache is replaced as a whole, never updated in place, so a refresh drops users who no
    // longer exist.
    usernameToGroupIdMultimap = MultimapUtil.inverseHashMultimapCopy(groupIdToUsernameMultimap);
  }

  @Nonnull
  @Override
  public NotebookExperimentRole getUserSessionRole(NotebookExperimentRoleAssignment assignments, User user)
     throws ServerException, RemoteException {

    // Uses only the session user's current group and not the cache, so membership in other groups
    // is not counted here.
    Integer groupId = null;
    UserGroup group = user.getUserGroup();
    if (group != null) {
      groupId = group.getGroupId();
    }
    // The user's own role comes first; with no direct assignment the result starts with all four
    // flags false, and the group role is merged into it.
    NotebookExperimentRole ret = assignments.getUserRole(user.getUsername());
    if (ret == null) {
      ret = new NotebookExperimentRole(false, false, false, false);
    }
    if (groupId != null) {
      NotebookExperimentRole groupRole = assignments.getGroupRole(groupId);
      if (groupRole != null) {
        ret.mergeFrom(groupRole);
      }
    }

    return ret;
  }

  @Nonnull
  @Override
  public Set<String> getExpandedUsersWithRole(@Nonnull NotebookExperimentRoleAssignment assignments,
     @Nonnull RoleType roleType)
     throws ServerException, RemoteException {
    ensureUserToGroupIdCacheExists();
    Set<String> ret = new HashSet<>();
    // Only usernames known to the cache are checked, so a user created after the cache was built
    // is never returned until the cache is refreshed.
    for (String username : usernameToGroupIdMultimap.keySet()) {
      NotebookExperimentRole userRole = getExpandedRolesForUser(assignments, username);
      if (userRole.hasRole(roleType)) {
        ret.add(username);
      }
    }

    return ret;
  }

  @Nonnull
  @Override
  public NotebookExperimentRole getExpandedRolesForUser(@Nonnull NotebookExperimentRoleAssignment assignments,
     @Nonnull String username)
     throws ServerException, RemoteException {
    ensureUserToGroupIdCacheExists();
    // For a username the cache does not know, the multimap returns an empty set, so the result is
    // only the user's direct role, or all false if there is none.
    Set<Integer> groupIds = usernameToGroupIdMultimap.get(username);
    NotebookExperimentRole ret = assignments.getUserRole(username);
    if (ret == null) {
      ret = new NotebookExperimentRole(false, false, false, false);
    }

    for (Integer groupId : groupIds) {
      // A null id is the marker for users with no group and has no group role to merge.
      if (groupId == null) {
        continue;
      }
      NotebookExperimentRole groupRole = assignments.getGroupRole(groupId);
      if (groupRole == null) {
        continue;
      }

      ret.mergeFrom(groupRole);
    }

    return ret;
  }

  @Nonnull
  @Override
  public Map<Long, Map<String, String>> getNotebookExperimentOptionsByNotebookExperimentId(
     @Nullable Collection<Long> notebookExperimentIds) throws ServerException, RemoteException {
    // A null or empty id collection returns an empty map without running a report.
    if (notebookExperimentIds == null || notebookExperimentIds.isEmpty()) {
      return new HashMap<>();
    }

    CustomReport report = new CustomReport();
    // The ids are joined into a brace-enclosed, comma-separated list, so ids 5 and 9 give the term
    // value "{5,9}".
    report.addTerm("NotebookExperimentOption", "EXPERIMENTID", 2,
       "{" + notebookExperimentIds.stream().map(id -> "" + id).collect(Collectors.joining(",")) + "}");
    report.addColumn("NotebookExperimentOption", "EXPERIMENTID");
    report.addColumn("NotebookExperimentOption", "OPTIONKEY");
    report.addColumn("NotebookExperimentOption", "OPTIONVALUE");

    CustomReportManager reportMan = dataMgmtServer.getCustomReportManager(user);
    report = reportMan.runCustomReport(report, user);

    final List<Map<String, Object>> result = CustomReportUtil.getResultFieldNameListView(report);
    Map<Long, Map<String, String>> ret = new HashMap<>();
    for (Map<String, Object> fieldMap : result) {
      // Rows are grouped by experiment id. If two rows carry the same option key for one
      // experiment, the later row's value replaces the earlier one.
      Long expId = (Long) fieldMap.get("EXPERIMENTID");

      String optionKey = (String) fieldMap.get("OPTIONKEY");
      String optionValue = (String) fieldMap.get("OPTIONVALUE");

      if (!ret.containsKey(expId)) {
        ret.put(expId, new HashMap<>());
      }
      ret.get(expId).put(optionKey, optionValue);
    }

    return ret;
  }

  @Override
  public NotebookExperimentTab getOrCreateExperimentEntryTab(NotebookExperiment notebookExperiment,
     String tabName)
     throws RemoteException, ServerException {
    // The name match is exact and case-sensitive, and the first matching tab wins. If no tab
    // matches, a new tab with no entries is added.
    NotebookExperimentTab ret =
       notebookExperiment.getNotebookExperimentTabList(user).stream()
          .filter(tab -> tabName.equals(tab.getNotebookExperimentTabName())).findFirst().orElse(null);

    if (ret == null) {
      ret = notebookExperiment.addNotebookExperimentTab(tabName, Arrays.asList(new ExperimentEntry[0]), user);
    }

    return ret;
  }

  @Override
  public NotebookExperimentTab getFirstTabOfExperiment(NotebookExperiment notebookExperiment)
     throws RemoteException, ServerException {
    return ElnNotebookManager.getFirstTabOfExperiment(notebookExperiment, user);
  }

  @Override
  public NotebookExperimentTab getCurrentExperimentTab() throws RemoteException, ServerException {
    // The entry's tab id is preferred over the entry position's. When neither is present, the
    // experiment's first tab is used.
    ExemplarPluginContext pluginContext = exemplarContext.wrap(ExemplarPluginContext.class);
    ExperimentEntry experimentEntry = pluginContext.getExperimentEntry();
    ExperimentEntryPosition experimentEntryPosition = pluginContext.getExperimentEntryPosition();
    NotebookExperiment notebookExperiment = pluginContext.getNotebookExperiment();
    Long tabId = null;

    if (experimentEntry != null) {
      tabId = experimentEntry.getNotebookExperimentTabId();
    } else if (experimentEntryPosition != null) {
      tabId = experimentEntryPosition.getNotebookExperimentTabId();
    }

    if (tabId == null) {
      return getFirstTabOfExperiment(notebookExperiment);
    }

    final Long tabIdFinal = tabId;
    // Returns null if the tab id matches none of the experiment's tabs.
    NotebookExperimentTab tab = notebookExperiment.getNotebookExperimentTabList(user).stream()
       .filter(t -> t.getNotebookExperimentTabId() == tabIdFinal.longValue()).findFirst().orElse(null);

    return tab;
  }

  @Override
  public NotebookExperimentTab getTabByTabId(NotebookExperiment notebookExperiment, Long tabId)
     throws ServerException, RemoteException {
    // A linear scan over the experiment's tabs that returns null when no tab has the given id.
    for (NotebookExperimentTab notebookExperimentTab : notebookExperiment.getNotebookExperimentTabList(user)) {
      if (notebookExperimentTab.getNotebookExperimentTabId() == tabId.longValue()) {
        return notebookExperimentTab;
      }
    }

    return null;
  }

  /**
   * Builds the cache only when it has never been built, so an existing cache is never reloaded
   * here.
   */
  private void ensureUserToGroupIdCacheExists() throws ServerException, RemoteException {
    if (usernameToGroupIdMultimap == null) {
      refreshUserAndGroupCache();
    }
  }

  @Override
  public Collection<DataRecord> addDataRecordsToExperiment(Iterable<DataRecord> records,
     NotebookExperiment notebookExperiment)
     throws ServerException, RemoteException, IoError, NotFound, AlreadyExists {
    // Nulls are dropped and duplicates collapse in the set. An input that is blank, or holds only
    // nulls, returns an empty set.
    Set<DataRecord> recordsSet = new HashSet<>();
    if (IterableUtil.isBlank(records)) {
      return recordsSet;
    }

    for (DataRecord record : records) {
      if (record != null) {
        recordsSet.add(record);
      }
    }

    if (recordsSet.isEmpty()) {
      return recordsSet;
    }

    RecordModelManager recMan = getInstance(RecordModelManager.class);

    // Each record is wrapped as an existing record model and then filtered and linked by
    // addRecordsToExperiment.
    final Collection<RecordModel> recordsAdded =
       addRecordsToExperiment(recMan.getInstanceManager().addExistingRecords(recordsSet), notebookExperiment);
    if (IterableUtil.isBlank(recordsAdded)) {
      return new HashSet<>();
    }
    // Changes are stored only when at least one record was linked, which persists the new child
    // links to the experiment.
    recMan.storeChanges();
    return RecordModelUtil.getDataRecordList(recordsAdded);
  }

  @Override
  public <T extends RecordModel> Collection<T> addRecordsToExperiment(Iterable<T> records,
     NotebookExperiment notebookExperiment)
     throws ServerException, RemoteException {
    Set<T> recordsSet = new HashSet<>();
    if (IterableUtil.isBlank(records)) {
      return recordsSet;
    }

    DataTypeHelper dtHelper = getInstance(DataTypeHelper.class);

    // get data types of interest
    final Set<String> experimentChildTypes = dtHelper.getChildTypes("ELNExperiment");

    for (T record : records) {
      // Both the record model and its underlying data record must already exist and not be new.
      if (record != null && !record.isNew() &&
         record.getDataRecord() != null && !record.getDataRecord().isNew() &&
         (experimentChildTypes.contains(record.getDataTypeName())
            || StringUtils.startsWithIgnoreCase(record.getDataTypeName(), "ELNExperimentDetail_"))) {
        recordsSet.add(record);
      }
    }

    if (recordsSet.isEmpty()) {
      return recordsSet;
    }

    // The set is copied to a list so that each record can be paired with the ACL at the same index
    // in aclList.
    List<T> recordsToProcess = new ArrayList<>(recordsSet);
    List<DataRecordACL> aclList = dataRecordManager.getDataRecordACL(RecordModelUtil.getDataRecordList(recordsSet), user);

    Set<T> recordsToAdd = new HashSet<>();
    for (int i = 0; i < recordsToProcess.size(); i++) {
      T record = recordsToProcess.get(i);
      DataRecordACL acl = aclList.get(i);
      // only records that carry no ACL yet (no ACL, or an ACL id of 0 or -1) are added
      if (acl == null || acl.getAclId() == 0L
         || acl.getAclId() == -1L) {
        recordsToAdd.add(record);
      }
    }

    // The records are linked as children of the experiment's record model, but nothing is stored
    // here. If the experiment has no data record, nothing is linked and an empty set is returned.
    if (!recordsToAdd.isEmpty()) {
      DataRecord experimentDataRecord = notebookExperiment.getExperimentDataRecord(user);
      if (experimentDataRecord != null) {
        RecordModelManager recMan = getInstance(RecordModelManager.class);
        RecordModel experimentRec = recMan.getInstanceManager().addExistingRecord(experimentDataRecord);
        experimentRec.add(Children.refs(recordsToAdd));
      } else {
        recordsToAdd.clear();
      }
    }

    return recordsToAdd;
  }
}
