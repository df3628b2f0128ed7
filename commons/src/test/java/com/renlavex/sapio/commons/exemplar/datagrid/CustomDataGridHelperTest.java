/*
 * Tests CustomDataGridHelper and CustomDataGrid against a mock server that defines a "Sample" type
 * before each test. The first test stores two samples and builds grid data from them. It then
 * checks the headers, display names, field-type indexes, row maps and the echoed selection, and
 * reads records back from a selection map. The second test edits a bare CustomDataGrid's columns
 * and checks that rows fill by column name, and by position after the data is cleared.
 */
package com.renlavex.sapio.commons.exemplar.datagrid;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition.FieldType;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataTypeManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.definition.datatype.DataTypeDefinitionMock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CustomDataGridHelperTest extends AbstractExemplarTester {

	/**
	 * Defines "Sample" with a string "SampleId" and a double "Volume" through the inherited data
	 * management server and user, then stores the definitions. Each test relies on these two
	 * fields and their display names.
	 */
	@Override
	protected void additionalBeforeEach() throws Throwable {
		DataTypeManagerMock dtm = (DataTypeManagerMock) dataMgmtServer.getDataTypeManager(user);
		DataTypeDefinitionMock sample = (DataTypeDefinitionMock) dtm.createDataTypeDefinition(user, "Sample");
		sample.setVeloxFieldDefinition(VeloxFieldDefinition.stringFieldBuilder().dataFieldName("SampleId").displayName("Sample ID").build(), user);
		sample.setVeloxFieldDefinition(VeloxFieldDefinition.doubleFieldBuilder().dataFieldName("Volume").displayName("Volume (uL)").build(), user);
		dtm.storeDataTypeDefinitions(user);
	}

	@Test
	@SuppressWarnings("unchecked")
	void gridOfRecordsAndTheSelectionReadBack() throws Exception {
		// The samples are stored and committed before their record ids are read, so the ids used
		// in the assertions below belong to the committed records.
		List<DataRecord> samples = dataRecordManager.addDataRecords("Sample",
				List.of(new HashMap<>(Map.of("SampleId", "S-1", "Volume", 12.5)), new HashMap<>(Map.of("SampleId", "S-2", "Volume", 3.0))), user);
		context.storeAndCommit("samples");
		long first = samples.get(0).getRecordId();
		long second = samples.get(1).getRecordId();
		CustomDataGridHelper helper = context.getInstance(CustomDataGridHelper.class);

		// "Unknown" is not a field of Sample, so it is expected to be dropped from every header
		// map. Only the first record id is passed as the prior selection.
		Map<String, Object> grid = helper.getCustomDataSelectionData(samples, List.of("SampleId", "Volume", "Unknown"), List.of(first));

		assertEquals(List.of("SampleId", "Volume"), grid.get("HeadersFieldNames"));
		assertEquals(Map.of("SampleId", "Sample ID", "Volume", "Volume (uL)"), grid.get("HeadersFieldNamesToDisplayNames"));
		assertEquals(Map.of("SampleId", FieldType.STRING.getIndex(), "Volume", FieldType.DOUBLE.getIndex()), grid.get("HeadersFieldNameToFieldTypes"));
		// Each row map carries "DataTypeName" and "RecordId" besides the requested fields. The
		// rows keep the order of the record list.
		assertEquals(List.of(Map.of("DataTypeName", "Sample", "RecordId", first, "SampleId", "S-1", "Volume", 12.5),
				Map.of("DataTypeName", "Sample", "RecordId", second, "SampleId", "S-2", "Volume", 3.0)), grid.get("RowData"));
		assertEquals(List.of(first), grid.get("PreviouslySelectedRecordIds"));

		// The id 987654321L matches no stored sample, so only the second sample comes back.
		// Unknown ids are skipped rather than raising an error.
		List<DataRecord> selected = helper.getSelectedRecords(Map.of("Sample", List.of(second, 987654321L)));
		assertEquals(List.of(second), selected.stream().map(DataRecord::getRecordId).toList());
	}

	@Test
	void aGridWithAColumnRemovedAndItsDataClearedIsFilledAgain() {
		// After SampleId is removed and Status is added, the columns are DataTypeName, RecordId,
		// Volume, Status. The map row is therefore expected in that order: "Sample", 7L, 3.0,
		// "Received".
		CustomDataGrid grid = new CustomDataGrid();
		grid.addColumns(new String[] {"DataTypeName", "RecordId", "SampleId", "Volume"});
		grid.removeColumn(grid.getColumn("SampleId"));
		grid.addColumn("Status");
		grid.setRowCount(1);
		grid.setRow(Map.of("DataTypeName", "Sample", "RecordId", 7L, "Volume", 3.0, "Status", "Received"));
		assertArrayEquals(new Object[] {"Sample", 7L, 3.0, "Received"}, grid.getRow(0));

		// The row count is set again after clearData, before the next setRow. The array form then
		// fills the same four columns by position.
		grid.clearData();
		grid.setRowCount(1);
		grid.setRow(new Object[] {"Sample", 8L, 1.5, "New"});
		assertArrayEquals(new Object[] {"Sample", 8L, 1.5, "New"}, grid.getRow(0));
	}
}
