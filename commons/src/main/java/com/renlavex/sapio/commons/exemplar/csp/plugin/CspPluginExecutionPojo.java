/*
 * Carries JSON-mapped flags for running entry and submit plugins, a plugin path and a nested
 * CspDisplayFramePojo. constructFromMap and writeToMap both round-trip through Jackson bytes, so
 * map keys must be the snake_case property names, and unknown keys are ignored.
 */
package com.renlavex.sapio.commons.exemplar.csp.plugin;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

@Deprecated
@JsonIgnoreProperties(ignoreUnknown=true)
public class CspPluginExecutionPojo implements Serializable {
	private static final long serialVersionUID = 1L;

	@JsonProperty("execute_entry")
	private Boolean executeEntry = true;

	@JsonProperty("execute_submit")
	private Boolean executeSubmit = false;

	@JsonProperty("plugin_path")
	private String pluginPath;

	@JsonProperty("csp_display_frame")
	private CspDisplayFramePojo cspDisplayFrame;

	////////////////////////
	//// Static helpers ////
	////////////////////////

	public static <T extends Map<String, Object>> CspPluginExecutionPojo constructFromMap(T userObject) throws JsonParseException, JsonMappingException, JsonGenerationException, IOException {
		// The nested display frame is built by plain Jackson here with no ExemplarContext, so its
		// record values are not converted through field definitions the way
		// CspDisplayFramePojo.constructFromJSON converts them.
		return new ObjectMapper().readValue(new ObjectMapper().writeValueAsBytes(userObject), new TypeReference<CspPluginExecutionPojo>(){});
	}

	////////////////////////
	//// Convert to map ////
	////////////////////////

	@SuppressWarnings ("unchecked")
	public Map<String, Object> writeToMap() throws JsonParseException, JsonMappingException, JsonGenerationException, IOException {
		// The nested display frame comes out as a plain map of JSON values, and its records are
		// not reconverted the way CspDisplayFramePojo.toMap reconverts them.
		Map<String, Object> resultMap = new ObjectMapper().readValue(new ObjectMapper().writeValueAsBytes(this), new TypeReference<Map<String, Object>>(){});

		return resultMap;
	}

	/////////////////////////
	//// accessors //////////
	/////////////////////////

	public boolean shouldExecuteEntryPlugins() {
		// The Boolean field is auto-unboxed into the boolean result.
		return this.executeEntry;
	}

	public void setExecuteEntry(boolean executeEntry) {
		this.executeEntry = executeEntry;
	}

	public boolean shouldExecuteSubmitPlugins() {
		return this.executeSubmit;
	}

	public void setExecuteSubmit(boolean executeSubmit) {
		this.executeSubmit = executeSubmit;
	}

	public String getPluginPath() {
		return pluginPath;
	}

	public void setPluginPath(String pluginPath) {
		this.pluginPath = pluginPath;
	}

	public CspDisplayFramePojo getCspDisplayFrame() {
		return cspDisplayFrame;
	}

	public void setCspDisplayFrame(CspDisplayFramePojo cspDisplayFrame) {
		this.cspDisplayFrame = cspDisplayFrame;
	}

}
