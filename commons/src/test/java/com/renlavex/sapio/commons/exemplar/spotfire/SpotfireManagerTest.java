/*
 * Exports a Project with its Sample children to Spotfire files through SpotfireManager and reads
 * each file back to compare rows. additionalBeforeEach defines the types, collects the field
 * definitions that become columns, and stores one project with two samples. export wraps the
 * project's field map in a SpotfireFileContext of the chosen file type. csvCells and rows turn
 * each format's output into header-keyed maps sorted by sample id, so CSV, XLSX and SBDF output
 * can all be checked against expectedRows.
 */
package com.renlavex.sapio.commons.exemplar.spotfire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.sapio.commons.exemplar.spotfire.SpotfireManager.SpotfireFileContext;
import com.renlavex.sapio.commons.exemplar.spotfire.SpotfireManager.SpotfireFileType;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataTypeManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.definition.datatype.DataTypeDefinitionMock;
import com.spotfire.sbdf.ColumnMetadata;
import com.spotfire.sbdf.TableReader;
import com.spotfire.sbdf.ValueType;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

class SpotfireManagerTest extends AbstractExemplarTester {

	/**
	 * Filled in order ProjectName, SampleId, Volume from the definitions setVeloxFieldDefinition
	 * returns; these define the exported columns.
	 */
	private final List<VeloxFieldDefinition<?>> fields = new ArrayList<>();
	/**
	 * Record ids are captured after the commit and appear as the Record ID columns in
	 * expectedRows.
	 */
	private long projectId;
	private long sample1Id;
	private long sample2Id;
	private Map<String, Object> projectFields;

	@Override
	protected void additionalBeforeEach() throws Throwable {
		DataTypeManagerMock dtm = (DataTypeManagerMock) dataMgmtServer.getDataTypeManager(user);
		DataTypeDefinitionMock project = (DataTypeDefinitionMock) dtm.createDataTypeDefinition(user, "Project");
		project.setDisplayName("Project", user);
		fields.add(project.setVeloxFieldDefinition(VeloxFieldDefinition.stringFieldBuilder().dataFieldName("ProjectName").displayName("Name").build(), user));
		DataTypeDefinitionMock sample = (DataTypeDefinitionMock) dtm.createDataTypeDefinition(user, "Sample");
		sample.setDisplayName("Sample", user);
		fields.add(sample.setVeloxFieldDefinition(VeloxFieldDefinition.stringFieldBuilder().dataFieldName("SampleId").displayName("Sample ID").build(), user));
		fields.add(sample.setVeloxFieldDefinition(VeloxFieldDefinition.doubleFieldBuilder().dataFieldName("Volume").displayName("Volume").build(), user));
		dtm.storeDataTypeDefinitions(user);
		// Makes Project a parent type of Sample, so the export can walk from project roots to
		// their samples.
		dtm.addOrSetDataTypeHierarchy("Project", "Sample", true, false);

		DataRecord projectRec = dataRecordManager.addDataRecord("Project", user);
		projectRec.setDataField("ProjectName", "Liver", user);
		List<DataRecord> samples = projectRec.addChildren("Sample",
				List.of(new HashMap<>(Map.of("SampleId", "S-1", "Volume", 12.5)), new HashMap<>(Map.<String, Object>of("SampleId", "S-2"))), user);
		context.storeAndCommit("project and samples");
		projectId = projectRec.getRecordId();
		sample1Id = samples.get(0).getRecordId();
		sample2Id = samples.get(1).getRecordId();
		// The root record's field map is what every SpotfireFileContext here is built from.
		projectFields = projectRec.getFields(user);
	}

	private byte[] export(SpotfireFileType type) throws Throwable {
		SpotfireFileContext file = new SpotfireFileContext("Project", List.of(projectFields), fields);
		file.setFileType(type);
		return context.getInstance(SpotfireManager.class).createSpotfireFile(file);
	}

	/** Each line of the CSV file as its cells (every cell is quoted). */
	private static List<List<String>> csvCells(byte[] csv) {
		return new String(csv, StandardCharsets.UTF_8).lines()
				.map(line -> List.of(line.substring(1, line.length() - 1).split("\",\"", -1))).collect(Collectors.toList());
	}

