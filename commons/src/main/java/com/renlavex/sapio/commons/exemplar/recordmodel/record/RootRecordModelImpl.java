package com.renlavex.sapio.commons.exemplar.recordmodel.record;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordDeletedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.transaction.RecordModelDataTypeFieldCache;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A normal implementation of a {@link RecordModel} to represent an existing or newly created entry for a {@link DataRecord} that is within the Sapio
 * environment.
 */
class RootRecordModelImpl extends AbstractRootRecordModelImpl {
    protected final RecordModelManager modelMan;
    private final boolean isNew;

    /**
     * Checked lookup failures are rethrown unchecked, so this can be used inside the this(...)
     * call of a constructor.
     */
    private static Map<String, Object> getDefaultValues(RecordModelDataTypeFieldCache recordModelDataTypeFieldCache, String dataTypeName) {
        try {
            return recordModelDataTypeFieldCache.getDefaultValues(dataTypeName);
        } catch (ServerException | RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    // Backing DataRecord, null until the record exists in Sapio
    private DataRecord dataRecord = null;
    // Fields as per Exemplar (that we know of, anyways)
    final Map<String, Object> exemplarFields;
    private boolean deleted;

    /**
     * Creates a new {@link RecordModel} with the default values for its data type.
     *
     * @param modelMan     The {@link RecordModelManager} to use.
     * @param dataTypeName The data type of the record.
     */
    protected RootRecordModelImpl(RecordModelManager modelMan, String dataTypeName) {
        // Default values are read from the field cache before super runs; a lookup failure aborts
        // construction with IllegalStateException.
        this(modelMan, dataTypeName, getDefaultValues(modelMan.getDataTypeFieldCache(), dataTypeName));
    }

    /**
     * Creates a new {@link RecordModel} based on the input default values for its data type.
     *
     * @param modelMan      The {@link RecordModelManager} to use.
     * @param dataTypeName  The data type of the record.
     * @param defaultValues The initial values of the field.
     */
    protected RootRecordModelImpl(RecordModelManager modelMan, String dataTypeName, Map<String, Object> defaultValues) {
        super(modelMan, dataTypeName, defaultValues);
        this.modelMan = modelMan;
        // isNew is final, so a model built from defaults stays new even after handleRecordCreated
        // attaches a record.
        this.isNew = true;
        // This is a separate copy, so later changes to defaultValues do not alter the baseline;
        // only handleChangesStored replaces it.
        this.exemplarFields = new HashMap<>(defaultValues);
    }

    /**
     * Creates a new {@link RecordModel} wrapping a Sapio-known {@link DataRecord}.
     *
     * @param modelMan       The {@link RecordModelManager} to use.
     * @param dataTypeName   The data type of the record.
     * @param dataRecord     The {@link DataRecord} to link the {@link RecordModel} to.
     * @param exemplarFields The initial values of the fields.
     */
    protected RootRecordModelImpl(RecordModelManager modelMan, String dataTypeName, DataRecord dataRecord, Map<String, Object> exemplarFields) {
        super(modelMan, dataTypeName, exemplarFields);
        this.modelMan = modelMan;
        this.dataRecord = dataRecord;
        this.exemplarFields = new HashMap<>(exemplarFields);
        this.isNew = false;
    }

    @Override
    public DataRecord getDataRecord() {
        return dataRecord;
    }

    @Override
    public Long getRecordId() {
        // Without a backing record the id comes from the RecordId field, which may be null;
        // existsInExemplar depends on this.
        if (dataRecord != null) {
            return dataRecord.getRecordId();
        } else {
            return this.<Long>getField("RecordId");
        }
    }

    @Override
    public Map<String, Object> getExemplarFields() {
        return Collections.unmodifiableMap(exemplarFields);
    }

    @Override
    public boolean isNew() {
        return isNew;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Return value is always {@code false} for {@link RootRecordModelImpl}.
     */
    @Override
    public boolean isInterim() {
        return false;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Return value is always {@code false} for {@link RootRecordModelImpl}.
     */
    @Override
    public boolean isTemporary() {
        return false;
    }

    @Override
    public boolean existsInExemplar() {
        return getRecordId() != null;
    }

    @Override
    public RecordModelManager getModelManager() {
        return modelMan;
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public void delete() {
        // The event is posted at most once per deletion. After handleRollback clears the flag, a
        // later delete posts again.
        if (!deleted) {
            deleted = true;
            modelMan.getEventBus().post(new RecordDeletedEvent(this));
        }
    }

    /**
     * NOTE: DO NOT CALL DIRECTLY {@link RecordModelManager} should be the only entity that calls it.
     */
    @Override
    void handleRecordCreated(DataRecord record, Map<String, Object> recordFields) {
        super.handleRecordCreated(record, recordFields);

        // Attaching the record and then storing changes makes the current fields the new exemplar
        // baseline.
        this.dataRecord = record;
        handleChangesStored();

    }

    /**
     * {@inheritDoc}
     * <p>
     * Additionally replaces {@link #exemplarFields} with the current fields.
     */
    @Override
    void handleChangesStored() {
        super.handleChangesStored();
        exemplarFields.clear();
        // Clearing first keeps fields that were dropped from currentFields out of the baseline.
        exemplarFields.putAll(currentFields);
    }

    @Override
    void handleRollback() {
        super.handleRollback();
        // Baseline values overwrite current ones; keys present only in currentFields are kept.
        // Rollback also undoes a pending delete.
        currentFields.putAll(exemplarFields);
        deleted = false;
    }
}
