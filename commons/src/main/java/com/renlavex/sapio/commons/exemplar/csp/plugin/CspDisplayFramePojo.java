/*
 * Holds a Jackson-mapped snapshot of protocol and step context together with attached and selected
 * records, each stored as a map from data type name to a list of field-name-to-value maps.
 * constructFromJSON and constructFromMap parse the JSON and then run every record value through
 * the server's field definitions for its data type, and toMap repeats that conversion after a JSON
 * round trip, so record values come back typed to match those definitions. The static helpers keep
 * one instance per user as a user preference whose name is built from the account name and
 * username. saveInstance deletes and then rewrites that preference, and getSavedInstance reads it
 * back, returning null when nothing is saved.
 */
package com.renlavex.sapio.commons.exemplar.csp.plugin;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition.FieldType;
import com.renlavex.api.system.SystemManager;
import com.renlavex.api.system.VeloxPrefType;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.definition.field.FieldDefinitionUtil;
import com.renlavex.sapio.commons.exemplar.exception.FieldValueConversionException;
import com.renlavex.sapio.commons.utils.CompressionUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Deprecated
@JsonIgnoreProperties(ignoreUnknown=true)
public class CspDisplayFramePojo implements Serializable {
	private static final long serialVersionUID = 1L;

	@JsonProperty("protocol_name")
	private String protocolName;

	@JsonProperty("step_name")
	private String stepName;

	@JsonProperty("step_data_types")
	private ArrayList<String> stepDataTypes;

	@JsonProperty("step_options")
    private HashMap<String,String> stepOptions;

	@JsonProperty("protocol_options")
    private HashMap<String,String> protocolOptions;

	@JsonProperty("data_type_name")
	private String dataTypeName;

	@JsonProperty("data_field_name")
	private String dataFieldName;

	@JsonProperty("displayed_fields")
	private ArrayList<String> displayedFields;

	@JsonProperty("displayed_forms")
	private ArrayList<String> displayedForms;

	/**
	 * Starts as an empty map so addAttachedRecords can append before any setter runs; a null
	 * passed to setAttachedRecords is ignored and never replaces it.
	 */
	@JsonProperty("attached_records")
	private HashMap<String, List<Map<String, Object>>> attachedRecords = new HashMap<>();

	@JsonProperty("selected_records")
	private HashMap<String, List<Map<String, Object>>> selectedRecords = new HashMap<>();


	//////////////////////////////////
	//////////// Constructors ////////
	//////////////////////////////////

	public static <T extends Map<String,Object>> CspDisplayFramePojo constructFromMap(T map, ExemplarContext exemplarContext) throws IOException, ServerException, FieldValueConversionException {
		// Writes the map out as JSON text and parses it back, so its keys must be the JSON
		// property names such as "attached_records"; the same definition-based conversion then
		// applies.
		return constructFromJSON(new ObjectMapper().writeValueAsString(map), exemplarContext);
	}

	public static CspDisplayFramePojo constructFromJSON(String jsonString, ExemplarContext exemplarContext) throws JsonParseException, JsonMappingException, IOException, ServerException, FieldValueConversionException {
		// Unknown JSON keys are dropped because of the class-level ignoreUnknown setting; record
		// values are converted only after parsing finishes.
		return updateFieldsToMatchDefinitions(new ObjectMapper().readValue(jsonString, new TypeReference<CspDisplayFramePojo>(){}), exemplarContext);
	}

	/**
	 * Attached records are converted before selected ones, so a conversion failure in attached
	 * records throws before selected records are touched; the setters then copy the converted maps
	 * into fresh ones.
	 */
	private static CspDisplayFramePojo updateFieldsToMatchDefinitions(CspDisplayFramePojo displayFrame, ExemplarContext exemplarContext) throws RemoteException, ServerException, FieldValueConversionException {
		displayFrame.setAttachedRecords(updateFieldMapsForDataType(displayFrame.getAttachedRecords(), exemplarContext));
        displayFrame.setSelectedRecords(updateFieldMapsForDataType(displayFrame.getSelectedRecords(), exemplarContext));
		return displayFrame;
	}


	//////////////////////////////////
	//////////// Conversions /////////
	//////////////////////////////////

