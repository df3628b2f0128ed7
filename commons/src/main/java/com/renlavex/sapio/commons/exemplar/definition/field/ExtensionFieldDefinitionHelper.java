/*
 * Declares a service, with ExtensionFieldDefinitionHelperImpl named in @DefaultSingletonClass,
 * that maps record models to extension types and builds field definitions or temporary data types
 * for an extension type over a set of record models, in intersecting and union forms. The one
 * implemented member is a static helper that copies field definitions and hides system fields in
 * the copy. Most methods declare throws Throwable, so callers must handle any exception, while
 * getAllExtensionTypes declares only RemoteException and ServerException and accepts a null
 * collection.
 */
package com.renlavex.sapio.commons.exemplar.definition.field;

import com.google.common.collect.Multimap;
import com.renlavex.api.datafielddefinition.DataFieldDefinition;
import com.renlavex.api.datafielddefinition.DataFieldDefinitions;
import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.singleton.DefaultSingletonClass;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.SerializationUtils;

@DefaultSingletonClass(ExtensionFieldDefinitionHelperImpl.class)
public interface ExtensionFieldDefinitionHelper {
	DataFieldDefinitions getIntersectingDataFieldDefinition(String extensionType, Collection<RecordModel> recordModels) throws Throwable;

	DataFieldDefinitions getUnionDataFieldDefinition(String extensionType, Collection<RecordModel> recordModels) throws Throwable;

	/**
	 * Returns a copy of the given definitions in which system defined fields and fields on the "System Fields" form
	 * are hidden.
	 */
	static DataFieldDefinitions getNonSystemFieldDefinitionsForExtension(DataFieldDefinitions dataFieldDefinitions) {
		// SerializationUtils.clone serializes and deserializes the whole object, giving a deep
		// copy, so setting visible below never touches the caller's definitions; it throws
		// SerializationException if a contained object cannot be serialized.
		DataFieldDefinitions defsCopy = SerializationUtils.clone(dataFieldDefinitions);
		for (String dataFieldName : defsCopy.getDataFieldNameList()) {
			DataFieldDefinition dataFieldDefinition = defsCopy.get(dataFieldName);
			// Calling equalsIgnoreCase on the constant tolerates a null formName, which counts as
			// no match, and "system fields" in any case matches. Fields failing both tests keep
			// their visibility, so no hidden field is made visible.
			if (dataFieldDefinition.isSystemDefined() || "System Fields".equalsIgnoreCase(dataFieldDefinition.formName)) {
				dataFieldDefinition.visible = false;
			}
		}
		return defsCopy;
	}

	Multimap<RecordModel, String> getRecordModelExtensionTypeMap(Iterable<RecordModel> recordModels) throws Throwable;

	Multimap<String, RecordModel> getExtensionTypeRecordModelMap(Iterable<RecordModel> recordModels) throws Throwable;

	TemporaryDataType getIntersectingVeloxFieldDefinition(String extensionType, Collection<RecordModel> recordModels) throws Throwable;

	TemporaryDataType getUnionVeloxFieldDefinition(String extensionType, Collection<RecordModel> recordModels) throws Throwable;

	List<Map<String, Object>> showDataRecordTableWithIntersectionExtensions(String idSdt, String extensionUid, String bridgeRelationColumn, Collection<RecordModel> recordModels, boolean forScouting) throws Throwable;

	List<Map<String, Object>> showDataRecordTableWithUnionExtensions(String idSdt, String extensionUid, String bridgeRelationColumn, Collection<RecordModel> recordModels, boolean forScouting) throws Throwable;

	  @Nonnull
	  Multimap<String, String> getAllExtensionTypes(@Nullable Collection<? extends RecordModel> recordModels)
	      throws RemoteException, ServerException;
}
