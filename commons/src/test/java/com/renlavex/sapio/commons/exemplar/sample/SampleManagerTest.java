/*
 * Checks how SampleManager assembles sample type names from a pick list and from the extension
 * types of Sample. additionalBeforeEach stores a pick list with padded, blank and duplicate
 * entries. It also adds two extension types with display names and a config record naming
 * SampleReagent as consumable. The test then reads the resulting lists and the reverse lookup from
 * name to type.
 */
package com.renlavex.sapio.commons.exemplar.sample;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.servermanager.PickListConfig;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataTypeManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.definition.datatype.DataTypeDefinitionMock;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class SampleManagerTest extends AbstractExemplarTester {

	@Override
	protected void additionalBeforeEach() throws Throwable {
		PickListConfig pickList = new PickListConfig(SampleManager.SAMPLE_TYPES_PICK_LIST_NAME, "");
		// Entries are padded, blank and repeated: " Blood " and "Blood" must collapse to one name,
		// and " " must vanish.
		pickList.setEntryList(Arrays.asList(" Blood ", "Tissue", " ", "Blood"));
		dataMgmtServer.getPickListManager(user).storePickListConfig(user, pickList);

		DataTypeManagerMock dtm = (DataTypeManagerMock) dataMgmtServer.getDataTypeManager(user);
		dtm.createDataTypeDefinition(user, "Sample");
		for (String[] extension : new String[][] { { "SampleCellLine", "Cell Line" }, { "SampleReagent", "Reagent" } }) {
			DataTypeDefinitionMock type = (DataTypeDefinitionMock) dtm.createDataTypeDefinition(user, extension[0]);
			// The display name, not the type name, is what appears among the sample types.
			type.setDisplayName(extension[1], user);
			type.setExtensionType(true, user);
		}
		DataTypeDefinitionMock config = (DataTypeDefinitionMock) dtm.createDataTypeDefinition(user, "ExemplarConfig");
		config.setVeloxFieldDefinition(VeloxFieldDefinition.stringFieldBuilder().dataFieldName("ConsumableDataTypes").build(), user);
		dtm.storeDataTypeDefinitions(user);
		dtm.addOrSetDataTypeHierarchy("Sample", "SampleCellLine", false, true);
		dtm.addOrSetDataTypeHierarchy("Sample", "SampleReagent", false, true);

		DataRecord configRecord = dataRecordManager.addDataRecord("ExemplarConfig", user);
		// The single consumable type listed here is SampleReagent, whose display name is Reagent.
		configRecord.setFields(new HashMap<>(Map.of("ConsumableDataTypes", "SampleReagent")), user);
		context.storeAndCommit("config");
	}

	@Test
	void sampleTypesComeFromThePickListAndTheExtensionsOfSample() throws Exception {
		SampleManager samples = context.getInstance(SampleManager.class);

		// Trimmed pick-list names and extension display names merge into one sorted list without
		// duplicates.
		assertEquals(List.of("Blood", "Cell Line", "Reagent", "Tissue"), samples.getAllSampleTypes());
		assertEquals(List.of("Blood", "Cell Line", "Reagent", "Tissue"), samples.getSampleTypes());
		// This call drops Reagent, the display name of the type listed as consumable in the config
		// record.
		assertEquals(List.of("Blood", "Cell Line", "Tissue"), samples.getSampleTypes(0, true));
		assertEquals(Optional.of("SampleCellLine"), samples.getExtensionDataType("Cell Line"));
		// A name that comes only from the pick list has no extension type behind it.
		assertEquals(Optional.empty(), samples.getExtensionDataType("Blood"));
	}
}
