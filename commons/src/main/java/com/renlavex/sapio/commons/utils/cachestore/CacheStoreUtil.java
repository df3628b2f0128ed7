/*
 * Answers field questions about a data type by getting its field-definition map through the
 * context's CacheStoreManager and the VeloxFieldDefCacheStore. That store gives a null map for an
 * unknown type, and then each helper returns false or null.
 */
package com.renlavex.sapio.commons.utils.cachestore;

import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.utils.cachestore.impl.datatype.VeloxFieldDefCacheStore;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class CacheStoreUtil {

	public static boolean isDataFieldExist(String dataTypeName, String dataFieldName,
			ExemplarContext exemplarContext) {
		Map<String, VeloxFieldDefinition> defMap = exemplarContext.getInstance(CacheStoreManager.class)
				.getOne(dataTypeName, VeloxFieldDefCacheStore.class);
		if (defMap == null)
			return false;
		return defMap.containsKey(dataFieldName);
	}

	/**
	 * Returns null both for an unknown type and for an unknown field, so callers cannot tell the
	 * two apart.
	 */
	public static VeloxFieldDefinition getVeloxFieldDefinition(String dataTypeName, String dataFieldName,
			ExemplarContext exemplarContext) {
		Map<String, VeloxFieldDefinition> defMap = exemplarContext.getInstance(CacheStoreManager.class)
				.getOne(dataTypeName, VeloxFieldDefCacheStore.class);
		if (defMap == null)
			return null;
		return defMap.get(dataFieldName);
	}

	/**
	 * Keeps only fields flagged as system fields and collects their names into a set; for an
	 * unknown type it returns null rather than an empty set.
	 */
	public static Set<String> getSystemFieldNames(String dataTypeName, ExemplarContext exemplarContext) {
		Map<String, VeloxFieldDefinition> defMap = exemplarContext.getInstance(CacheStoreManager.class)
				.getOne(dataTypeName, VeloxFieldDefCacheStore.class);
		if (defMap == null)
			return null;
		return defMap.values().stream().filter(VeloxFieldDefinition::isSystemField)
				.map(VeloxFieldDefinition::getDataFieldName).collect(Collectors.toSet());
	}
}
