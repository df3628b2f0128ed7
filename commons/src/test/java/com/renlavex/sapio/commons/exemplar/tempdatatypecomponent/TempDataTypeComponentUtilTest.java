/*
 * Tests for the utility that turns base records and their related records into rows of a temporary
 * data type, and saves edited rows back. Columns are named "<Type>-<Field> <n>", for example
 * "Sample-SampleId 0". With a group-by tag, a child field splits into one column per value of the
 * grouping field. Before each test, additionalBeforeEach creates the Project, Sample and QcResult
 * types, linked Project->Sample->QcResult, and fields() hands the utility copies of their field
 * definitions.
 */
package com.renlavex.sapio.commons.exemplar.tempdatatypecomponent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.sapio.commons.exemplar.tempdatatypecomponent.TempDataTypeComponentUtil.TempDataTypeComponentRetrieval;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataTypeManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.definition.datatype.DataTypeDefinitionMock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class TempDataTypeComponentUtilTest extends AbstractExemplarTester {

	@Override
	protected void additionalBeforeEach() throws Throwable {
		// The cast to the mock exposes storeDataTypeDefinitions and addOrSetDataTypeHierarchy.
		DataTypeManagerMock dtm = (DataTypeManagerMock) dataMgmtServer.getDataTypeManager(user);
		DataTypeDefinitionMock project = (DataTypeDefinitionMock) dtm.createDataTypeDefinition(user, "Project");
		project.setVeloxFieldDefinition(VeloxFieldDefinition.stringFieldBuilder().dataFieldName("ProjectName").build(), user);
		DataTypeDefinitionMock sample = (DataTypeDefinitionMock) dtm.createDataTypeDefinition(user, "Sample");
		sample.setVeloxFieldDefinition(VeloxFieldDefinition.stringFieldBuilder().dataFieldName("SampleId").build(), user);
		sample.setVeloxFieldDefinition(VeloxFieldDefinition.doubleFieldBuilder().dataFieldName("Volume").build(), user);
		DataTypeDefinitionMock qc = (DataTypeDefinitionMock) dtm.createDataTypeDefinition(user, "QcResult");
		qc.setVeloxFieldDefinition(VeloxFieldDefinition.stringFieldBuilder().dataFieldName("Status").build(), user);
		qc.setVeloxFieldDefinition(VeloxFieldDefinition.stringFieldBuilder().dataFieldName("Assay").build(), user);
		// The definitions are stored before the hierarchy links between them are added.
		dtm.storeDataTypeDefinitions(user);
		dtm.addOrSetDataTypeHierarchy("Project", "Sample", true, false);
		dtm.addOrSetDataTypeHierarchy("Sample", "QcResult", true, false);
	}

	/** Copies of the host's definitions: the utility renames the ones it is given to its column names. */
	private List<VeloxFieldDefinition<?>> fields(String... typeAndField) throws Exception {
		List<VeloxFieldDefinition<?>> fields = new ArrayList<>();
		for (String name : typeAndField) {
			// The dot is escaped because split takes a regular expression; "Sample.SampleId" gives
			// "Sample" and "SampleId".
			String[] parts = name.split("\\.");
			DataTypeDefinition type = dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition(parts[0]);
			// A copy is taken so that the utility's renaming to column names does not change the
			// host's own definition.
			fields.add(type.getVeloxFieldDefinition(parts[1], user).copy());
		}
		return fields;
	}

	/**
	 * One row per sample, with the parent project and the child QC result alongside. Edits to the
	 * sample, to an existing QC result and to an empty QC cell are saved back and read from the
	 * system.
	 */
	@Test
	void tableOfRelatedRecordsAndAnEditSavedBack() throws Throwable {
		DataRecord project = dataRecordManager.addDataRecord("Project", user);
		project.setDataField("ProjectName", "Liver", user);
		List<DataRecord> samples = project.addChildren("Sample",
				List.of(new HashMap<>(Map.of("SampleId", "S-1", "Volume", 12.5)), new HashMap<>(Map.of("SampleId", "S-2", "Volume", 3.0))), user);
		DataRecord qc = samples.get(0).addChildren("QcResult", List.of(new HashMap<>(Map.of("Status", "Pass"))), user).get(0);
		context.storeAndCommit("records");
		TempDataTypeComponentUtil util = context.getInstance(TempDataTypeComponentUtil.class);

		// The samples are the base records. The relationship adds their Project parent and their
		// QcResult children as extra columns.
		TempDataTypeComponentRetrieval table = util.getTempDataTypeComponentPair(samples, Relationship.builder().parent("Project").child("QcResult"),
				fields("Sample.SampleId", "Sample.Volume", "Project.ProjectName", "QcResult.Status"));

		List<Map<String, Object>> rows = table.getFieldMapList();
		assertEquals(List.of("S-1", "S-2"), rows.stream().map(row -> row.get("Sample-SampleId 0")).collect(Collectors.toList()));
		// Both samples share one project, so each row repeats its name.
		assertEquals(List.of("Liver", "Liver"), rows.stream().map(row -> row.get("Project-ProjectName 0")).collect(Collectors.toList()));
		// Only S-1 has a QC result at this point.
		assertEquals("Pass", rows.get(0).get("QcResult-Status 0"));
		// Columns appear in the order the fields were passed in. Names starting with "~" are left
		// out of this check.
		assertEquals(List.of("Sample-SampleId 0", "Sample-Volume 0", "Project-ProjectName 0", "QcResult-Status 0"),
				table.getTemporaryDataType().getVeloxFieldDefinitionList().stream().map(VeloxFieldDefinition::getDataFieldName)
						.filter(name -> !name.startsWith("~")).collect(Collectors.toList()));

		rows.get(0).put("Sample-Volume 0", 20.0);
		rows.get(0).put("QcResult-Status 0", "Fail");
		// S-2 has no QC result, so this fills an empty cell.
		rows.get(1).put("QcResult-Status 0", "Retest");
		util.saveTempDataTypeComponent(rows);
		context.storeAndCommit("table edit");
		// Uncommitted state is dropped, so the reads below see only what the commit stored.
		dataRecordManager.rollbackChanges(user);

		assertEquals(20.0, dataRecordManager.querySystemForRecord(samples.get(0).getRecordId(), "Sample", user).getDataField("Volume", user));
		assertEquals("Fail", dataRecordManager.querySystemForRecord(qc.getRecordId(), "QcResult", user).getDataField("Status", user));
		DataRecord secondSample = dataRecordManager.querySystemForRecord(samples.get(1).getRecordId(), "Sample", user);
		// Filling S-2's empty QC cell created a new QcResult child with Status "Retest".
		assertEquals(List.of("Retest"), dataRecordManager.getFieldsForChildrenOfType(List.of(secondSample), "QcResult", user).get(0).stream()
				.map(fields -> fields.get("Status")).collect(Collectors.toList()));
	}

	@Test
	void groupedChildValuesBecomeColumnsAndAFilledEmptyCellAddsAChildOfItsGroup() throws Throwable {
		List<DataRecord> samples = dataRecordManager.addDataRecords("Sample",
				List.of(new HashMap<>(Map.of("SampleId", "S-1")), new HashMap<>(Map.of("SampleId", "S-2"))), user);
		samples.get(0).addChildren("QcResult", List.of(new HashMap<>(Map.of("Assay", "Qubit", "Status", "Pass")),
				new HashMap<>(Map.of("Assay", "Bioanalyzer", "Status", "Fail"))), user);
		samples.get(1).addChildren("QcResult", List.of(new HashMap<>(Map.of("Assay", "Qubit", "Status", "Pass"))), user);
		context.storeAndCommit("records");
		List<VeloxFieldDefinition<?>> fields = fields("Sample.SampleId", "QcResult.Status");
		// The group-by tag on the Status copy splits it into one column per Assay value.
		fields.get(1).setTag("TEMP UTIL GROUP BY Assay");
		TempDataTypeComponentUtil util = context.getInstance(TempDataTypeComponentUtil.class);

		TempDataTypeComponentRetrieval table = util.getTempDataTypeComponentPair(samples, Relationship.builder().child("QcResult", 2), fields);

		List<Map<String, Object>> rows = table.getFieldMapList();
		// The grouped columns take the Assay values as display names. Bioanalyzer comes first,
		// although S-1's Qubit child was added first.
		assertEquals(List.of("Bioanalyzer", "Qubit"), table.getTemporaryDataType().getVeloxFieldDefinitionList().stream()
				.filter(field -> field.getDataFieldName().startsWith("QcResult-")).map(VeloxFieldDefinition::getDisplayName).collect(Collectors.toList()));
		// The group value replaces the field name in the column name, for example "QcResult-Qubit
		// 0".
		assertEquals(List.of("Pass", "Fail"), List.of(rows.get(0).get("QcResult-Qubit 0"), rows.get(0).get("QcResult-Bioanalyzer 0")));
		// S-2 has no Bioanalyzer result, so that cell is null. Arrays.asList is used because
		// List.of rejects null elements.
		assertEquals(Arrays.asList("Pass", null), Arrays.asList(rows.get(1).get("QcResult-Qubit 0"), rows.get(1).get("QcResult-Bioanalyzer 0")));

		// Filling S-2's empty Bioanalyzer cell is expected to add a child in that group.
		rows.get(1).put("QcResult-Bioanalyzer 0", "Pass");
		util.saveTempDataTypeComponent(rows);
		context.storeAndCommit("table edit");

		// A set is compared because the order of the children is not checked. The new child takes
		// Assay "Bioanalyzer" from its column's group and Status "Pass" from the cell.
		assertEquals(Set.of(Map.of("Assay", "Qubit", "Status", "Pass"), Map.of("Assay", "Bioanalyzer", "Status", "Pass")),
				dataRecordManager.getFieldsForChildrenOfType(List.of(samples.get(1)), "QcResult", user).get(0).stream()
						.map(child -> Map.of("Assay", child.get("Assay"), "Status", child.get("Status"))).collect(Collectors.toSet()));
	}

	/**
	 * Three inputs are refused with IllegalArgumentException. Base records of mixed types are
	 * refused. A relationship that names Project twice, as parent and as ancestor, is refused. An
	 * empty base list is refused.
	 */
	@Test
	void mixedBaseTypesARepeatedTypeOrMissingInputAreRefused() throws Throwable {
		DataRecord project = dataRecordManager.addDataRecord("Project", user);
		DataRecord sample = project.addChild("Sample", user);
		context.storeAndCommit("records");
		TempDataTypeComponentUtil util = context.getInstance(TempDataTypeComponentUtil.class);

		assertTrue(assertThrows(IllegalArgumentException.class,
				() -> util.getTempDataTypeComponentPair(List.of(project, sample), Relationship.builder().child("QcResult"), fields("Sample.SampleId")))
				.getMessage().contains("multiple data types"));
		assertTrue(assertThrows(IllegalArgumentException.class, () -> util.getTempDataTypeComponentPair(List.of(sample),
				Relationship.builder().parent("Project").ancestor("Project"), fields("Sample.SampleId"))).getMessage().contains("Duplicate Data Type 'Project'"));
		assertThrows(IllegalArgumentException.class,
				() -> util.getTempDataTypeComponentPair(List.of(), Relationship.builder().parent("Project"), fields("Sample.SampleId")));
	}
}
