/*
 * Base for typed views over one underlying record model. Every RecordModel call is forwarded to
 * the root model, and property get, set, add and remove are applied to the root rather than to the
 * wrapper. Identity follows the root as well: a wrapper equals any RecordModel whose getRootModel
 * is the same object and shares the root's hash code. This lets wrappers and roots be mixed in
 * hash-based collections. Most field, state and property methods are final, so subclasses can add
 * typed accessors but cannot change how data is reached.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.record;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyAdder;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyGetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyRemover;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertySetter;

import java.util.Map;

public abstract class AbstractRecordModelWrapper implements RecordModel {

    /**
     * This is the single model every call delegates to. getRootModel returns it as-is, and equals
     * compares it by reference.
     */
    private final RecordModel rootModel;

    /**
     * A null root makes every delegating call throw NullPointerException, since each one
     * dereferences it.
     */
    protected AbstractRecordModelWrapper(RecordModel rootModel) {
        this.rootModel = rootModel;
    }

    @Override
    public final DataRecord getDataRecord() {
        return rootModel.getDataRecord();
    }

    @Override
    public final String getDataTypeName() {
        return rootModel.getDataTypeName();
    }

    @Override
    public final Long getRecordId() {
        return rootModel.getRecordId();
    }

    @Override
    public final Map<String, Object> getExemplarFields() {
        return rootModel.getExemplarFields();
    }

    @Override
    public final Map<String, Object> getFields() {
        return rootModel.getFields();
    }

    @Override
    public final <V> V getField(String fieldName) {
        return rootModel.getField(fieldName);
    }

    @Override
    public final void setField(String fieldName, Object newFieldValue) {
        rootModel.setField(fieldName, newFieldValue);
    }

    @Override
    public final void setFields(Map<? extends String, ? extends Object> fields) {
        rootModel.setFields(fields);
    }

    @Override
    public void setFields(Map<? extends String, ?> fields, boolean skipExtensionFields, boolean skipIdenticalFields) {
        rootModel.setFields(fields, skipExtensionFields, skipIdenticalFields);
    }

    @Override
    public void setFieldsIgnoreExtensionTypes(Map<? extends String, ?> fields) {
        rootModel.setFieldsIgnoreExtensionTypes(fields);
    }
    
    @Override
    public final boolean isNew() {
        return rootModel.isNew();
    }

    @Override
    public final boolean existsInExemplar() {
        return rootModel.existsInExemplar();
    }

    @Override
    public final boolean isDeleted() {
        return rootModel.isDeleted();
    }

    @Override
    public final void delete() {
        rootModel.delete();
    }

    @Override
    public final RecordModelManager getModelManager() {
        return rootModel.getModelManager();
    }

    @Override
    public final <V> V get(RecordModelPropertyGetter<V> property) {
        // Properties receive the root model, not this wrapper, so property code sees the same
        // object whichever view it is called through.
        return property.get(rootModel);
    }

    @Override
    public final <V> V set(RecordModelPropertySetter<V> property) {
        return property.set(rootModel);
    }

    @Override
    public final <V> V add(RecordModelPropertyAdder<V> property) {
        return property.add(rootModel);
    }

    @Override
    public final <V> V remove(RecordModelPropertyRemover<V> property) {
        return property.remove(rootModel);
    }

    @Override
    public final RecordModel getRootModel() {
        return rootModel;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof RecordModel && ((RecordModel) obj).getRootModel() == rootModel) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the root's hash, so objects that compare equal here also hash alike.
        return rootModel.hashCode();
    }

    @Override
    public final boolean isInterim() {
        return rootModel.isInterim();
    }

	@Override
	public boolean isTemporary() {
        return rootModel.isTemporary();
	}

    @Override
    public final boolean isDataRecordLinkValid() {
        return rootModel.isDataRecordLinkValid();
    }

    @Override
    public <T extends RecordModel> T wrap(Class<T> wrappingClass) {
        // The root builds or returns the wrapping, so asking any view of a root for a class gives
        // the root's cached instance for that class.
        return rootModel.wrap(wrappingClass);
    }

    @Override
    public <T extends RecordModel> T getWrapping(Class<T> wrappingClass) {
        // Returns only a wrapping the root already holds, without creating one.
        return rootModel.getWrapping(wrappingClass);
    }
    
    @Override
    public String toString() {
        return RecordModel.toString(this);
    }

	@Override
	public boolean isNewInSapio() {
		return rootModel.isNewInSapio();
	}

	@Override
	public boolean isDeletedInSapio() {
		return rootModel.isDeletedInSapio();
	}

	@Override
	public boolean isChangedInSapio(String dataFieldName) {
		return rootModel.isChangedInSapio(dataFieldName);
	}
}
