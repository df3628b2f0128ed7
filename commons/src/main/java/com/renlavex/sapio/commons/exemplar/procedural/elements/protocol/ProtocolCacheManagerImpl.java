/*
 * Keeps per-protocol key/value caches in one static map that every instance of this class shares,
 * so values written through one manager can be read through another. Each protocol maps to its own
 * inner map under a key built from its source type and active id. Step-scoped entries go into that
 * same inner map under a composite key, so clearing a protocol also drops its step entries. Reads
 * never create an inner map; only the setters do.
 */
package com.renlavex.sapio.commons.exemplar.procedural.elements.protocol;

import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Step;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implementation of a local cache for protocol parameters
 */
class ProtocolCacheManagerImpl extends ManagerBase implements ProtocolCacheManager {

	@SuppressWarnings("unused")
	@IgnoreAccessRestriction
	private ProtocolCacheManagerImpl(ExemplarContext exemplarContext) {
	}

	/**
	 * Static and concurrent, so all instances share one cache and threads may add or remove
	 * protocol entries at the same time.
	 */
	private static Map<String, Map<String, Object>> protocolCacheMap = new ConcurrentHashMap<String, Map<String, Object>>();
	/**
	 * Prefixes keep notebook experiment and workflow protocols apart when their active ids are
	 * equal, e.g. id 42 gives "NE42" or "WF42".
	 */
	private final String NOTEBOOK_EXPERIMENT = "NE";
	private final String WORKFLOW = "WF";

	@SuppressWarnings("unchecked")
	@Override
	public <T> T setObject(Protocol protocol, String key, Object value) throws Exception {
		 String protocolKey = generateProtocolKey(protocol);
		 Map<String, Object> protocolMap = protocolCacheMap.get(protocolKey);
		 if(protocolMap == null) {
			 // Synchronized because several threads may put into the same protocol's map once it
			 // is shared.
			 protocolMap = Collections.synchronizedMap(new HashMap<String, Object>());
			 // If another thread stored a map for this key after the get above, putIfAbsent
			 // returns that map and it is adopted, so the losing thread's writes are not lost in a
			 // discarded map.
			 Map<String, Object> existingMap = protocolCacheMap.putIfAbsent(protocolKey, protocolMap);
			 if(existingMap != null) {
				 protocolMap = existingMap;
			 }
		 }
		 
		 // Returns the value the key held before, or null if it had none; the unchecked cast fails
		 // at the caller if T does not match the stored type.
		 return (T) protocolMap.put(key, value);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T setObject(Protocol protocol, Step step, String key, Object value) throws Exception {
		 String protocolKey = generateProtocolKey(protocol);
		 Map<String, Object> protocolMap = protocolCacheMap.get(protocolKey);
		 if(protocolMap == null) {
			 protocolMap = Collections.synchronizedMap(new HashMap<String, Object>());
			 Map<String, Object> existingMap = protocolCacheMap.putIfAbsent(protocolKey, protocolMap);
			 if(existingMap != null) {
				 protocolMap = existingMap;
			 }
		 }
		 // The composite key keeps step entries separate from protocol-level keys, e.g. step
		 // active id 7 and key "temp" give "7_protocolcachemanager_temp".
		 String generatedKey = generateStepKey(step, key);
		 
		 return (T) protocolMap.put(generatedKey, value);
	}

	private String generateStepKey(Step step, String key) throws Exception {
		if(step == null) {
			throw new IllegalArgumentException("Step cannot be null.");
		}
		
		 return step.getActiveId() + "_protocolcachemanager_" + key;
	}

	private String generateProtocolKey(Protocol protocol) throws Exception {
		if(protocol == null) {
			throw new IllegalArgumentException("Protocol cannot be null.");
		}
		
		 // Any source other than a NotebookExperiment, including null, is treated as a workflow.
		 boolean isNotebookExperiment = protocol.getSource() instanceof NotebookExperiment;
		
		 Long protocolId = protocol.getActiveId();
		 return isNotebookExperiment ? NOTEBOOK_EXPERIMENT + protocolId : WORKFLOW + protocolId;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getObject(Protocol protocol, String key) throws Exception {
		 String protocolKey = generateProtocolKey(protocol);
		 Map<String, Object> protocolMap = protocolCacheMap.get(protocolKey);
		 // Nothing has been set for this protocol yet; no empty map is created on read.
		 if(protocolMap == null) {
			 return null;
		 }
		 
		 return (T) protocolMap.get(key);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getObject(Protocol protocol, Step step, String key) throws Exception {
		 String protocolKey = generateProtocolKey(protocol);
		 Map<String, Object> protocolMap = protocolCacheMap.get(protocolKey);
		 // Returns before the step is checked, so a null step only throws IllegalArgumentException
		 // once the protocol has a map.
		 if(protocolMap == null) {
			 return null;
		 }
		 String generatedKey = generateStepKey(step, key);
		 
		 return (T) protocolMap.get(generatedKey);
	}

	@Override
	public void clearProtocolCache(Protocol protocol) throws Exception {
		 String protocolKey = generateProtocolKey(protocol);
		 // Removes the whole inner map, including every step-scoped entry for the protocol.
		 protocolCacheMap.remove(protocolKey);
	}
	
	
}