	public Map<String,Object> toMap(ExemplarContext exemplarContext) throws JsonParseException, JsonMappingException, JsonGenerationException, IOException, ServerException, FieldValueConversionException {

		// Round-tripping through toJSONString yields plain JSON types for every value, which is
		// why the two record maps are converted again below.
		Map<String, Object> resultMap = new ObjectMapper().readValue(toJSONString(), new TypeReference<Map<String, Object>>(){});

        for (String listToConvert : Arrays.asList("attached_records","selected_records")) {
        	// The variable named attachedRecords holds whichever of the two record maps is being
        	// processed; the unchecked cast relies on both keys serializing as maps of lists of
        	// maps.
        	HashMap<String, List<Map<String, Object>>> attachedRecords = new HashMap<>(updateFieldMapsForDataType((Map<String, List<Map<String, Object>>>) resultMap.get(listToConvert), exemplarContext));
    		resultMap.put(listToConvert, attachedRecords);
        }

		return resultMap;
	}

	/**
	 * Fields of these link, identifier and action types are copied unchanged and never converted.
	 */
	private final static Set<FieldType> FIELD_TYPES_TO_SKIP = new HashSet<>(Arrays.asList(FieldType.CHILDLINK, FieldType.MULTIPARENTLINK, FieldType.PARENTLINK, FieldType.IDENTIFIER, FieldType.ACTION));

	/**
	 * fieldMaps must be non-null; an empty map gives an empty result. The method builds and
	 * returns a new map and leaves the input unchanged. Each data type is looked up once on the
	 * server for the context user.
	 */
	private static Map<String, List<Map<String, Object>>> updateFieldMapsForDataType(Map<String, List<Map<String, Object>>> fieldMaps, ExemplarContext exemplarContext) throws RemoteException, ServerException, FieldValueConversionException {

		HashMap<String, List<Map<String, Object>>> fieldMaps_updated = new HashMap<>();

		for (String dataType : fieldMaps.keySet()) {

			// Fetch data field definitions and get map of field name to definition
			DataTypeDefinition dataTypeDef = exemplarContext.getDataMgmtServer().getDataTypeManager(exemplarContext.getUser()).getDataTypeDefinition(dataType);

			if (dataTypeDef == null) {
				// Types with no definition keep their original list object, not a copy.
				fieldMaps_updated.put(dataType, fieldMaps.get(dataType));
				continue;
			}

			// Includes extension fields, so a field from an extension is converted like a native
			// one.
			Map<String, VeloxFieldDefinition<?>> dataFieldToVeloxDef = dataTypeDef.getVeloxFieldDefinitionMapWithExtensions(exemplarContext.getUser());

			// For each map in the list, check each field and convert to data field definition type
			List<Map<String, Object>> fieldMapList = new ArrayList<>();

			for (Map<String, Object> fieldMap : fieldMaps.get(dataType)) {

				HashMap<String, Object> fieldMap_Converted = new HashMap<>();

				for (String field : fieldMap.keySet()) {

					// Check for the field in the field definitions. If doesn't exist, copy the data as is. It's probably abstract field not subject to the check.
					VeloxFieldDefinition<?> veloxDef = dataFieldToVeloxDef.get(field);
					// A field missing from the definition is copied as is.
					if (veloxDef == null) {
						fieldMap_Converted.put(field, fieldMap.get(field));
					}

					// Check to see if the field type should really be converted. If not, copy the data as is
					else if (FIELD_TYPES_TO_SKIP.contains(veloxDef.getDataFieldType())) {
						fieldMap_Converted.put(field, fieldMap.get(field));
					}

					// Convert value to match Sapio data type from field map
					else {
						try {
							// Example: a value parsed from JSON as Integer 5 for a field whose
							// definition expects another type is passed to
							// formatValueToMatchDefinition, and the returned value is stored under
							// the same key.
							fieldMap_Converted.put(field, FieldDefinitionUtil.formatValueToMatchDefinition(fieldMap.get(field), veloxDef));
						} catch (Throwable t) {
							// Any Throwable is wrapped with the data type and field names, and one
							// bad value aborts the whole conversion.
							throw new FieldValueConversionException("Failed to convert a field map for data type '" + dataType + "' and data field '" + field + "' using provided definitions.", t);
						}
					}

				}

				fieldMapList.add(fieldMap_Converted);
			}

			fieldMaps_updated.put(dataType, fieldMapList);
		}

		return fieldMaps_updated;
	}

	public String toJSONString() throws JsonGenerationException, JsonMappingException, IOException {
		// Uses the annotated snake_case names, the same names that constructFromJSON reads.
		return new ObjectMapper().writeValueAsString(this);
	}