	/** The rows as column name to text, ordered by sample id. */
	private static List<Map<String, String>> rows(List<String> header, List<List<String>> cells) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (List<String> row : cells) {
			Map<String, String> values = new LinkedHashMap<>();
			for (int i = 0; i < header.size(); i++) {
				values.put(header.get(i), row.get(i));
			}
			rows.add(values);
		}
		rows.sort(Comparator.comparing(row -> row.get("Sample.Sample ID")));
		return rows;
	}

	private List<Map<String, String>> expectedRows() {
		// Headers are type display name, a dot, then field display name, plus a Record ID column
		// per type; numbers appear as their text, and a missing value as an empty string.
		return List.of(
				Map.of("Project.Name", "Liver", "Sample.Sample ID", "S-1", "Sample.Volume", "12.5", "Project.Record ID", "" + projectId, "Sample.Record ID", "" + sample1Id),
				Map.of("Project.Name", "Liver", "Sample.Sample ID", "S-2", "Sample.Volume", "", "Project.Record ID", "" + projectId, "Sample.Record ID", "" + sample2Id));
	}

	@Test
	void parentAndChildrenGoToOneTableInEachFileType() throws Throwable {
		List<List<String>> csv = csvCells(export(SpotfireFileType.CSV));
		// The first CSV line is the header and the rest are data rows.
		assertEquals(expectedRows(), rows(csv.get(0), csv.subList(1, csv.size())));

		List<List<String>> xlsx = new ArrayList<>();
		// POI's getStringCellValue throws on numeric cells, so this read expects every XLSX cell
		// to be written as text.
		try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(export(SpotfireFileType.XLSX)))) {
			Sheet sheet = workbook.getSheetAt(0);
			for (Row row : sheet) {
				List<String> cells = new ArrayList<>();
				row.forEach(cell -> cells.add(cell.getStringCellValue()));
				xlsx.add(cells);
			}
		}
		assertEquals(expectedRows(), rows(xlsx.get(0), xlsx.subList(1, xlsx.size())));

		TableReader.Contents sbdf = TableReader.read(export(SpotfireFileType.SBDF));
		List<String> header = sbdf.metadata().getColumns().stream().map(ColumnMetadata::getName).collect(Collectors.toList());
		// SBDF values are turned into text with String.valueOf so the same expectedRows apply.
		assertEquals(expectedRows(), rows(header, sbdf.rows().stream().map(row -> row.stream().map(String::valueOf).collect(Collectors.toList())).collect(Collectors.toList())));
		// Unlike the text-only files, SBDF keeps column types: Volume as double and Record ID as
		// long.
		assertEquals(ValueType.DOUBLE, sbdf.metadata().getColumns().get(header.indexOf("Sample.Volume")).getValueType());
		assertEquals(ValueType.LONG, sbdf.metadata().getColumns().get(header.indexOf("Sample.Record ID")).getValueType());
		assertEquals("Example Labs", sbdf.metadata().getProperties().get("GeneratedBy"));
	}

	@Test
	void aSampleUnderTwoRootsGivesARowPerPathAlsoWhenQueriedInPiecesAndPages() throws Throwable {
		DataRecord secondProject = dataRecordManager.addDataRecord("Project", user);
		secondProject.setDataField("ProjectName", "Kidney", user);
		// S-1 now has two Project parents, so it must appear once under each.
		secondProject.addChild(dataRecordManager.querySystemForRecord(sample1Id, "Sample", user), user);
		context.storeAndCommit("second project");
		SpotfireFileContext file = new SpotfireFileContext("Project", List.of(projectFields, secondProject.getFields(user)), fields);
		file.setFileType(SpotfireFileType.CSV);
		SpotfireManager spotfire = context.getInstance(SpotfireManager.class);
		// Both limits are set to 1, and the expected rows stay one per project-sample path.
		spotfire.setInLimit(1);
		spotfire.setQueryLimit(1);

		List<List<String>> csv = csvCells(spotfire.createSpotfireFile(file));

		// Three paths: Kidney/S-1, Liver/S-1 and Liver/S-2.
		assertEquals(List.of("Kidney/S-1", "Liver/S-1", "Liver/S-2"), rows(csv.get(0), csv.subList(1, csv.size())).stream()
				.map(row -> row.get("Project.Name") + "/" + row.get("Sample.Sample ID")).sorted().collect(Collectors.toList()));
	}

	@Test
	void aRootWithoutChildrenIsARowAndAQuoteStaysInItsCell() throws Throwable {
		DataRecord emptyProject = dataRecordManager.addDataRecord("Project", user);
		emptyProject.setDataField("ProjectName", "The \"Heart\" study", user);
		context.storeAndCommit("project without samples");
		SpotfireFileContext file = new SpotfireFileContext("Project", List.of(emptyProject.getFields(user)), fields);
		file.setFileType(SpotfireFileType.CSV);

		List<List<String>> csv = csvCells(context.getInstance(SpotfireManager.class).createSpotfireFile(file));

		// A project with no samples still gives one data row after the header, with the same
		// number of cells.
		assertEquals(2, csv.size());
		assertEquals(csv.get(0).size(), csv.get(1).size());
		// The quote inside the name stays in its cell, doubled the way CSV escapes quotes.
		assertEquals("The \"\"Heart\"\" study", csv.get(1).get(csv.get(0).indexOf("Project.Name")));
	}

	@Test
	void aContextWithoutRootRecordsIsRefused() {
		SpotfireManager spotfire = context.getInstance(SpotfireManager.class);

		// An empty list of root field maps is refused with IllegalAccessException.
		assertThrows(IllegalAccessException.class, () -> spotfire.createSpotfireFile(new SpotfireFileContext("Project", List.of(), fields)));
	}
}
