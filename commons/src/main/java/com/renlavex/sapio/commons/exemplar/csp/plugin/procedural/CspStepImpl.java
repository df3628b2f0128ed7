/*
 * Exposes a CspDisplayFramePojo as a single Step, turning the frame's per-data-type lists of field
 * maps into RecordModel objects. Field maps are matched to records by their "RecordId" value: ids
 * the RecordModelInstanceManager does not yet know are fetched in one query per data type and
 * registered, then known records are returned in field-map order. Adding records writes their
 * fields into the frame's attached lists, removing filters both attached and selected lists by
 * record id, and storeChanges saves the frame through the context. The CSP_STEP property builds
 * the step from the context's CSP_PROTOCOL, so both wrap that protocol's frame.
 */
package com.renlavex.sapio.commons.exemplar.csp.plugin.procedural;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.sapio.commons.exemplar.context.ContextProperty;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.csp.plugin.CspDisplayFramePojo;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Status;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Step;
import com.renlavex.sapio.commons.exemplar.procedural.elements.StepType;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;

/**
 * Implementation of the Exemplar {@link Step} interface based on
 * {@link CspDisplayFramePojo}.
 *
 */
@Deprecated
public class CspStepImpl extends ManagerBase implements Step {

  /** Standard property. */
  public static ContextProperty<CspStepImpl> CSP_STEP = new ContextProperty<CspStepImpl>() {

    @Override
    public CspStepImpl create(ExemplarContext exemplarContext) {
      // Depends on CSP_PROTOCOL: when that property yields null (no saved frame), this one does
      // too.
      CspProtocolImpl protocol = exemplarContext.get(CspProtocolImpl.CSP_PROTOCOL);
      CspStepImpl step = null;
      if (protocol != null) {
        step = new CspStepImpl(exemplarContext, protocol.getSource());
      }
      return step;
    }

    @Override
    public Object getKey() {
      return CspStepImpl.class;
    }
  };

  private final CspDisplayFramePojo cspDisplayFrame;
  private final RecordModelManager recordModelMan;
  private final RecordModelInstanceManager instanceMan;

  /**
   * Constructor.
   *
   * @param exemplarContext The system {@link ExemplarContext}
   * @param displayFrame    The {@link CspDisplayFramePojo}
   */
  public CspStepImpl(@NonNull ExemplarContext exemplarContext,
      @NonNull CspDisplayFramePojo displayFrame) {
    setExemplarContext(exemplarContext);
    cspDisplayFrame = displayFrame;
    // The managers are fetched once here, so the context must already be able to supply a
    // RecordModelManager when the step is built.
    recordModelMan = getInstance(RecordModelManager.class);
    instanceMan = recordModelMan.getInstanceManager();
  }

  /**
   * Gets the {@link CspDisplayFramePojo} that this step instance is wrapping.
   *
   * @return The {@link CspDisplayFramePojo}
   */
  public CspDisplayFramePojo getCspDisplayFrame() {
    return cspDisplayFrame;
  }

  @Override
  public String getName() throws Exception {
    return cspDisplayFrame.getStepName();
  }

  @Override
  public String getTemplateName() throws Exception {
    return getName();
  }

  @Override
  public Long getTemplateId() throws Exception {
    return getActiveId();
  }

  @Override
  public Long getActiveId() throws Exception {
    return -1L;
  }

  @Override
  public Collection<RecordModel> getRecords() throws Exception {
    // Collects records for every data type in the attached map; the order across types follows
    // that map's iteration.
    List<RecordModel> attachedRecords = new ArrayList<>();
    for (Map.Entry<String, List<Map<String, Object>>> attachedEntry : cspDisplayFrame
        .getAttachedRecords().entrySet()) {
      attachedRecords.addAll(
          getRecordsForFieldMaps(attachedEntry.getKey(), attachedEntry.getValue()));
    }
    return attachedRecords;
  }

  @Override
  public Collection<RecordModel> getRecords(String dataTypeName) throws Exception {
    // A blank type name or a missing list for it gives an empty result.
    return getRecordsForFieldMaps(dataTypeName, cspDisplayFrame.getAttachedRecords(dataTypeName));
  }

