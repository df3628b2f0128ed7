/*
 * Loads the names of system fields for data types. The first load fetches every data type
 * definition into defMap, and later calls reuse it. A name missing from that map falls back to a
 * single-type lookup. For each type found, it returns the field names of the definitions flagged
 * as system fields.
 */
package com.renlavex.sapio.commons.utils.cachestore.systemfields;

import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.utils.cachestore.IsCacheStore;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SystemFieldsCacheStore extends ManagerBase implements IsCacheStore<String, Collection<String>> {
	/**
	 * Filled once on the first load and not refreshed by this class; a type name listed twice
	 * makes Collectors.toMap throw IllegalStateException.
	 */
	private Map<String, DataTypeDefinition> defMap = null;

	@IgnoreAccessRestriction
	private SystemFieldsCacheStore(ExemplarContext context) {
		setExemplarContext(context);
	}

	@Override
	public Map<String, Collection<String>> load(List<String> dataTypeNames) throws Exception {
		DataTypeManager dtMan = dataMgmtServer.getDataTypeManager(user);

		if (this.defMap == null) {
			this.defMap = dtMan.getDataTypeDefinitionList().stream()
					.collect(Collectors.toMap(IterableUtil.throwingFunctionWrapper(DataTypeDefinition::getDataTypeName),
							def -> def));
		}

		Map<String, Collection<String>> ret = new HashMap<>();
		DataTypeDefinition dtDef = null;
		for (String dataTypeName : dataTypeNames) {
			if (this.defMap.containsKey(dataTypeName)) {
				dtDef = this.defMap.get(dataTypeName);
			} else {
				dtDef = dtMan.getDataTypeDefinition(dataTypeName);
			}

			// Unknown types get no entry, so the manager does not cache them and each later
			// request for them calls load again.
			if (dtDef == null) {
				continue;
			}

			List<String> systemFields = dtDef.getVeloxFieldDefinitionMap(user).values().stream()
					.filter(VeloxFieldDefinition::isSystemField).map(VeloxFieldDefinition::getDataFieldName)
					.collect(Collectors.toList());

			ret.put(dataTypeName, systemFields);
		}

		return ret;
	}
}
