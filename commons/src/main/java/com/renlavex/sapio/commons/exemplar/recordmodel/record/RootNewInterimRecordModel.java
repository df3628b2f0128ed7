package com.renlavex.sapio.commons.exemplar.recordmodel.record;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.DataRecordLinkInvalidatedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordDeletedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;

import java.util.Collections;
import java.util.Map;

/**
 * An interim record model for an entity that is brand new in the system and has no backing {@link DataRecord}.
 */
public final class RootNewInterimRecordModel extends AbstractRootRecordModelImpl {
    /**
     * Kept here as well as passed to super, so getModelManager() and the event bus in
     * handleRecordCreated use it directly.
     */
    private final RecordModelManager recordModelManager;
    private boolean isTemporary = false;
    private boolean deleted = false;
    /**
     * Nothing in this class sets this to true, so existsInExemplar() returns false here.
     */
    private boolean existsInExemplar = false;

    /**
     * The two-argument form always creates a non-temporary interim model.
     */
    RootNewInterimRecordModel(RecordModelManager recordModelManager, String dataTypeName) {
        super(recordModelManager, dataTypeName);
        this.recordModelManager = recordModelManager;
    }

    RootNewInterimRecordModel(RecordModelManager recordModelManager, String dataTypeName, boolean isTemporary) {
        super(recordModelManager, dataTypeName);
        this.recordModelManager = recordModelManager;
        this.isTemporary = isTemporary;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Return value is always null for an interim record model.
     */
    @Override
    public DataRecord getDataRecord() {
        return null;
    }

    /**
     * {@inheritDoc}
     * <p>
     * An interim record model may only be used with new data records, thus this always returns true
     */
    @Override
    public boolean isNew() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean existsInExemplar() {
        return existsInExemplar;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Return value is always an empty map for an interim record model.
     */
    @Override
    public Map<String, Object> getExemplarFields() {
        return Collections.emptyMap();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setField(String fieldName, Object newFieldValue) {
        super.setField(fieldName, newFieldValue);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RecordModelManager getModelManager() {
        return recordModelManager;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isDeleted() {
        return deleted;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void delete() {
        // The event is posted once, so the pending creation and relationships are dropped.
        if (!deleted) {
            deleted = true;
            recordModelManager.getEventBus().post(new RecordDeletedEvent(this));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isInterim() {
        return true;
    }

    @Override
    public boolean isTemporary() {
        return isTemporary;
    }

    /**
     * NOTE: Do not call directly.
     */
    @Override
    void handleRecordCreated(DataRecord record, Map<String, Object> recordFields) {
        // The base class processes the new record first, so listeners of the event run after that
        // step.
        super.handleRecordCreated(record, recordFields);

        // The interim model now has a real record behind it, so its data record link is no longer valid
        recordModelManager.getEventBus().post(new DataRecordLinkInvalidatedEvent(this));
    }


}
