/*
 * Presents a CSP display frame as the only step of a protocol, passing records, options, displayed
 * fields and saving through to the frame. The frame keeps attached and selected records as maps
 * from data type name to lists of field maps. Reads turn those into RecordModel objects by
 * querying each type on its RecordId values and passing the results to the instance manager taken
 * from RecordModelManager. Removal filters the attached and selected maps by record id and writes
 * both back. getProtocol wraps the same frame in a new CspProtocolImpl, so step and protocol edit
 * shared state, while status, type, description and id return fixed values.
 */
package com.renlavex.sapio.commons.exemplar.procedural.elements.csp;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.renlavex.api.datarecord.IoError;
import com.renlavex.api.datarecord.NotFound;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.util.ServerException;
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

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * Wraps CspDisplayFrame
 * Only one step can be setup in a display frame
 * 
 */
public class CspStepImpl extends ManagerBase implements Step {

    private CspDisplayFramePojo cspDisplayFrame;
    /**
     * Both managers are looked up once here in the constructor; instanceMan wraps query results as
     * record models and maps classes to data type names.
     */
    private RecordModelManager recordModelMan;
    private RecordModelInstanceManager instanceMan;
    
    public CspStepImpl(ExemplarContext exemplarContext, CspDisplayFramePojo displayFrame) {
        setExemplarContext(exemplarContext);
        cspDisplayFrame = displayFrame;
        // Runs after setExemplarContext so that getInstance has the context in place when it looks
        // up the manager.
        recordModelMan = getInstance(RecordModelManager.class);
        instanceMan = recordModelMan.getInstanceManager();
    }
    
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
        // Collects models for every data type key, running one query per type; a blank type name
        // or an empty list adds nothing.
        List<RecordModel> attachedRecords = new ArrayList<>();
        for (Entry<String, List<Map<String, Object>>> attachedEntry : cspDisplayFrame.getAttachedRecords().entrySet()) {
            attachedRecords.addAll(getRecordsForFieldMaps(attachedEntry.getKey(), attachedEntry.getValue()));
        }
        return attachedRecords;
    }

    @Override
    public Collection<RecordModel> getRecords(String dataTypeName) throws Exception {
        return getRecordsForFieldMaps(dataTypeName, cspDisplayFrame.getAttachedRecords(dataTypeName));
    }

    @Override
    public <T extends RecordModel> Collection<T> getRecords(Class<T> clazz) throws Exception {
        // getRecords() is called here only to size the set, which queries every attached type once
        // before the queries below run. The set drops a model that comes back for more than one
        // type, and the list copy does not keep any order.
        Set<T> retRecords = new HashSet<>(getRecords().size());
        // Each data type name that instanceMan links to clazz is queried on its own, and the
        // results are wrapped as T.
        for (String dataType : instanceMan.getDataTypeNamesForType(clazz)) {
            retRecords.addAll(instanceMan.wrapList(getRecords(dataType), clazz));
        }
        return new ArrayList<>(retRecords);
    }

    @Override
    public <T extends RecordModel> Collection<T> getSelectedRecords(Class<T> clazz) throws Exception {
        // A null class yields an empty list instead of an error.
        if (clazz == null) {
            return Collections.emptyList();
        }
        return instanceMan.wrapList(getSelectedRecords(), clazz);
    }

    @Override
    public Collection<RecordModel> getSelectedRecords() throws Exception {
        List<RecordModel> selectedRecords = new ArrayList<>();
        for (Entry<String, List<Map<String, Object>>> selectedEntry : cspDisplayFrame.getSelectedRecords().entrySet()) {
            selectedRecords.addAll(getRecordsForFieldMaps(selectedEntry.getKey(), selectedEntry.getValue()));
        }
        return selectedRecords;
    }

    @Override
    public void addRecords(Collection<RecordModel> recordModelsToAdd) throws Exception {
        // The cast selects the Iterable overload, so both signatures run the same body.
        addRecords((Iterable<? extends RecordModel>) recordModelsToAdd);
    }

    @Override
    public void addRecords(Iterable<? extends RecordModel> recordModelsToAdd) throws Exception {
        // Null input does nothing; otherwise each model's data type name and field map are added
        // to the frame one by one, and this method does not check for duplicates.
        if (recordModelsToAdd == null) {
            return;
        }
        recordModelsToAdd.forEach(recordModel -> cspDisplayFrame.addAttachedRecord(recordModel.getDataTypeName(),
                recordModel.getFields()));
    }

    @Override
    public void removeRecords(Collection<RecordModel> recordModels) throws Exception {
        removeRecords((Iterable<? extends RecordModel>) recordModels);
    }

    @Override
    public void removeRecords(Iterable<? extends RecordModel> recordModels) throws Exception {
        // Both maps are filtered, so a removed record also leaves the selection; each call
        // replaces the stored maps with new ones.
        cspDisplayFrame.setAttachedRecords(filterRecords(cspDisplayFrame.getAttachedRecords(), recordModels));
        cspDisplayFrame.setSelectedRecords(filterRecords(cspDisplayFrame.getSelectedRecords(), recordModels));
    }
    
    private Map<String, List<Map<String, Object>>> filterRecords(Map<String, List<Map<String, Object>>> recordsToFilter,
            Iterable<? extends RecordModel> recordModels) {
        // Null means nothing to remove, and the same map object is returned unchanged.
        if (recordModels == null) {
            return recordsToFilter;
        }
        // Ids go into a set for hash lookup and are compared by equals with each field map's
        // RecordId value.
        Set<Long> recIdsToRemove = Lists.newArrayList(recordModels).stream()
                .map(record -> record.getRecordId())
                .collect(Collectors.toSet());
        // A new map is built, and every key is kept even when all of its entries are removed, so
        // that type ends up with an empty list.
        Map<String, List<Map<String, Object>>> filteredRecords = new HashMap<>();
        for (Entry<String, List<Map<String, Object>>> attachedEntry : recordsToFilter.entrySet()) {
            List<Map<String, Object>> listForDataType = new ArrayList<>();
            for (Map<String, Object> recordValues : attachedEntry.getValue()) {
                if (recIdsToRemove.contains(recordValues.get("RecordId"))){
                    continue;//Skip it
                }
                listForDataType.add(recordValues);
            }
            filteredRecords.put(attachedEntry.getKey(), listForDataType);
        }
        return filteredRecords;
    }

    private Collection<RecordModel> getRecordsForFieldMaps(String dataType, Collection<Map<String, Object>> fieldMaps)
            throws RemoteException, ServerException, NotFound, IoError {
        // A blank type, null maps or empty maps return an empty list, so no query is sent with no
        // ids.
        if (StringUtils.isBlank(dataType) || fieldMaps == null || fieldMaps.isEmpty()) {
            return new ArrayList<>();
        }                
        // Only the RecordId of each field map is used, and the other frame values are ignored,
        // because the models are rebuilt from the server query below.
        List<Object> recIds = fieldMaps.stream()
                .map(map -> map.get("RecordId"))
                .collect(Collectors.toList());
        
        // One query per type matches RecordId against the whole list; for example, maps with ids
        // 10, 11 and 12 become a single query for [10, 11, 12], and addExistingRecords turns the
        // returned records into models.
        return instanceMan.addExistingRecords(dataRecordManager.queryDataRecords(dataType, "RecordId", recIds, user));
    }

    @Override
    public Integer getStepNumber() throws Exception {
        // Always 1, since a display frame holds a single step.
        return 1;
    }

    @Override
    public Status getStatus() throws Exception {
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
        // Only the fields displayed by the frame are returned for each step data type
        Multimap<String, VeloxFieldDefinition<?>> allFields = HashMultimap.create();
        // The frame's field names are copied into a set, so checking each field definition is a
        // hash lookup.
        Set<String> fieldsToShow = new HashSet<>(cspDisplayFrame.getDisplayedFields());
        for (String dataType : getDataTypeNames()) {
            // Each step type's definition is fetched, with extension fields included, and only the
            // fields the frame lists are kept. For example, if the frame shows A and B and the
            // type has A and C, the type maps to A alone; a type with no matches adds no entries.
            DataTypeDefinition dataTypeDef = dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition(dataType);
            Collection<VeloxFieldDefinition<?>> fields = new ArrayList<>(dataTypeDef.getVeloxFieldDefinitionMapWithExtensions(user).values());

            allFields.putAll(dataType, fields.stream()
                    .filter(x -> fieldsToShow.contains(x.getDataFieldName()))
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
        // Saves the frame with the inherited user, the same call the protocol's storeChanges
        // makes.
        cspDisplayFrame.saveInstance(user);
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
        // Builds a new protocol wrapper on each call over the same context and frame, so the
        // returned objects differ from call to call but share state.
        return new CspProtocolImpl(exemplarContext, getCspDisplayFrame());
    }
}
