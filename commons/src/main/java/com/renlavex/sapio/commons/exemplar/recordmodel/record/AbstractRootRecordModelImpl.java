/*
 * Base implementation of a record model that keeps its field values in a local map and announces
 * changes on the manager's event bus. Field reads and writes accept dotted names and route
 * Ext.Field to the child record of type Ext. setField compares the old and new values, treating
 * null and blank strings alike, then stores the value. It posts a FieldChangeEvent, plus a
 * SideLinkChangedEvent when the field is a side link. Package-private handle methods let callers
 * reset the fields after creation or rollback, or mark the backing link invalid, after which
 * writes are refused. Identity is per object, typed wrappers are cached once per class, and three
 * state values must be loaded before they are read.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.record;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.FieldChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.SideLinkChangedEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyAdder;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyGetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyRemover;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertySetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Child;
import com.renlavex.sapio.commons.exemplar.recordmodel.uniqueness.RecordModelFieldKey;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

abstract class AbstractRootRecordModelImpl implements RecordModel {

    protected final RecordModelManager modelMan;
	protected final String dataTypeName;
    /**
     * Holds the live field values keyed by field name. Dotted names set through setField land here
     * as well.
     */
    final Map<String, Object> currentFields;

    private RecordModelFieldMapCurrentView fieldMapView = null;
    
    /**
     * The identity hash from Object is captured once, so the hash stays fixed while fields change.
     * This matches the reference-based equals.
     */
    private final int hashCodeCache;

    /**
     * Cleared by handleDataRecordLinkInvalidated and never set back in this class. Once it is
     * false, setField throws.
     */
    private boolean exemplarLinkValid = true;
    /**
     * A null value means not loaded: the matching getter throws until its setter runs, and each
     * setter takes effect only the first time.
     */
    private Boolean isNewInSapio = null;
    private Boolean isDeletedInSapio = null;
    private Set<String> fieldsChangedInSapio = null;
	/**
	 * Holds one wrapper per wrapper class, so repeated wrap calls return the same instance.
	 */
	private final Map<Class<? extends RecordModel>, RecordModel> knownWrappings = new HashMap<>();

    AbstractRootRecordModelImpl(RecordModelManager modelMan, String dataTypeName) {
        hashCodeCache = super.hashCode();
        this.modelMan = modelMan;
        this.dataTypeName = dataTypeName;
        currentFields = new HashMap<>();
    }
    
    AbstractRootRecordModelImpl(RecordModelManager modelMan, String dataTypeName, Map<String, Object> currentFields) {
        hashCodeCache = super.hashCode();
        this.modelMan = modelMan;
        this.dataTypeName = dataTypeName;
        // Copies the given map, so later changes to the caller's map do not reach this model.
        this.currentFields = new HashMap<>(currentFields);
    }

    @Override
    public String getDataTypeName() {
    	return dataTypeName;
    }

    @Override
    public Long getRecordId() {
        // A missing RecordId, including one removed by handleRecordCreated, gives null.
        return getField("RecordId");
    }

    @Override
    public Map<String, Object> getFields() {
        // The view is created on the first call and the same instance is returned afterwards.
        if (fieldMapView == null) {
            fieldMapView = new RecordModelFieldMapCurrentView(this);
        }
        return fieldMapView;
    }

    @SuppressWarnings({ "unchecked", "deprecation" })
    @Override
    public <V> V getField(String fieldName) {
        // Only the first two dot-separated parts are used, so "Ext.Field.More" reads Field from
        // the Ext child. If the child is absent, the full dotted name is looked up in the local
        // map, which is also where setField stores it.
        String[] fieldSplit = fieldName.split("\\.");
        if (fieldSplit.length > 1) {
            String extDt = fieldSplit[0];
            String extField = fieldSplit[1];
            Optional<RecordModel> extRec = get(Child.ofOptionalType(extDt));
            if (extRec != null && extRec.isPresent()) {
                return (V) extRec.get().getField(extField);
            }            
        }
    	return (V) currentFields.get(fieldName);
    }

    @Override
    public void setField(String fieldName, Object newFieldValue) {
        setField(fieldName, newFieldValue, false, false);
    }

    protected void setField(String fieldName, Object newFieldValue, boolean ignoreExtensions, boolean skipIdenticalFields) {
        // This check sits outside the try block, so its exception is not rewrapped as
        // IllegalStateException.
        if (!isDataRecordLinkValid()) {
            throw new UnsupportedOperationException("Can't modify fields on record with invalid Sapio link");
        }
        try {
            String[] fieldSplit = fieldName.split("\\.");
            if (fieldSplit.length > 1) {
                // With ignoreExtensions set, dotted names are skipped entirely and nothing is
                // stored locally.
                if (ignoreExtensions) {
                    return;
                } else {
                    String extDt = fieldSplit[0];
                    String extField = fieldSplit[1];
                    RecordModel extRec = get(Child.ofType(extDt));
                    // A missing child leads to UnsupportedOperationException, which the catch
                    // below rewraps.
                    if (extRec == null) {
                        throw new UnsupportedOperationException("An extension data type '" + extDt + "' is not available under record of type '" + getDataTypeName() + "'.");                    
                    }
                    extRec.setField(extField, newFieldValue);
                }
            }
            // After forwarding, a dotted name also continues here and is stored and evented
            // locally. Writes to RecordId are dropped, so the id only arrives through a
            // constructor map or handleRecordCreated.
            if ("RecordId".equals(fieldName)) {
                return;
            }
            Object oldFieldValue = null;
            if (currentFields.containsKey(fieldName)) {
                oldFieldValue = currentFields.get(fieldName);
            }
            boolean fieldChanged;
            // Null and blank strings count as the same value. For example, old null and new "  "
            // is no change, old "" and new "x" is a change, and old "a" and new null is a change.
            // Non-string values use Objects.equals.
            if ((oldFieldValue == null || oldFieldValue instanceof String) && (newFieldValue == null || newFieldValue instanceof String)) {
                String oldString = (String) oldFieldValue;
                String newString = (String) newFieldValue;
                if (StringUtils.isBlank(oldString)) {
                    fieldChanged = !StringUtils.isBlank(newString);
                } else {
                    fieldChanged = !oldString.equals(newString);
                }
            } else {
                fieldChanged = !Objects.equals(oldFieldValue, newFieldValue);
            }

            // Without skipIdenticalFields, an unchanged value is still written, which can replace
            // null with "". No event is posted in that case.
            if (skipIdenticalFields && !fieldChanged) { return; }

            currentFields.put(fieldName, newFieldValue);
            if (fieldChanged) {
                // The event is posted after the map update, so listeners see the new value in the
                // model.
                getModelManager().getEventBus().post(new FieldChangeEvent(this, fieldName, oldFieldValue, newFieldValue));
                if (modelMan.getDataTypeFieldCache().isSideLinkField(dataTypeName, fieldName)) {
                    // A side-link value must be a Long record id or null. This check runs after
                    // the value is stored and the FieldChangeEvent is posted. The target key uses
                    // the known model when the instance manager holds one and falls back to the
                    // raw id; null leaves the key null.
                    if (newFieldValue != null && !(newFieldValue instanceof Long)) {
                        throw new IllegalStateException("When setting value directly on a side link field, the value must be a Long type of target record's record ID.");
                    }
                    RecordModelFieldKey targetModelKey = null;
                    if (newFieldValue != null) {
                        RecordModel targetModel = getModelManager().getInstanceManager().getKnownRecordWithId((long) newFieldValue);
                        if (targetModel == null) {
                            targetModelKey = new RecordModelFieldKey((long) newFieldValue); 
                        } else {
                            targetModelKey = new RecordModelFieldKey(targetModel);
                        }
                    }
                    getModelManager().getEventBus().post(SideLinkChangedEvent.builder()
                            .sourceModel(this)
                            .linkFieldName(fieldName)
                            .targetModelKey(targetModelKey)
                            .build());
                }
            }
        } catch (Exception e) {
            // Every failure inside the try block, including the exceptions thrown above, surfaces
            // as IllegalStateException with the cause attached.
            throw new IllegalStateException("Failed to set field in record model", e);
        }
    }

    @Override
    public void setFields(Map<? extends String, ? extends Object> fields) {
        // Entries are applied one at a time in the map's iteration order. A failure stops the loop
        // and leaves the earlier entries set.
        for (Map.Entry<? extends String, ? extends Object> field : fields.entrySet()) {
            setField(field.getKey(), field.getValue(), false, false);
        }
    }

    @Override
    public void setFields(Map<? extends String, ?> fields, boolean skipExtensionFields, boolean skipIdenticalFields) {
        for (Map.Entry<? extends String, ? extends Object> field : fields.entrySet()) {
            setField(field.getKey(), field.getValue(), skipExtensionFields, skipIdenticalFields);
        }
    }

    @Override
    public void setFieldsIgnoreExtensionTypes(Map<? extends String, ?> fields) {
        for (Map.Entry<? extends String, ? extends Object> field : fields.entrySet()) {
            setField(field.getKey(), field.getValue(), true, false);
        }
    }
    
    @Override
    public <V> V get(RecordModelPropertyGetter<V> property) {
        return property.get(this);
    }

    @Override
    public <V> V set(RecordModelPropertySetter<V> property) {
        return property.set(this);
    }

    @Override
    public <V> V add(RecordModelPropertyAdder<V> property) {
        return property.add(this);
    }

    @Override
    public <V> V remove(RecordModelPropertyRemover<V> property) {
        return property.remove(this);
    }

    @Override
    public RecordModel getRootModel() {
        // A root model is its own root, and wrappers compare against this reference in equals.
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof RecordModel && ((RecordModel) obj).getRootModel() == this) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
    	return hashCodeCache;
    }

    @Override
    public boolean isDataRecordLinkValid() {
        return exemplarLinkValid;
    }

    void handleDataRecordLinkInvalidated() {
        exemplarLinkValid = false;
    }

    void handleRecordCreated(DataRecord record, Map<String, Object> recordFields) {
        // Replaces every local value with the given ones. A RecordId key mapped to null is removed
        // rather than kept as a null entry.
        currentFields.clear();
        if (recordFields != null) {
            currentFields.putAll(recordFields);
        }
        if (currentFields.containsKey("RecordId") && currentFields.get("RecordId") == null) {
            currentFields.remove("RecordId");
        }
        handleChangesStored();
    }

    /**
     * Does nothing in this class; handleRecordCreated calls it as its last step.
     */
    void handleChangesStored() {
    }

    void handleRollback() {
        // Drops every local value, including RecordId.
        currentFields.clear();
    }

    @Override
    public <T extends RecordModel> T wrap(Class<T> wrappingClass) {
        // The cached wrapper is used first. Otherwise the wrapping manager builds one around this
        // root, and it is cached under its class.
        @SuppressWarnings("unchecked")
		T wrapping = wrappingClass.cast(knownWrappings.get(wrappingClass));
        if (wrapping == null) {
        	wrapping = modelMan.getInstanceManager().getWrappingManager().newWrapperInstance(this, wrappingClass);
        	knownWrappings.put(wrappingClass, wrapping);
        }
        return wrapping;
    }

    @Override
    public <T extends RecordModel> T getWrapping(Class<T> wrappingClass) {
    	// Returns only an already cached wrapper, or null, without creating one.
    	return wrappingClass.cast(knownWrappings.get(wrappingClass));
    }

    @Override
    public String toString() {
        return RecordModel.toString(this);
    }

	@Override
	public boolean isNewInSapio() {
		// Throws until setIsNewInSapio has run; the message names the data type and record id.
		if (isNewInSapio == null) {
			throw new IllegalStateException("'isNewInSapio' is not loaded for: " + getDataTypeName() + " with id: " + getRecordId());
		}
		return isNewInSapio;
	}

	protected Boolean _isNewInSapio() {
		return isNewInSapio;
	}

	protected void setIsNewInSapio(boolean isNewInSapio) {
		// The first value wins, and any later call is ignored.
		if (this.isNewInSapio == null) {
			this.isNewInSapio = isNewInSapio;
		}
	}

	@Override
	public boolean isDeletedInSapio() {
		if (isDeletedInSapio == null) {
			throw new IllegalStateException("'isDeletedInSapio' is not loaded for: " + getDataTypeName() + " with id: " + getRecordId());
		}
		return isDeletedInSapio;
	}

	protected Boolean _isDeletedInSapio() {
		return isDeletedInSapio;
	}

	protected void setIsDeletedInSapio(boolean isDeletedInSapio) {
		// The first value wins, and any later call is ignored.
		if (this.isDeletedInSapio == null) {
			this.isDeletedInSapio = isDeletedInSapio;
		}
	}

	@Override
	public boolean isChangedInSapio(String dataFieldName) {
		if (fieldsChangedInSapio == null) {
			throw new IllegalStateException("'isChangedInSapio' is not loaded for: " + getDataTypeName() + " with id: " + getRecordId());
		}
		// Field names are matched exactly against the loaded set.
		return fieldsChangedInSapio.contains(dataFieldName);
	}

	protected Set<String> _getFieldsChangedInSapio() {
		return fieldsChangedInSapio;
	}

	protected void setFieldsChangedInSapio(Iterable<String> fieldsChangedInSapio) {
		// The names are copied into a new set only on the first call. Later calls are ignored,
		// even with different names.
		if (this.fieldsChangedInSapio == null) {
			this.fieldsChangedInSapio = new HashSet<>();
			for (String field : fieldsChangedInSapio) {
				this.fieldsChangedInSapio.add(field);
			}
		}
	}
}
