/*
 * Answers whether a data type, or a field of a data type, exists on the server, and strips unknown
 * fields from lists of field maps. The constructor fills a type-to-field-names cache from one
 * custom report. Each check then reads that cache, and a type missing from it is looked up through
 * the field definition manager, at most once per instance. fieldsByType and checkedDataTypes are
 * shared by every method and grow as types are checked.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.transaction;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.api.datafielddefinition.DataFieldDefinitions;
import com.renlavex.api.report.CustomReport;
import com.renlavex.api.report.CustomReportManager;
import com.renlavex.api.servermanager.DataFieldDefinitionManager;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.report.CustomReportUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ExemplarDataTypeFields {
	private final User user;
	private final DataFieldDefinitionManager dfdMan;
	/**
	 * A type with no stored fields has no key here, so it counts as an invalid data type.
	 */
	private final Multimap<String, String> fieldsByType = HashMultimap.create();
	/**
	 * Names already looked up, so a missing or unknown type reaches the server at most once.
	 */
	private final Set<String> checkedDataTypes = new HashSet<>();

	@IgnoreAccessRestriction
	private ExemplarDataTypeFields(ExemplarContext exemplarContext) throws RemoteException, ServerException {
		user = exemplarContext.getUser();
		dfdMan = exemplarContext.getInstance(DataFieldDefinitionManager.class);

		// Preload every data type / data field name pair known to the server
		final CustomReportManager crm = exemplarContext.getInstance(CustomReportManager.class);
		final CustomReport report = new CustomReport();
		report.addColumn("DataFieldDefinition", "DataTypeName");
		report.addColumn("DataFieldDefinition", "DataFieldName");
		report.addTerm("DataFieldDefinition", "DataTypeName", 2, "%");
		final CustomReport reportResult = crm.runCustomReport(user, report);
		final List<Map<String, Object>> mappedResutls = CustomReportUtil.getResultFieldNameListView(reportResult);
		// Each row is keyed by field name, so the two report columns are read back by name.
		for (Map<String, Object> result : mappedResutls) {
			fieldsByType.put((String) result.get("DataTypeName"),
					(String) result.get("DataFieldName"));
		}
	}

	private void cacheDataFieldDefIfMissing(String dataTypeName) throws RemoteException, ServerException {
		// Set.add returns false for a repeat, which skips the lookup; types filled by the preload
		// are never fetched again.
		if (checkedDataTypes.add(dataTypeName) && !fieldsByType.containsKey(dataTypeName)) {
			DataFieldDefinitions defs = dfdMan.getDataFieldDefinitions(dataTypeName);
			if (defs != null) {
				// Entries are keyed by the name the definitions report, not by the argument, so a
				// mismatch leaves the requested type absent.
				fieldsByType.putAll(defs.getDataTypeName(), defs.getDataFieldNameList());
			}
		}
	}

	public boolean isValidExemplarDataType(String dataTypeName) throws RemoteException, ServerException {
		cacheDataFieldDefIfMissing(dataTypeName);

		return fieldsByType.containsKey(dataTypeName);
	}

	public boolean isValidExemplarField(String dataTypeName, String dataFieldName)
			throws RemoteException, ServerException {
		cacheDataFieldDefIfMissing(dataTypeName);

		return fieldsByType.containsEntry(dataTypeName, dataFieldName);
	}

	public List<Map<String, Object>> getValidFieldsList(String dataTypeName, List<Map<String, Object>> srcFieldsList)
			throws RemoteException, ServerException {
		// The output keeps the input's size and order, and each row becomes a new map with only
		// valid keys: {"A":1,"X":2} with only A valid yields {"A":1}, and a row with no valid keys
		// stays as an empty map.
		final List<Map<String, Object>> retFieldsList = new ArrayList<Map<String, Object>>(srcFieldsList.size());
		for (Map<String, Object> srcFields : srcFieldsList) {
			final Map<String, Object> retFields = new HashMap<String, Object>();
			for (Map.Entry<String, Object> field : srcFields.entrySet()) {
				if (isValidExemplarField(dataTypeName, field.getKey())) {
					retFields.put(field.getKey(), field.getValue());
				}
			}
			retFieldsList.add(retFields);
		}
		return retFieldsList;
	}
}
