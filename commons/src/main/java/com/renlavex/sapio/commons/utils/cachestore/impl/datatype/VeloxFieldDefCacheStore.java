/*
 * Loads field definitions for data types. For each requested type name it asks the
 * DataTypeManager, obtained with the inherited dataMgmtServer and user, for the type definition.
 * It returns a map from each type name to a copy of that type's field-definition map.
 */
package com.renlavex.sapio.commons.utils.cachestore.impl.datatype;

import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.utils.cachestore.IsCacheStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VeloxFieldDefCacheStore extends ManagerBase
		implements IsCacheStore<String, Map<String, VeloxFieldDefinition>> {
	@IgnoreAccessRestriction
	private VeloxFieldDefCacheStore(ExemplarContext context) {
		setExemplarContext(context);
	}

	@Override
	public Map<String, Map<String, VeloxFieldDefinition>> load(List<String> dataTypeNames) throws Exception {
		Map<String, Map<String, VeloxFieldDefinition>> ret = new HashMap<>();
		DataTypeManager dtMan = dataMgmtServer.getDataTypeManager(user);
		for (String dataTypeName : dataTypeNames) {
			DataTypeDefinition dtDef = dtMan.getDataTypeDefinition(dataTypeName);
			// An unknown type gets a null entry, which the manager caches, so the type is not
			// looked up again until the cache is reset.
			if (dtDef == null) {
				ret.put(dataTypeName, null);
				continue;
			}
			Map<String, VeloxFieldDefinition> defMap = new HashMap<>(dtDef.getVeloxFieldDefinitionMap(user));
			ret.put(dataTypeName, defMap);
		}
		return ret;
	}
}