	//////////////////////////////////
	//////////// accessors ///////////
	//////////////////////////////////

	public String getProtocolName() {
		return protocolName;
	}

	public void setProtocolName(String protocolName) {
		this.protocolName = protocolName;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public List<String> getStepDataTypes() {
		// When the field is null the getter returns a new empty list that is not stored, so adding
		// to that list does not change this object.
		return this.stepDataTypes == null? new ArrayList<>() : this.stepDataTypes;
	}

	public void setStepDataTypes(List<String> stepDataTypes) {
		// Stores a copy, and null becomes an empty list; step and protocol options follow the same
		// pattern.
		this.stepDataTypes = stepDataTypes == null ? new ArrayList<>() : new ArrayList<>(stepDataTypes);
	}

	public Map<String, String> getStepOptions() {
		return this.stepOptions == null ? new HashMap<>() : this.stepOptions;
	}

	public void setStepOptions(Map<String, String> stepOptions) {
		this.stepOptions = stepOptions == null? new HashMap<>() : new HashMap<>(stepOptions);
	}

	public Map<String, String> getProtocolOptions() {
		return this.protocolOptions == null ? new HashMap<>() : this.protocolOptions;
	}

	public void setProtocolOptions(Map<String, String> protocolOptions) {
		this.protocolOptions = protocolOptions == null? new HashMap<>() : new HashMap<>(protocolOptions);
	}

	public String getDataTypeName() {
		return dataTypeName;
	}

	public void setDataTypeName(String dataTypeName) {
		this.dataTypeName = dataTypeName;
	}

	public String getDataFieldName() {
		return dataFieldName;
	}

	public void setDataFieldName(String dataFieldName) {
		this.dataFieldName = dataFieldName;
	}

	public List<String> getDisplayedFields() {
		// Unlike getStepDataTypes, this can return null when the field was never set.
		return displayedFields;
	}

	public void setDisplayedFields(List<String> displayedFields) {
		this.displayedFields = displayedFields == null? new ArrayList<>() : new ArrayList<>(displayedFields);
	}

	public List<String> getDisplayedForms() {
		return displayedForms;
	}

	public void setDisplayedForms(List<String> displayedForms) {
		this.displayedForms = displayedForms == null ? new ArrayList<>() : new ArrayList<>(displayedForms);
	}

	public Map<String, List<Map<String, Object>>> getAttachedRecords() {
		// When present, the live map is returned, so changes to it change this object.
		return this.attachedRecords == null ? new HashMap<String, List<Map<String, Object>>>()
				: this.attachedRecords;
	}

	public List<Map<String, Object>> getAttachedRecords(String dataType) {
		// Returns the stored list itself, so edits to it change this object; an absent type gives
		// a new detached empty list.
		if (!this.getAttachedRecords().containsKey(dataType)) {
			return new ArrayList<Map<String, Object>>();
		} else {
			return this.getAttachedRecords().get(dataType);
		}
	}

	public void setAttachedRecords(Map<String, List<Map<String, Object>>> attachedRecords) {
		// A null argument leaves the current records in place rather than clearing them.
		if (attachedRecords == null) {
			return;
		}

		// Replaces the whole map and then re-adds each entry through addAttachedRecords, so every
		// field map is copied. For example, {"Sample": [m1, m2]} becomes a new list holding copies
		// of m1 and m2.
		this.attachedRecords = new HashMap<>();

		for (Map.Entry<String, List<Map<String, Object>>> entry : attachedRecords.entrySet()) {
			this.addAttachedRecords(entry.getKey(), entry.getValue());
		}
	}

	public void addAttachedRecords(String dataType, List<Map<String, Object>> fieldMaps) {
		// Appends to any existing list for the type and never removes duplicates. Each field map
		// gets a shallow copy, so the values themselves stay shared, and fieldMaps must be
		// non-null.
		List<Map<String, Object>> values = this.attachedRecords.get(dataType);
		if (values == null) {
			values = new ArrayList<>();
			this.attachedRecords.put(dataType, values);
		}

		for (Map<String, Object> fieldMap : fieldMaps) {
			values.add(new HashMap<>(fieldMap));
		}
	}

	public void addAttachedRecord(String dataType, Map<String, Object> fieldMap) {
		this.addAttachedRecords(dataType, Arrays.asList(fieldMap));
	}

	public Map<String, List<Map<String, Object>>> getSelectedRecords() {
		return this.selectedRecords == null ? new HashMap<String, List<Map<String, Object>>>() : this.selectedRecords;
	}

	public List<Map<String, Object>> getSelectedRecords(String dataType) {
		if (!this.getSelectedRecords().containsKey(dataType)) {
			return new ArrayList<Map<String, Object>>();
		} else {
			return this.getSelectedRecords().get(dataType);
		}
	}

	/**
	 * Mirrors setAttachedRecords: null is ignored, and otherwise the map is replaced and every
	 * field map is copied.
	 */
	public void setSelectedRecords(Map<String, List<Map<String, Object>>> selectedRecords) {
		if (selectedRecords == null) {
			return;
		}

		this.selectedRecords = new HashMap<>();

		for (Map.Entry<String, List<Map<String, Object>>> entry : selectedRecords.entrySet()) {
			this.addSelectedRecords(entry.getKey(), entry.getValue());
		}
	}

	public void addSelectedRecords(String dataType, List<Map<String, Object>> fieldMaps) {
		// Same append and shallow-copy behavior as addAttachedRecords, applied to selected
		// records.
		List<Map<String, Object>> values = this.selectedRecords.get(dataType);
		if (values == null) {
			values = new ArrayList<>();
			this.selectedRecords.put(dataType, values);
		}

		for (Map<String, Object> fieldMap : fieldMaps) {
			values.add(new HashMap<>(fieldMap));
		}
	}

	public void addSelectedRecord(String dataType, Map<String, Object> fieldMap) {
		this.addSelectedRecords(dataType, Arrays.asList(fieldMap));
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	//////////////////////////////////
	//////////// static helpers //////
	//////////////////////////////////

	private static final String DISPLAY_FRAME_PREFIX = "DisplayFrame_";
	/**
	 * Key inside the preference map under which the JSON is stored through CompressionUtil.
	 */
	private static final String PREF_KEY = "CspDisplayFrame";

	@JsonIgnore
	public static boolean instanceExists(ExemplarContext context) throws RemoteException, ServerException {
		DataMgmtServer dataMgmtServer = context.getDataMgmtServer();
		User user = context.getUser();

		SystemManager systemMan = dataMgmtServer.getSystemManager(user);

		Map<String, String> prefMap = systemMan.getPreferences(VeloxPrefType.User, getDisplayFrameFileName(user), user);

		return prefMap != null && !prefMap.isEmpty();
	}

	@JsonIgnore
	private static String getDisplayFrameFileName(User user) throws RemoteException {
		// For account "acct" and username "user1" this yields "DisplayFrame_acct_user1", so each
		// user of each account has one saved frame.
		return DISPLAY_FRAME_PREFIX + user.getAccountName() + "_" + user.getUsername();
	}

	@JsonIgnore
	public static CspDisplayFramePojo getSavedInstance(ExemplarContext exemplarContext) throws FileNotFoundException, IOException, ServerException, FieldValueConversionException {
		DataMgmtServer dataMgmtServer = exemplarContext.getDataMgmtServer();
		User user = exemplarContext.getUser();

		SystemManager systemMan = dataMgmtServer.getSystemManager(user);

		// Get the existing preference for the display frame and use it
		Map<String, String> prefMap = systemMan.getPreferences(VeloxPrefType.User, getDisplayFrameFileName(user), user);

		if (prefMap == null || prefMap.isEmpty()) {
			return null;
		}

		String jsonStr = CompressionUtil.getOptionValue(PREF_KEY, prefMap);
		return constructFromJSON(jsonStr, exemplarContext);
	}

	@JsonIgnore
	public void saveInstance(ExemplarContext exemplarContext) throws JsonGenerationException, JsonMappingException, IOException, ServerException {
		DataMgmtServer dataMgmtServer = exemplarContext.getDataMgmtServer();
		User user = exemplarContext.getUser();

		SystemManager systemMan = dataMgmtServer.getSystemManager(user);

		String jsonStr = this.toJSONString();

		Map<String, String> prefMap = new HashMap<>();
		// The unconverted toJSONString output goes in, and getSavedInstance converts it when
		// reading it back.
		CompressionUtil.setOptionValue(PREF_KEY, jsonStr, prefMap, 4000);

		// first delete the existing entry if it exists
		systemMan.deletePreferences(VeloxPrefType.User, getDisplayFrameFileName(user), user);

		// save the preference
		systemMan.setPreferences(VeloxPrefType.User, getDisplayFrameFileName(user), prefMap, user);
	}

}