  @Override
  public <T extends RecordModel> Collection<T> getRecords(Class<T> clazz) throws Exception {
    // The set merges records wrapped from every data type name mapped to clazz and drops equal
    // duplicates, so the order of the returned list is not defined.
    Set<T> retRecords = new HashSet<>();
    for (String dataType : instanceMan.getDataTypeNamesForType(clazz)) {
      retRecords.addAll(instanceMan.wrapList(getRecords(dataType), clazz));
    }
    return new ArrayList<>(retRecords);
  }

  @Override
  public Collection<RecordModel> getSelectedRecords() throws Exception {
    List<RecordModel> selectedRecords = new ArrayList<>();
    for (Map.Entry<String, List<Map<String, Object>>> selectedEntry : cspDisplayFrame
        .getSelectedRecords().entrySet()) {
      selectedRecords
          .addAll(getRecordsForFieldMaps(selectedEntry.getKey(), selectedEntry.getValue()));
    }
    return selectedRecords;
  }

  @Override
  public void addRecords(Iterable<? extends RecordModel> recordModelsToAdd) throws Exception {
    // A null argument changes nothing.
    if (recordModelsToAdd == null) {
      return;
    }
    // Each record is appended under its data type name with its current field map; no check for an
    // existing entry is made here.
    recordModelsToAdd.forEach(record -> cspDisplayFrame.addAttachedRecord(record.getDataTypeName(),
        record.getFields()));
  }

  @Override
  public void removeRecords(Iterable<? extends RecordModel> recordModels) throws Exception {
    // Both maps are rebuilt from the same id set, so a removed record leaves the attached and
    // selected lists alike.
    cspDisplayFrame
        .setAttachedRecords(filterRecords(cspDisplayFrame.getAttachedRecords(), recordModels));
    cspDisplayFrame
        .setSelectedRecords(filterRecords(cspDisplayFrame.getSelectedRecords(), recordModels));
  }

  private Map<String, List<Map<String, Object>>> filterRecords(
      Map<String, List<Map<String, Object>>> recordsToFilter,
      Iterable<? extends RecordModel> recordModels) {
    // Null means nothing to remove, and the map is returned unchanged.
    if (recordModels == null) {
      return recordsToFilter;
    }

    // Example: removing records with ids 5 and 7 from {Sample: [{RecordId 5}, {RecordId 6}]} gives
    // {Sample: [{RecordId 6}]}; a type whose list becomes empty keeps its key with an empty list.
    Set<Long> recIdsToRemove =
        Lists.newArrayList(recordModels).stream().map(record -> record.getRecordId())
            .collect(Collectors.toSet());
    Map<String, List<Map<String, Object>>> filteredRecords = new HashMap<>();
    for (Map.Entry<String, List<Map<String, Object>>> attachedEntry : recordsToFilter.entrySet()) {
      List<Map<String, Object>> listForDataType = new ArrayList<>();
      for (Map<String, Object> recordValues : attachedEntry.getValue()) {
        if (recIdsToRemove.contains(recordValues.get("RecordId"))) {
          continue;
        }
        listForDataType.add(recordValues);
      }
      filteredRecords.put(attachedEntry.getKey(), listForDataType);
    }
    return filteredRecords;
  }

