/*
 * Lazily loads and keeps field metadata for data types from the DataTypeManager, one type at a
 * time, then answers questions about side-link fields, field validity and default values. Each
 * public query first calls getCachedDataType, which reads a type's definition on the first lookup
 * of its name and records the name in checkedDataTypes. Later lookups then use only the map, so a
 * type not found the first time stays missing for the life of the instance. Type and field names
 * are matched case-insensitively by upper-casing them as keys. The six record bookkeeping fields
 * named in addField are never stored, so they count as invalid fields and never get defaults.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.transaction;

import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition.FieldType;
import com.renlavex.api.datatype.fielddefinition.VeloxSideLinkFieldDefinition;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.util.StringHelper;
import com.renlavex.util.time.DateRange;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Builder;
import lombok.Getter;

public final class RecordModelDataTypeFieldCache {

	/**
	 * Built once at class load, with one entry per FieldType keyed by its upper-cased database
	 * type string; a later constant with the same string would replace an earlier one.
	 */
	private static final Map<String, FieldType> fieldTypeByDbType = new HashMap<>();

	static {
		for (final FieldType fieldType : FieldType.values()) {
			fieldTypeByDbType.put(fieldType.getDbFieldType().toUpperCase(), fieldType);
		}
	}

	/**
	 * Returns false instead of throwing when the type or the field is unknown, or when either name
	 * is blank.
	 */
	public boolean isSideLinkField(final String dataTypeName, final String fieldName)
			throws ServerException, RemoteException {
		final CachedDataType cachedDataType = getCachedDataType(dataTypeName);
		if (cachedDataType == null) {
			return false;
		}
		final CachedDataTypeField field = cachedDataType.getField(fieldName);
		if (field == null) {
			return false;
		}
		return field.getFieldType() == FieldType.SIDE_LINK;
	}

	/**
	 * Unlike isSideLinkField, this throws: a NullPointerException for an unknown or blank type,
	 * and an IllegalArgumentException for a missing or non-side-link field.
	 */
	public String getLinkedDataTypeName(final String dataTypeName, final String fieldName)
			throws ServerException, RemoteException {
		final CachedDataType cachedDataType = getCachedDataType(dataTypeName);
		if (cachedDataType == null) {
			throw new NullPointerException("Data type " + dataTypeName + " does not exist in the system.");
		}
		final CachedDataTypeField field = cachedDataType.getField(fieldName);
		if (field == null || field.getFieldType() != FieldType.SIDE_LINK) {
			throw new IllegalArgumentException(
					"The field " + fieldName + " is not a side-link field on data type " + dataTypeName);
		}
		return field.getLinkedDataTypeName();
	}

	/**
	 * Returns field names as the definition spells them; an unknown type gives a new empty set.
	 */
	public Set<String> getLinkedFieldNameSet(final String dataTypeName)
			throws ServerException, RemoteException {
		final CachedDataType cachedDataType = getCachedDataType(dataTypeName);
		if (cachedDataType == null) {
			return new HashSet<>();
		}
		return cachedDataType.cachedDataTypeFields.values().stream()
				.filter(field -> field.fieldType == FieldType.SIDE_LINK)
				.map(CachedDataTypeField::getFieldName)
				.collect(Collectors.toSet());
	}

	static class CachedDataType {

		/**
		 * Keyed by upper-cased field name; values keep the definition's original spelling.
		 */
		final Map<String, CachedDataTypeField> cachedDataTypeFields = new HashMap<>();

		/**
		 * Unlike getField there is no blank check here, so a null name throws a
		 * NullPointerException.
		 */
		private boolean containsField(final String dataFieldName) {
			return cachedDataTypeFields.containsKey(dataFieldName.toUpperCase());
		}

		/**
		 * Keys in the result are the original field names; null defaults and blank string defaults
		 * are left out.
		 */
		Map<String, Object> getDefaultValues() {
			final Map<String, Object> retMap = new HashMap<>();
			for (final CachedDataTypeField dataTypeField : cachedDataTypeFields.values()) {
				Object defaultValue = dataTypeField.getDefaultValue();
				if (defaultValue != null) {
					if (defaultValue instanceof DateRange) {
						// A DateRange is copied so that a caller changing the returned value
						// cannot alter the cached default.
						defaultValue = new DateRange((DateRange) defaultValue);
					}
					if (defaultValue instanceof String && StringHelper.isBlank((String) defaultValue)) {
						continue;
					}
					retMap.put(dataTypeField.getFieldName(), defaultValue);
				}
			}
			return retMap;
		}

		CachedDataTypeField getField(final String dataFieldName) {
			if (StringHelper.isBlank(dataFieldName)) {
				return null;
			}
			return cachedDataTypeFields.get(dataFieldName.toUpperCase());
		}

		private void addField(final CachedDataTypeField field) {
			// The name is compared lower-cased, so "RecordId" and "RECORDID" are both skipped and
			// never reach the map.
			switch (field.getFieldName().toLowerCase()) {
			case "recordid":
			case "datecreated":
			case "createdby":
			case "datarecordname":
			case "veloxlastmodifiedby":
			case "veloxlastmodifieddate":
				return;
			default:
				cachedDataTypeFields.put(field.getFieldName().toUpperCase(), field);
			}
		}
	}

	@Builder
	@Getter
	static class CachedDataTypeField {
		final String fieldName;
		final FieldType fieldType;
		final Object defaultValue;
		final String linkedDataTypeName;
	}

	/**
	 * The user whose view of field definitions and default values is loaded.
	 */
	private final User user;
	private final DataTypeManager dtMan;

	/**
	 * Holds the types that were loaded, keyed by the definition's upper-cased name;
	 * checkedDataTypes holds every name already tried, including names that had no definition.
	 */
	private final Map<String, CachedDataType> cachedTypes = new HashMap<>();
	private final Set<String> checkedDataTypes = new HashSet<>();

	@IgnoreAccessRestriction
	private RecordModelDataTypeFieldCache(final ExemplarContext exemplarContext)
			throws RemoteException, ServerException {

		user = exemplarContext.getUser();
		dtMan = exemplarContext.getInstance(DataTypeManager.class);
	}

	private CachedDataType getCachedDataType(final String dataTypeName) throws RemoteException, ServerException {

		if (StringHelper.isBlank(dataTypeName)) {
			return null;
		}
		// Set.add returns true only on the first lookup of a name, so the definition is fetched at
		// most once per name.
		if (checkedDataTypes.add(dataTypeName.toUpperCase())) {
			// The type may already be cached under this key from an earlier lookup that used a
			// different name.
			CachedDataType cachedDataType = cachedTypes.get(dataTypeName.toUpperCase());
			if (cachedDataType == null) {
				final DataTypeDefinition defs = dtMan.getDataTypeDefinition(dataTypeName);
				if (defs != null) {
					cachedDataType = new CachedDataType();
					// Defaults are evaluated for the user once, at load time, and the same values
					// are returned on every later call.
					for (final VeloxFieldDefinition<?> fieldDef : defs.getVeloxFieldDefinitionMap(user).values()) {
						String linkedDataTypeName = null;
						if (fieldDef instanceof VeloxSideLinkFieldDefinition) {
							linkedDataTypeName = ((VeloxSideLinkFieldDefinition) fieldDef).getLinkedDataTypeName();
						}
						cachedDataType.addField(CachedDataTypeField.builder().fieldName(fieldDef.getDataFieldName())
								.fieldType(fieldDef.getDataFieldType())
								.defaultValue(fieldDef.getDefaultValueToSet(user))
								.linkedDataTypeName(linkedDataTypeName)
								.build());
					}
					// Nothing is stored when no definition exists, so later lookups of the name
					// return null from the map.
					cachedTypes.put(defs.getDataTypeName().toUpperCase(), cachedDataType);
				}
			}
			return cachedDataType;
		}
		return cachedTypes.get(dataTypeName.toUpperCase());
	}

	public boolean isValidExemplarDataType(final String dataTypeName) throws RemoteException, ServerException {
		final CachedDataType type = getCachedDataType(dataTypeName);
		return type != null;
	}

	public boolean isValidExemplarField(final String dataTypeName, final String dataFieldName)
			throws RemoteException, ServerException {
		final CachedDataType type = getCachedDataType(dataTypeName);
		if (type != null) {
			return type.containsField(dataFieldName);
		}
		return false;
	}

	/**
	 * A blank or null field name, an unknown type, or an excluded bookkeeping field all give null.
	 */
	public Object getDefaultValue(final String dataTypeName, final String dataFieldName)
			throws ServerException, RemoteException {
		final CachedDataType type = getCachedDataType(dataTypeName);
		if (type != null) {
			final CachedDataTypeField cachedDataTypeField = type.getField(dataFieldName);
			if (cachedDataTypeField != null) {
				final Object defaultValue = cachedDataTypeField.getDefaultValue();
				if (defaultValue instanceof DateRange) {
					return new DateRange((DateRange) defaultValue);
				}
				return defaultValue;
			}
		}
		return null;
	}

	public Map<String, Object> getDefaultValues(final String dataTypeName)
			throws ServerException, RemoteException {
		final CachedDataType type = getCachedDataType(dataTypeName);
		if (type != null) {
			return type.getDefaultValues();
		}
		return new HashMap<>();
	}

	/**
	 * Keeps each entry whose key is a known field of the type, with its key and value unchanged;
	 * for example, with a type field "Name" the input {"name": x, "RecordId": 1} gives {"name":
	 * x}, because RecordId is excluded, and an unknown type gives an empty map.
	 */
	public Map<String, Object> getValidFields(final String dataTypeName, final Map<String, Object> srcFields)
			throws RemoteException, ServerException {

		final Map<String, Object> retFields = new HashMap<>();
		for (final Entry<String, Object> field : srcFields.entrySet()) {
			if (isValidExemplarField(dataTypeName, field.getKey())) {
				retFields.put(field.getKey(), field.getValue());
			}
		}
		return retFields;
	}

	public List<Map<String, Object>> getValidFieldsList(final String dataTypeName,
			final List<Map<String, Object>> srcFieldsList) throws RemoteException, ServerException {
		// Gives one filtered map per input map, in the same order; the type definition is loaded
		// at most once for the whole list.
		final List<Map<String, Object>> retFieldsList = new ArrayList<>(srcFieldsList.size());
		for (final Map<String, Object> srcFields : srcFieldsList) {
			retFieldsList.add(getValidFields(dataTypeName, srcFields));
		}
		return retFieldsList;
	}
}
