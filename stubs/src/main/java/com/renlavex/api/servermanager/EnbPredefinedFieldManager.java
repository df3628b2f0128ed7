// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.servermanager;

import com.renlavex.api.datafielddefinition.EnbFieldSet;
import com.renlavex.api.datafielddefinition.EnbFieldSetInfo;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.user.User;

import java.util.List;

/** Predefined fields and field sets of E-Notebook data types. Implemented in tests by PredefinedFieldManagerMock. */
public interface EnbPredefinedFieldManager {

	List<EnbFieldSetInfo> getEnbFieldSetInfoList(User user);

	EnbFieldSet getEnbFieldSet(long fieldSetId, User user);

	EnbFieldSet getEnbFieldSet(String baseDataTypeName, String fieldSetName);

	List<VeloxFieldDefinition<?>> getEnbPredefinedFieldsForType(String enbDataTypeName, User user);
}
