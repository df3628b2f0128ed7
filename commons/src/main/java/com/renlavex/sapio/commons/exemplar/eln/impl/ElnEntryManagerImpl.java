/*
 * Reads and edits the entries of a notebook experiment through the server API, using the user,
 * data server and client-callback fields that the class inherits rather than declares. It fetches
 * entry options in bulk with a custom report. It follows two kinds of links between entries: the
 * explicit dependency set and the related-entry id list. It picks an earlier entry of given data
 * types either with the experiment's entry comparator or by asking the user in a list dialog. It
 * adds or removes fields on an entry's editable data type definition and default layout, then
 * stores the definition back. Most methods re-read the experiment's entry list from the server on
 * every call, so results reflect the server state at that moment.
 */
package com.renlavex.sapio.commons.exemplar.eln.impl;

import com.google.common.base.Preconditions;
import com.renlavex.api.datafielddefinition.EnbFieldSet;
import com.renlavex.api.datafielddefinition.EnbFieldSetInfo;
import com.renlavex.api.datarecord.IoError;
import com.renlavex.api.datarecord.NotFound;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.datatypelayout.DataFormComponent;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.datatypelayout.DataTypeTabDefinition;
import com.renlavex.api.datatype.fielddefinition.FieldDefinitionPosition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.eln.experimententry.ExperimentEntryPosition;
import com.renlavex.api.eln.experimententry.ExperimentFormEntry;
import com.renlavex.api.eln.experimententry.ExperimentTableEntry;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentTab;
import com.renlavex.api.exception.recoverability.serverexception.UserRequestedCancelServerException;
import com.renlavex.api.report.CustomReport;
import com.renlavex.api.report.CustomReportManager;
import com.renlavex.api.servermanager.EnbPredefinedFieldManager;
import com.renlavex.api.util.ServerException;
import com.renlavex.api.util.ShowListDialogCriteria;
import com.renlavex.sapio.commons.collection.set.CiHashSet;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.eln.ElnEntryManager;
import com.renlavex.sapio.commons.exemplar.eln.ExperimentEntryComparator;
import com.renlavex.sapio.commons.exemplar.eln.enums.ElnBaseDataType;
import com.renlavex.sapio.commons.exemplar.report.CustomReportUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class ElnEntryManagerImpl extends ManagerBase implements ElnEntryManager {
  /**
   * Private and marked to skip access restrictions, so instances are built through the exemplar
   * context machinery; the context must be set here before any method uses the inherited fields.
   */
  @IgnoreAccessRestriction
  private ElnEntryManagerImpl(final ExemplarContext context) {
    setExemplarContext(context);
  }

  @Override
  public Map<Long, Map<String, String>> getEntryOptionsByEntryId(@Nullable final Collection<Long> entryIds)
      throws ServerException, RemoteException {
    // Null or empty input returns an empty map without running a report.
    if (entryIds == null || entryIds.isEmpty()) {
      return new HashMap<>();
    }
    // Restrict the report to the given entry ids.
    CustomReport report = new CustomReport();
    // The ids are joined into a brace list, so ids 5 and 7 become the term value "{5,7}".
    report.addTerm("EnbEntryOptions", "ENTRYID", 2,
        "{" + entryIds.stream().map(id -> "" + id).collect(Collectors.joining(",")) + "}");

    report.addColumn("EnbEntryOptions", "ENTRYID");
    report.addColumn("EnbEntryOptions", "ENTRYOPTIONKEY");
    report.addColumn("EnbEntryOptions", "ENTRYOPTIONVALUE");
    final CustomReportManager reportMan = dataMgmtServer.getCustomReportManager(user);
    report = reportMan.runCustomReport(report, user);
    final List<Map<String, Object>> result = CustomReportUtil.getResultFieldNameListView(report);
    // Rows are grouped per entry id, for example rows (5,"a","x") and (5,"b","y") give {5={a=x,
    // b=y}). An entry with no option rows is absent from the result rather than mapped to an empty
    // map.
    final Map<Long, Map<String, String>> ret = new HashMap<>();
    for (final Map<String, Object> fieldMap : result) {
      final Long entryId = (Long) fieldMap.get("ENTRYID");
      final String optionKey = (String) fieldMap.get("ENTRYOPTIONKEY");
      final String optionValue = (String) fieldMap.get("ENTRYOPTIONVALUE");
      if (!ret.containsKey(entryId)) {
        ret.put(entryId, new HashMap<>());
      }
      // If one entry has two rows with the same key, the later row's value overwrites the earlier
      // one.
      ret.get(entryId).put(optionKey, optionValue);
    }
    return ret;
  }

  @Override
  public <T extends ExperimentEntry> T getPrereqOrLinkedTableByDataType(final NotebookExperiment notebookExperiment,
      final ExperimentEntry experimentEntry,
      final String dataTypeName,
      final Class<? extends ExperimentEntry> entryType)
      throws RemoteException, ServerException {
    // For a name that is one of the base ELN data types, any entry whose data type name starts
    // with it matches; for any other name only an exact match counts.
    final Predicate<ExperimentEntry> entryOfDatatype = (e) -> {
      final List<String> allBaseELNDataTypes = Arrays.asList(ElnBaseDataType.values())
          .stream()
          .map((t) -> t.getDataType())
          .collect(Collectors.toList());
      if (allBaseELNDataTypes.contains(dataTypeName)) {
        return e.getDataTypeName().startsWith(dataTypeName);
      } else {
        return e.getDataTypeName().equals(dataTypeName);
      }
    };
    // The same comparator ranks candidates in both link steps below, so when several entries
    // match, the one the comparator ranks highest wins.
    final ExperimentEntryComparator comparator = getExperimentEntryComparator(notebookExperiment);
    final Set<ExperimentEntry> dependentEntries = getEntriesOfDependentSet(notebookExperiment, experimentEntry);
    // The explicit dependency set is searched first; related-entry links are only consulted when
    // it yields no match.
    ExperimentEntry ret = dependentEntries
        .stream()
        .filter(entryOfDatatype)
        .filter((entry) -> entryType.isInstance(entry))
        .max(comparator::compare)
        .orElse(null);
    // Check linked entries if nothing has been found,
    if (ret == null) {
      final Set<ExperimentEntry> linkedEntries = getEntryImplicitDependentSet(notebookExperiment, experimentEntry);
      ret = linkedEntries
          .stream()
          .filter(entryOfDatatype)
          .filter((entry) -> entryType.isInstance(entry))
          .max(comparator::compare)
          .orElse(null);
    }
    //If nothing has been found yet, provide a list of all available entries.
    if (ret == null) {
      // Last resort: every entry of the experiment that matches the data type and class is offered
      // to the user, whether or not it is linked.
      final List<ExperimentEntry> allAvailableEntries = notebookExperiment.getExperimentEntryList(user)
          .stream()
          .filter(entryOfDatatype)
          .filter((entry) -> entryType.isInstance(entry))
          .collect(Collectors.toList());
      // Keys are "order: name", e.g. "3: Samples". If two entries give the same key, the first one
      // is kept.
      final Map<String, ExperimentEntry> entriesByDisplayName =
          allAvailableEntries.stream().collect(Collectors.toMap(
              entry -> entry.getOrder() + ": " + entry.getExperimentEntryName(), (entry) -> entry,
              (first, second) -> first));
      // Keys sort as strings, so "10: X" is listed before "2: Y".
      final List<String> entryDisplayNames = entriesByDisplayName.keySet().stream().sorted().collect(Collectors.toList());
      final List<String> result = clientCallback.showListDialog(
          "No dependent entry of type " + dataTypeName + " has been found. Please select an entry.", entryDisplayNames,
          false, user);
      // A null or empty selection aborts the whole operation with a cancel exception instead of
      // returning null.
      if (result == null || result.isEmpty()) {
        throw new UserRequestedCancelServerException();
      }
      ret = entriesByDisplayName.get(result.iterator().next());
      // Records the chosen entry in the related id list that getEntryImplicitDependentSet reads,
      // so a later call can find it at the second step without a prompt.
      experimentEntry.addRelatedEntryId(ret.getExperimentEntryId());
    }
    // Unchecked cast; the entryType filter above is what makes the result an instance of the
    // requested class.
    return (T) ret;
  }

  @Override
  public Set<ExperimentEntry> getEntryImplicitDependentSet(final NotebookExperiment notebookExperiment, final ExperimentEntry experimentEntry)
      throws RemoteException, ServerException {
    // Matches entries of the experiment whose id appears in the entry's related id list. Ids with
    // no matching entry are dropped.
    final List<Long> linkSet = experimentEntry.getRelatedEntryIdList();
    final List<ExperimentEntry> entryList = notebookExperiment.getExperimentEntryList(user);
    return entryList.stream().filter((entry) -> {
      return linkSet.contains(entry.getExperimentEntryId());
    }).collect(Collectors.toSet());
  }

  @Override
  public Set<ExperimentEntry> getEntriesOfDependentSet(final NotebookExperiment notebookExperiment, final ExperimentEntry experimentEntry)
      throws RemoteException, ServerException {
    // Same lookup as the related-id version, but driven by the entry's explicit dependency set.
    final Set<Long> dependencySet = experimentEntry.getDependencySet();
    final List<ExperimentEntry> entryList = notebookExperiment.getExperimentEntryList(user);
    return entryList.stream().filter((entry) -> {
      return dependencySet.contains(entry.getExperimentEntryId());
    }).collect(Collectors.toSet());
  }

  @Override
  public Set<ExperimentEntry> getEntriesDependOnThisEntry(final NotebookExperiment notebookExperiment, final ExperimentEntry experimentEntry)
      throws RemoteException, ServerException {
    // Reverse direction: returns every entry whose own dependency set contains this entry's id.
    final Long entryId = experimentEntry.getExperimentEntryId();
    final List<ExperimentEntry> entryList = notebookExperiment.getExperimentEntryList(user);
    return entryList.stream().filter((entry) -> {
      final Set<Long> dependencySet = entry.getDependencySet();
      return dependencySet.contains(entryId);
    }).collect(Collectors.toSet());
  }

  @Override
  public Set<ExperimentEntry> getEntriesImplicitlyDependsOnThisEntry(final NotebookExperiment notebookExperiment, final ExperimentEntry experimentEntry)
      throws ServerException, RemoteException {
    // Reverse of getEntryImplicitDependentSet: every entry whose related id list contains this
    // entry's id.
    final Long entryId = experimentEntry.getExperimentEntryId();
    final List<ExperimentEntry> entryList = notebookExperiment.getExperimentEntryList(user);
    return entryList.stream().filter((entry) -> {
      final List<Long> dependencySet = entry.getRelatedEntryIdList();
      return dependencySet.contains(entryId);
    }).collect(Collectors.toSet());

  }

  @Override
  public List<ExperimentEntry> getEntriesImplicitlyDependsAndOrderedAfterThisEntry(final NotebookExperiment notebookExperiment, final ExperimentEntry theEntry)
      throws RemoteException, ServerException {
    // The >= keeps entries with the same order value as this entry. The result is sorted by the
    // experiment comparator rather than returned as an unordered set.
    final long order = theEntry.getOrder();
    final ExperimentEntryComparator comparator = getExperimentEntryComparator(notebookExperiment);
    return getEntriesImplicitlyDependsOnThisEntry(notebookExperiment, theEntry).stream()
        .filter((entry) -> entry.getOrder() >= order)
        .sorted(comparator).collect(Collectors.toList());
  }

  @Override
  public <T extends ExperimentEntry> T setPredefinedFieldSetOnEntry(
      final NotebookExperiment notebookExperiment,
      final T experimentEntry,
      final String predefinedFieldSetName,
      Collection<String> fieldsToSkip)
      throws RemoteException, ServerException, NotFound, IoError {
    // A null skip list is treated as "skip nothing".
    if (fieldsToSkip == null) {
      fieldsToSkip = new ArrayList<>();
    }
    final ElnBaseDataType baseDataType = ElnBaseDataType.getBaseDataTypeEnum(experimentEntry.getDataTypeName());
    // Only a recognised base data type other than the experiment itself can take a predefined
    // field set.
    if (baseDataType == null || ElnBaseDataType.EXPERIMENT.equals(baseDataType)) {
      throw new UnsupportedOperationException("Unable to set predefined fields on an entry with data type '" + experimentEntry.getDataTypeName() + "'.");
    }
    final Set<String> fieldsToSkip_Set = new HashSet<>(fieldsToSkip);
    final EnbPredefinedFieldManager preDefMan = dataMgmtServer.getEnbPredefinedFieldManager(user);
    final EnbFieldSet fieldSet = preDefMan.getEnbFieldSet(baseDataType.getDataType(), predefinedFieldSetName);
    // An unknown field set name is not an error; the entry is returned unchanged.
    if (fieldSet == null) {
      return experimentEntry;
    }
    // Fields are skipped by exact data field name, because the skip set is a plain HashSet.
    final List<VeloxFieldDefinition<?>> toAdd = fieldSet.getVeloxFieldDefinitionList().stream()
        .filter((def) -> !fieldsToSkip_Set.contains(def.getDataFieldName()))
        .collect(Collectors.toList());
    setELNEntryFieldsToForms(notebookExperiment, experimentEntry, toAdd);
    return experimentEntry;
  }

  /**
   * Set a List of Fields to the layout of an existing ELN Entry. The fields will be placed on the "General" form
   * of the first tab; the form is created if it does not exist, yet.
   * 
   * @param notebookExperiment
   * @param entry
   * @param definitionsToAdd
   * @throws ServerException
   * @throws RemoteException
   * @throws NotFound
   * @throws IoError
   */
  @Override
  public void setELNEntryFieldsToForms(final NotebookExperiment notebookExperiment, final ExperimentEntry entry, final List<VeloxFieldDefinition<?>> definitionsToAdd)
      throws ServerException, RemoteException, NotFound, IoError {
    final ElnBaseDataType baseDataType = ElnBaseDataType.getBaseDataTypeEnum(entry.getDataTypeName());
    if (baseDataType == null) {
      throw new UnsupportedOperationException("Unable to set predefined fields on an entry with data type '" + entry.getDataTypeName() + "'.");
    }
    // load the data type definition of the note book experiment entry
    final DataTypeDefinition entryDT = notebookExperiment.getEditableEnbDataTypeDefinition(entry, user);
    // Add the fields to the data type definition
    entryDT.setVeloxFieldDefinitionList(definitionsToAdd, user);
    //Add the fields to an existing form, or create a new form, if it does not exist
    final DataTypeLayout defaultLayout = entryDT.getDefaultDataTypeLayout(user);
    // Looks for a form named "General"; when none exists, a new one is built here and attached to
    // the first tab further down.
    DataFormComponent generalForm = defaultLayout.getDataFormComponent("General");
    if (generalForm == null) {
      generalForm = new DataFormComponent("General", "General");
    }
    // The new fields are appended after the form's highest existing position. On an empty form a
    // placeholder of order 0 is used, so the first added field gets order 1.
    FieldDefinitionPosition previousMaxPosition = generalForm.getFieldDefinitionPositionList().stream()
        .max(FieldDefinitionPosition::compareTo)
        .orElse(FieldDefinitionPosition.builder()
            .dataFieldName("")
            .order(0)
            .formColumn(0)
            .formColumnSpan(4)
            .build());
    // Each field takes the previous order plus one, in column 0 with span 4. For example, an
    // existing maximum order of 4 and two new fields give orders 5 and 6.
    for (final VeloxFieldDefinition<?> def : definitionsToAdd) {
      final FieldDefinitionPosition pos = FieldDefinitionPosition.builder()
          .dataFieldName(def.getDataFieldName())
          .order(previousMaxPosition.getOrder() + 1)
          .formColumn(0)
          .formColumnSpan(4)
          .build();
      generalForm.setFieldDefinitionPosition(pos);
      previousMaxPosition = pos;
    }
    //Add a tab to the default layout if it has none, then put the form on the first tab.
    List<DataTypeTabDefinition> tabs = defaultLayout.getDataTypeTabDefinitionList();
    // A layout with no tabs gets a single "Default" tab, so the form always has a tab to sit on.
    if (tabs.isEmpty()) {
      tabs = new ArrayList<>();
      final DataTypeTabDefinition tab = new DataTypeTabDefinition("Default", "Default");
      tabs.add(tab);
      defaultLayout.setDataTypeTabDefinitionList(tabs);
    }
    // The form is always placed on the first tab in list order.
    final DataTypeTabDefinition tab = tabs.iterator().next();
    tab.setDataTypeLayoutComponent(generalForm);
    // The layout must be set on the definition before the store call, or the position changes
    // would not be part of what is stored.
    entryDT.setDataTypeLayout(defaultLayout, user);
    notebookExperiment.storeEnbDataTypeDefinition(entryDT, user);
  }

  /**
   * Remove fields from the layout of an existing ELN Entry. 
   * 
   * @param notebookExperiment
   * @param entry
   * @param definitionsToRemove
   * @throws ServerException
   * @throws RemoteException
   * @throws NotFound
   * @throws IoError
   */
  @Override
  public void removeElnEntryFieldsFromLayout(final NotebookExperiment notebookExperiment, final ExperimentEntry entry, final Collection<VeloxFieldDefinition<?>> definitionsToRemove)
      throws ServerException, RemoteException, NotFound, IoError {
    // Any recognised base data type passes this check, including the experiment type that
    // setPredefinedFieldSetOnEntry rejects.
    final ElnBaseDataType baseDataType = ElnBaseDataType.getBaseDataTypeEnum(entry.getDataTypeName());
    if (baseDataType == null) {
      throw new UnsupportedOperationException("Unable to set predefined fields on an entry with data type '" + entry.getDataTypeName() + "'.");
    }
    // load the data type definition of the note book experiment entry
    final DataTypeDefinition entryDT = notebookExperiment.getEditableEnbDataTypeDefinition(entry, user);
    // Remove the field positions from the default layout
    final DataTypeLayout layout = entryDT.getDefaultDataTypeLayout(user);
    // Only the field positions in the default layout are removed, by data field name; this method
    // does not change the field definition list.
    for(final VeloxFieldDefinition toRemove : definitionsToRemove) {
      layout.removeFieldPosition(toRemove.getDataFieldName());
    }
    entryDT.setDataTypeLayout(layout, user);
    notebookExperiment.storeEnbDataTypeDefinition(entryDT, user);
  }

  @Override
  public ExperimentEntryPosition getEntryPosition(final NotebookExperiment notebookExperiment, final ExperimentEntry entry) {
    // Built only from the entry's own tab id, order, column span and column order; the experiment
    // argument is not read.
    return new ExperimentEntryPosition(entry.getNotebookExperimentTabId(), entry.getOrder(), entry.getColumnSpan(), entry.getColumnOrder());
  }

  @Override
  public boolean doesEntryContainFieldSet(
      final NotebookExperiment notebookExperiment,
      final ExperimentEntry entry,
      boolean requireAll,
      final String... fieldSetName)
      throws RemoteException, ServerException {
    // Null or empty input, and entries that are neither tables nor forms, answer false rather than
    // throwing.
    if (entry == null || fieldSetName == null || fieldSetName.length == 0) {
      return false;
    }
    if (!(entry instanceof ExperimentTableEntry || entry instanceof ExperimentFormEntry)) {
      return false;
    }

    final EnbPredefinedFieldManager predefinedFieldManager = getInstance(EnbPredefinedFieldManager.class);
    final Set<String> fieldSetNamesToCheck = new HashSet<>(Arrays.asList(fieldSetName));
    // Get field set id.
    final Set<Long> fieldSetIdsToCheck = new HashSet<>();
    // Names are resolved to ids through the full field set list. Names that match no field set are
    // ignored rather than counted as missing.
    for (final EnbFieldSetInfo fieldSetInfo : predefinedFieldManager.getEnbFieldSetInfoList(user)) {
      if (fieldSetNamesToCheck.contains(fieldSetInfo.getFieldSetName())) {
        fieldSetIdsToCheck.add(fieldSetInfo.getFieldSetId());
      }
    }
    // If none of the names resolves to a field set, the answer is false, even when requireAll is
    // true.
    if (fieldSetIdsToCheck.isEmpty()) {
      return false;
    }
    // Get a list of field set id exists.
    List<Long> entryFieldSetIdList = null;
    if (entry instanceof ExperimentTableEntry) {
      entryFieldSetIdList = ((ExperimentTableEntry) entry).getFieldSetIdList();
    } else if (entry instanceof ExperimentFormEntry) {
      entryFieldSetIdList = ((ExperimentFormEntry) entry).getFieldSetIdList();
    }

    // Example: names resolving to ids {1,2} on an entry holding [2,9] leave {1} not on the entry.
    // requireAll then yields false, while the any-match mode yields true because 1 < 2.
    final Set<Long> fieldSetIdsNotOnEntry = new HashSet<>(fieldSetIdsToCheck);
    fieldSetIdsNotOnEntry.removeAll(entryFieldSetIdList);
    if (requireAll) {
      return fieldSetIdsNotOnEntry.isEmpty();
    } else {
      return fieldSetIdsNotOnEntry.size() < fieldSetIdsToCheck.size();
    }
  }

  @Override
  public HashMap<Long, NotebookExperimentTab> getTabByTabId(final NotebookExperiment notebookExperiment)
      throws ServerException, RemoteException {
    // If two tabs share an id, the later one in the list wins.
    final HashMap<Long, NotebookExperimentTab> tabIdsToTab = new HashMap<>();
    final List<NotebookExperimentTab> tabs = notebookExperiment.getNotebookExperimentTabList(user);
    for (final NotebookExperimentTab tab : tabs) {
      tabIdsToTab.put(tab.getNotebookExperimentTabId(), tab);
    }
    return tabIdsToTab;
  }

  @Override
  public ExperimentEntry getPreviousEntryForDataTypes(
      final Set<String> _dataTypeNames,
      final Long notebookExperimentTabId,
      final Integer experimentEntryOrder,
      final NotebookExperiment notebookExperiment)
      throws RemoteException, ServerException {
    // Delegates with promptIfMultiple false, so several candidates are resolved by the comparator
    // without a dialog.
    Preconditions.checkNotNull(_dataTypeNames, "Data Type Name cannot be null.");
    Preconditions.checkNotNull(notebookExperiment, "Experiment cannot be null.");
    Preconditions.checkNotNull(experimentEntryOrder, "Experiment Entry Order cannot be null.");
    Preconditions.checkNotNull(notebookExperimentTabId, "Notebook Experiment Tab ID cannot be null.");
    // Default call promptIfMultiple : false
    return getPreviousEntryForDataTypes(_dataTypeNames, notebookExperimentTabId, experimentEntryOrder, notebookExperiment, false);
  }

  @Override
  public ExperimentEntry getPreviousEntryForDataTypes(
      final Set<String> _dataTypeNames,
      final Long notebookExperimentTabId,
      final Integer experimentEntryOrder,
      final NotebookExperiment notebookExperiment,
      final boolean promptIfMultiple)
      throws RemoteException, ServerException {
    Preconditions.checkNotNull(_dataTypeNames, "Data Type Name cannot be null.");
    Preconditions.checkNotNull(notebookExperiment, "Notebook Experiment cannot be null.");
    Preconditions.checkNotNull(experimentEntryOrder, "Experiment Entry Order cannot be null.");
    Preconditions.checkNotNull(notebookExperimentTabId, "Notebook Experiment Tab ID cannot be null.");
    // ignore case on the data type name
    final Set<String> dataTypeNames = new CiHashSet(_dataTypeNames);
    // get the tab details
    final Map<Long, NotebookExperimentTab> tabIdToTab = getTabByTabId(notebookExperiment);
    final NotebookExperimentTab experimentEntryTab = tabIdToTab.get(notebookExperimentTabId);
    // needed so that we can order by tab number and entry number
    final Integer experimentEntryTabOrder = experimentEntryTab.getTabOrder();
    // Keeps visible form and table entries of the wanted types. Entries on tabs with a lower or
    // equal tab order are kept; on the reference tab itself, only entries with a smaller order.
    // Example: reference tab order 2 and entry order 5 keeps any entry on a tab of order 1, and
    // keeps order 3 but drops order 5 on the same tab.
    final List<ExperimentEntry> entryList = notebookExperiment.getExperimentEntryList(user).stream()
        .filter(entry -> !entry.isHidden())
        .filter(entry -> entry instanceof ExperimentFormEntry || entry instanceof ExperimentTableEntry)
        .filter(entry -> dataTypeNames.contains(entry.getDataTypeName()))
        .filter(entry -> tabIdToTab.get(entry.getNotebookExperimentTabId()).getTabOrder() <= experimentEntryTabOrder)
        .filter(entry -> (!entry.getNotebookExperimentTabId().equals(notebookExperimentTabId))
            || entry.getOrder() < experimentEntryOrder)
        .collect(Collectors.toList());
    if (entryList.isEmpty()) {
      return null;
    } else if (entryList.size() == 1) {
      return entryList.stream().findFirst().orElse(null);
    } else {
      // if we have multiple entries to choose from, find the closest
      // to order by tab, then column order, then order
      if (promptIfMultiple && clientCallback != null) {
        // Dialog labels use the "order: name" form; the chosen label is mapped back to an entry by
        // its index in this list.
        final List<Object> entryNames = new ArrayList<>();
        for (final ExperimentEntry e : entryList) {
          entryNames.add(e.getOrder() + ": " + e.getExperimentEntryName());
        }
        final ShowListDialogCriteria<Object> criteria = ShowListDialogCriteria.builder()
            .itemList(entryNames)
            .multiSelect(false)
            .build();
        // Builds the type part of the dialog title. One name gives "Samples". Two give "Samples or
        // Plates". Three give "A, B, or C", because the loop adds ", " after every name but the
        // last and "or " after the second-to-last.
        String typeNamesStr = "";
        if (dataTypeNames.size() == 1) {
          String name = dataTypeNames.stream().findFirst().orElse(null);
          typeNamesStr = name.substring(0, 1).toUpperCase() + name.substring(1);
        }

        if (dataTypeNames.size() == 2) {
          Iterator<String> iterator = dataTypeNames.stream().iterator();
          String name = iterator.next();
          typeNamesStr = name.substring(0, 1).toUpperCase() + name.substring(1) + " or ";
          name = iterator.next();
          typeNamesStr = typeNamesStr + name.substring(0, 1).toUpperCase() + name.substring(1);
        }

        if (dataTypeNames.size() > 2) {
          Iterator<String> iterator = dataTypeNames.stream().iterator();
          for (int i = 1; i <= dataTypeNames.size(); i++) {
            String name = iterator.next();
            typeNamesStr =  typeNamesStr + name.substring(0, 1).toUpperCase() + name.substring(1);
            if (i != dataTypeNames.size()) {
              typeNamesStr = typeNamesStr + ", ";
            }
            if (i == dataTypeNames.size() - 1) {
              typeNamesStr = typeNamesStr + "or ";
            }
          }
        }
        // A null selection cancels at once. An empty selection reopens the dialog, and after 100
        // empty selections the call is cancelled too.
        int numAttempts = 1;
        while (true) {
          final List<Object> entrySelection = clientCallback.showListDialog("Select a " + typeNamesStr + " Entry", criteria, user);
          if (entrySelection == null) {
            throw new UserRequestedCancelServerException();
          }
          if (!entrySelection.isEmpty()) {
            final String entryName = entrySelection.stream().findFirst().orElse(null).toString();
            // The entry is looked up by its position in the list shown to the user.
            return entryList.get(entryNames.indexOf(entryName));
          }
          // User closed the entry selection dialog without a selection. Give up after 100 attempts
          if (numAttempts == 100) {
            throw new UserRequestedCancelServerException();
          }
          numAttempts = numAttempts + 1;
        }
      } else {
        // Without prompting, or when no client callback is set, the candidate ranked highest by
        // the experiment comparator is returned.
        final ExperimentEntryComparator entryComp = getExperimentEntryComparator(notebookExperiment);
        return entryList.stream().max(entryComp).orElse(null);
      }
    }
  }

}