  private Collection<RecordModel> getRecordsForFieldMaps(String dataType,
      Collection<Map<String, Object>> fieldMaps) throws Exception {
    // A blank type name or no field maps returns an empty list before any query is made.
    if (StringUtils.isBlank(dataType) || fieldMaps == null || fieldMaps.isEmpty()) {
      return new ArrayList<>();
    }

    // First pass collects only ids the instance manager does not already hold, so records loaded
    // earlier are not queried again.
    List<Object> recIdsToQuery = new ArrayList<>();
    for (Map<String, Object> fieldMap : fieldMaps) {
      Object recordId = fieldMap.get("RecordId");
      // Field maps whose RecordId is missing or not a Long are skipped here and in the second
      // pass.
      if (recordId != null && recordId instanceof Long) {
        if (instanceMan.getKnownRecordWithId(((Number) recordId).longValue()) == null) {
          recIdsToQuery.add(recordId);
        }
      }
    }
    if (recIdsToQuery.isEmpty() == false) {
      // A single query fetches all missing ids for this data type; registering the results lets
      // the second pass find them.
      instanceMan.addExistingRecords(dataRecordManager.queryDataRecords(dataType,
          "RecordId", recIdsToQuery, user));
    }

    List<RecordModel> recordsToReturn = new ArrayList<>();
    // Second pass keeps the field maps' order; an id still unknown after the query is left out
    // rather than reported.
    for (Map<String, Object> fieldMap : fieldMaps) {
      Object recordId = fieldMap.get("RecordId");
      if (recordId != null && recordId instanceof Long) {
        RecordModel record = instanceMan.getKnownRecordWithId(((Number) recordId).longValue());
        if (record != null) {
          recordsToReturn.add(record);
        }
      }
    }
    return recordsToReturn;
  }

  @Override
  public Integer getStepNumber() throws Exception {
    // Only one step exists, so its number is fixed at 1.
    return 1;
  }

  @Override
  public Status getStatus() throws Exception {
    // A new placeholder status with code -1 and empty text; setStatus ignores its argument.
    return new Status() {

      @Override
      public String toString() {
        return "";
      }

      @Override
      public int getStatus() {
        return -1;
      }
    };
  }

  @Override
  public StepType getStepType() throws Exception {
    // A placeholder step type with code -1 and empty text, built fresh on each call.
    return new StepType() {

      @Override
      public String toString() {
        return "";
      }

      @Override
      public int getType() {
        return -1;
      }
    };
  }

  @Override
  public void setStatus(Status newStatus) throws Exception {
  }

  @Override
  public Collection<String> getDataTypeNames() throws Exception {
    return cspDisplayFrame.getStepDataTypes();
  }

  @Override
  public Multimap<String, VeloxFieldDefinition<?>> getDisplayedFields() throws Exception {
    Multimap<String, VeloxFieldDefinition<?>> allFields = HashMultimap.create();
    // Field names chosen in the frame act as a filter applied to each data type's definitions.
    Set<String> fieldsToShow = new HashSet<>(cspDisplayFrame.getDisplayedFields());
    for (String dataType : getDataTypeNames()) {
      // Fetches each type's definition, including extension fields, and keeps only fields named in
      // the frame. Example: displayed names {Volume} and type Sample with fields Volume and Notes
      // give Sample mapped to Volume only.
      DataTypeDefinition dataTypeDef =
          dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition(dataType);
      Collection<VeloxFieldDefinition<?>> fields = new ArrayList<>(
          dataTypeDef.getVeloxFieldDefinitionMapWithExtensions(user).values());
      allFields.putAll(dataType,
          fields.stream().filter(x -> fieldsToShow.contains(x.getDataFieldName()))
              .collect(Collectors.toList()));
    }
    return allFields;
  }

  @Override
  public Map<String, String> getOptions() throws Exception {
    return cspDisplayFrame.getStepOptions();
  }

  @Override
  public void setOptions(Map<String, String> optionsToSet) throws Exception {
    cspDisplayFrame.setStepOptions(optionsToSet);
  }

  @Override
  public boolean isSubmitted() throws Exception {
    // The step is reported as never submitted and, below, never disabled.
    return false;
  }

  @Override
  public boolean isDisabled() throws Exception {
    return false;
  }

  @Override
  public boolean isAvailable() throws Exception {
    return true;
  }

  @Override
  public void storeChanges() throws Exception {
    // Saves the same frame that the protocol saves, so calling either store method persists
    // changes made through both.
    cspDisplayFrame.saveInstance(exemplarContext);
  }

  @Override
  public CspDisplayFramePojo getSource() {
    return cspDisplayFrame;
  }

  @Override
  public String getDescription() throws Exception {
    return "";
  }

  @Override
  public void setDescription(String description) throws Exception {
  }

  @Override
  public Protocol getProtocol() throws Exception {
    // The protocol is looked up through the context on each call instead of being held as a field.
    return exemplarContext.get(CspProtocolImpl.CSP_PROTOCOL);
  }
}
