/*
 * Tests a full round trip of configuration export and import. The source host holds the foundation
 * data types loaded before each test. The tests add a LabelPrinter type under Directory, an
 * ExemplarConfig record with a ClientConfigurations child and two printers, and the first test
 * also adds a pick list and a scheduled plug-in. exportConfigurations packs these into zip bytes,
 * and importConfigurations loads those bytes into a new ExemplarContextMock. The assertions cover
 * the zip entries, the spreadsheet report, and whether types, records, parent links, pick lists
 * and schedules arrive intact. Other tests show that repeated imports of a keyed type update
 * records instead of duplicating them, and which missing preconditions make export throw.
 */
package com.renlavex.sapio.commons.exemplar.config.importexport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxStringFieldDefinition;
import com.renlavex.api.plugin.DefaultServerPlugin;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.plugin.Schedule;
import com.renlavex.api.plugin.ScheduledPluginDetail;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.api.servermanager.PickListConfig;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ClientCallbackMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataTypeManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ServerPluginManagerMock;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;

class SystemConfigManagerTest extends AbstractExemplarTester {

	/** The configuration manager of a lab: no custom or permanent actions. */
	static class LabConfigManager extends SystemConfigManager {
		LabConfigManager(ExemplarContext context) throws Exception {
			super(context);
		}

		/**
		 * Returning empty lists means no permanent or custom action classes are handed to the
		 * manager, so only the bundle contents take part.
		 */
		@Override
		public Collection<Class<? extends CustomConfigPermanentAction>> getPermanentInitialActions() {
			return List.of();
		}

		@Override
		public Collection<Class<? extends CustomConfigPermanentAction>> getPermanentPostActions() {
			return List.of();
		}

		@Override
		public Collection<Class<? extends CustomConfigAction>> getCustomActions() {
			return List.of();
		}
	}

	/** The plug-in the host runs every night. */
	public static class NightlyCleanupPlugin extends DefaultServerPlugin {
		/**
		 * The plug-in does nothing but succeed; only its class name matters, because the
		 * descriptor is looked up by that name.
		 */
		@Override
		public PluginResult runPlugin() {
			return new PluginResult(true);
		}
	}

	@Override
	protected void additionalBeforeEach() throws Throwable {
		// Runs before each test, loading the foundation data types into the source host;
		// addConfigRecordsAndPrinters adds ExemplarConfig and ClientConfigurations records without
		// defining those types itself.
		testMan.getDecryptedSynergyManager().importSapioFoundationNGSDataTypes(true);
	}

