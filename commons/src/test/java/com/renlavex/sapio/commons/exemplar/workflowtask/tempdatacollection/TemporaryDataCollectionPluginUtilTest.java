/*
 * Checks the round trip of temporary data collection results. Field definitions and rows are
 * packed into a successful PluginResult for entry. Its result list, handed back as on submit, must
 * give a separate copy of the definitions and rows equal to the originals. A list is then appended
 * as a toolbar button press would add one, and the selected and full row lookups are checked, as
 * is the result for a data type collection toolbar.
 */
package com.renlavex.sapio.commons.exemplar.workflowtask.tempdatacollection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlavex.api.datafielddefinition.DataFieldDefinitions;
import com.renlavex.api.datafielddefinition.StringFieldDefinition;
import com.renlavex.api.plugin.PluginResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TemporaryDataCollectionPluginUtilTest {

	@Test
	void resultsArePackedForTheClientAndUnpackedOnSubmit() {
		DataFieldDefinitions defs = new DataFieldDefinitions("QcResult");
		StringFieldDefinition status = new StringFieldDefinition();
		status.dataFieldName = "Status";
		defs.set(status);
		List<Map<String, Object>> rows = List.of(Map.of("Status", "Pass"), Map.of("Status", "Fail"), Map.of("Status", "Retest"));

		PluginResult entry = TemporaryDataCollectionPluginUtil.createSuccessfulPluginResultForEntry(defs, rows);
		DataFieldDefinitions submittedDefs = TemporaryDataCollectionPluginUtil.getDataFieldDefinitionsForSubmitTask(entry.getResultList());

		assertTrue(entry.isPassed());
		// The definitions are rebuilt from the result list, not handed back as the same object.
		assertNotSame(defs, submittedDefs);
		assertEquals(List.of("Status"), submittedDefs.getDataFieldNameList());
		assertEquals(rows, TemporaryDataCollectionPluginUtil.getFieldMapListForSubmitTask(entry.getResultList()));

		List<Object> toolbarPress = new ArrayList<>(entry.getResultList());
		// From this appended list, the util is expected to pick rows 0 and 2 of the three, in that
		// order.
		toolbarPress.add(List.of(2, 0, 2, 7));
		assertEquals(List.of(rows.get(0), rows.get(2)), TemporaryDataCollectionPluginUtil.getSelectedFieldMapListForToolbarButton(toolbarPress));
		// The full row list given for a toolbar button cannot be modified.
		assertThrows(UnsupportedOperationException.class,
				() -> TemporaryDataCollectionPluginUtil.getAllFieldMapListForToolbarButton(toolbarPress).add(Map.of()));
		// The toolbar result is expected to hold the rows as its only element.
		assertEquals(List.of(rows), TemporaryDataCollectionPluginUtil.createSuccessfulPluginResultForDataTypeCollectionToolbar(rows).getResultList());
	}
}