	@Test
	void exportedConfigurationIsImportedIntoACleanHost() throws Throwable {
		addLabelPrinterType("Label printers <!-- CONFIG: Static --> <!-- CONFIG: REPLACEABLE -->", true);
		addConfigRecordsAndPrinters();
		PickListConfig sizes = new PickListConfig("Label Sizes", "Sizes of printed labels");
		sizes.setEntryList(List.of("Small", "Large"));
		dataMgmtServer.getPickListManager(user).storePickListConfig(user, sizes);
		ServerPluginManagerMock pluginMan = (ServerPluginManagerMock) dataMgmtServer.getServerPluginManager(user);
		// Builds a scheduled run of NightlyCleanupPlugin; its hour set of 2 and its RUNNING status
		// are what the imported copy is checked against later.
		ScheduledPluginDetail nightly = new ScheduledPluginDetail("Nightly", pluginMan.getPluginDescriptor(NightlyCleanupPlugin.class.getName()));
		nightly.setSchedule(new Schedule(Set.of(30), Set.of(2), Set.of(), EnumSet.noneOf(Schedule.Month.class), EnumSet.noneOf(Schedule.DayOfWeek.class)));
		nightly.setPluginStatus(ScheduledPluginDetail.PluginStatus.RUNNING);
		pluginMan.addScheduledPlugin(nightly);

		// LabelPrinter is mapped to true, AdditionalNotificationEmails is the ExemplarConfig field
		// to carry and SampleSheetPath the ClientConfigurations field, and the last flag is false.
		byte[] bundle = new LabConfigManager(context).exportConfigurations(Map.of("LabelPrinter", true),
				List.of("AdditionalNotificationEmails"), List.of("SampleSheetPath"), false);

		// Entries are keyed by file name; the TreeMap keeps them sorted.
		Map<String, byte[]> files = unzip(bundle);
		// The synergy file name varies, so only its prefix and suffix are checked.
		assertTrue(files.keySet().stream().anyMatch(name -> name.startsWith("synergy_") && name.endsWith(".ssg")));
		assertTrue(files.containsKey("scheduled_plugins.json"));
		try (Workbook report = WorkbookFactory.create(new ByteArrayInputStream(files.get("configuration_report.xlsx")))) {
			Sheet dataRecords = report.getSheet("Data Records");
			// POI rows and cells are zero-based, so this is the third row: LabelPrinter in the
			// second column and an X in the first.
			assertEquals("LabelPrinter", dataRecords.getRow(2).getCell(1).getStringCellValue());
			assertEquals("X", dataRecords.getRow(2).getCell(0).getStringCellValue());
		}

		// A new mock host shares nothing with the source, so every value asserted below must come
		// from the bundle.
		ExemplarContextMock cleanHost = new ExemplarContextMock(true);
		LabConfigManager importer = new LabConfigManager(cleanHost);
		importer.importConfigurations("lab-config.bundle", bundle);

		DataTypeManager dtMan = cleanHost.getDataMgmtServer().getDataTypeManager(cleanHost.getUser());
		VeloxFieldDefinition<?> printerName = dtMan.getDataTypeDefinition("LabelPrinter").getVeloxFieldDefinition("PrinterName", cleanHost.getUser());
		// The identifier flag on the field definition survives the import.
		assertTrue(printerName.isIdentifier());
		List<Object> printers = new ArrayList<>();
		for (DataRecord printer : cleanHost.getDataRecordManager().queryDataRecords("LabelPrinter", null, cleanHost.getUser())) {
			printers.add(printer.getDataField("PrinterName", cleanHost.getUser()));
			// Each printer must be reattached under a Directory record, matching the hierarchy
			// that addLabelPrinterType declared on the source.
			assertEquals("Directory", printer.getParentList(cleanHost.getUser()).get(0).getDataTypeName());
		}
		// Query order is not relied on; natural ordering puts Bench 1 before Freezer Room.
		printers.sort(null);
		assertEquals(List.of("Bench 1", "Freezer Room"), printers);
		DataRecord importedConfig = cleanHost.getDataRecordManager().queryDataRecords("ExemplarConfig", null, cleanHost.getUser()).get(0);
		assertEquals("lab@example.org", importedConfig.getDataField("AdditionalNotificationEmails", cleanHost.getUser()));
		// The exported SampleSheetPath value lands on the ClientConfigurations child of the
		// imported ExemplarConfig record.
		assertEquals("/sheets", importedConfig.getChildrenOfType("ClientConfigurations", cleanHost.getUser())[0].getDataField("SampleSheetPath", cleanHost.getUser()));
		assertEquals(List.of("Small", "Large"), cleanHost.getDataMgmtServer().getPickListManager(cleanHost.getUser()).getPickListConfig("Label Sizes").getEntryList());
		// The first scheduled plug-in on the clean host is compared by class name, hour set and
		// status with the one scheduled on the source.
		ScheduledPluginDetail imported = cleanHost.getDataMgmtServer().getServerPluginManager(cleanHost.getUser()).getCurrentScheduledPlugins(cleanHost.getUser()).get(0);
		assertEquals(NightlyCleanupPlugin.class.getName(), imported.getServerPluginDescriptor().getClassName());
		assertEquals(Set.of(2), imported.getSchedule().getHours());
		assertEquals(ScheduledPluginDetail.PluginStatus.RUNNING, imported.getPluginStatus());
		// The static error list on the client callback mock must stay empty, showing the import
		// raised no error dialog.
		assertTrue(ClientCallbackMock.displayErrorParameterList.isEmpty());
	}

	@Test
	void recordsOfAKeyedTypeAreUpdatedOnASecondImport() throws Throwable {
		addLabelPrinterType("Label printers <!-- CONFIG: Static -->", true);
		addConfigRecordsAndPrinters();
		// Here LabelPrinter is mapped to false, which the PrinterName identifier field allows.
		byte[] bundle = new LabConfigManager(context).exportConfigurations(Map.of("LabelPrinter", false),
				List.of("AdditionalNotificationEmails"), List.of("SampleSheetPath"), false);

		ExemplarContextMock cleanHost = new ExemplarContextMock(true);
		// The same bundle is imported twice with fresh managers; the counts below show that the
		// second run matched the existing records instead of adding copies.
		new LabConfigManager(cleanHost).importConfigurations("lab-config.bundle", bundle);
		new LabConfigManager(cleanHost).importConfigurations("lab-config.bundle", bundle);

		assertEquals(2, cleanHost.getDataRecordManager().queryDataRecords("LabelPrinter", null, cleanHost.getUser()).size());
		// The single ExemplarConfig record and its single ClientConfigurations child also stay at
		// one record each.
		assertEquals(1, cleanHost.getDataRecordManager().queryDataRecords("ExemplarConfig", null, cleanHost.getUser()).size());
		assertEquals(1, cleanHost.getDataRecordManager().queryDataRecords("ClientConfigurations", null, cleanHost.getUser()).size());
	}

	@Test
	void exportRefusesWhatAnImportCouldNotMatch() throws Throwable {
		// PrinterName is not an identifier this time, and no ExemplarConfig record exists yet.
		addLabelPrinterType("Label printers <!-- CONFIG: Static -->", false);
		// With no configuration record present, export fails even with empty arguments.
		IllegalStateException noConfig = assertThrows(IllegalStateException.class, () -> new LabConfigManager(context)
				.exportConfigurations(Map.of(), List.of(), List.of(), false));
		assertTrue(noConfig.getMessage().contains("The Sapio Configurations record does not exist"));

		addConfigRecordsAndPrinters();
		// Once the record exists, mapping LabelPrinter to false fails because the type has no key
		// field.
		IllegalArgumentException noKey = assertThrows(IllegalArgumentException.class, () -> new LabConfigManager(context)
				.exportConfigurations(Map.of("LabelPrinter", false), List.of(), List.of(), false));
		// Whitespace is collapsed because the message may wrap; the raw message is shown if the
		// check fails.
		assertTrue(noKey.getMessage().replaceAll("\\s+", " ").contains("'LabelPrinter' does not contain any key fields"), noKey.getMessage());
	}

	/**
	 * Adds the records each test exports: ExemplarConfig with one field and a ClientConfigurations
	 * child, plus two LabelPrinter records under the user's root directory, all committed in one
	 * call.
	 */
	private void addConfigRecordsAndPrinters() throws Exception {
		DataRecord exemplarConfig = dataRecordManager.addDataRecord("ExemplarConfig", user);
		exemplarConfig.setDataField("AdditionalNotificationEmails", "lab@example.org", user);
		exemplarConfig.addChild("ClientConfigurations", user).setDataField("SampleSheetPath", "/sheets", user);
		DataRecord root = user.getRootDirectory();
		root.addChild("LabelPrinter", user).setDataField("PrinterName", "Bench 1", user);
		root.addChild("LabelPrinter", user).setDataField("PrinterName", "Freezer Room", user);
		dataRecordManager.storeAndCommit("configured", null, user);
	}

	/** A configuration type whose records sit under the root directory. */
	private void addLabelPrinterType(String description, boolean nameIsIdentifier) throws Exception {
		DataTypeManager dtMan = dataMgmtServer.getDataTypeManager(user);
		DataTypeDefinition printer = dtMan.createDataTypeDefinition(user, "LabelPrinter");
		printer.setDescription(description, user);
		VeloxStringFieldDefinition name = VeloxStringFieldDefinition.builder().maxLength(100).build();
		name.setDataFieldName("PrinterName");
		name.setDataTypeName("LabelPrinter");
		// The identifier flag decides whether LabelPrinter has a key field, which export with the
		// mapping false requires.
		name.setIdentifier(nameIsIdentifier);
		printer.setVeloxFieldDefinition(name, user);
		dtMan.storeDataTypeDefinition(user, printer);
		((DataTypeManagerMock) dtMan).addOrSetDataTypeHierarchy("Directory", "LabelPrinter", false, false);
	}

	/**
	 * Reads each zip entry into a sorted map from name to bytes; on a ZipInputStream, readAllBytes
	 * stops at the end of the current entry.
	 */
	private static Map<String, byte[]> unzip(byte[] zip) throws Exception {
		Map<String, byte[]> files = new TreeMap<>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				files.put(entry.getName(), in.readAllBytes());
			}
		}
		return files;
	}
}
