/*
 * Tests for a synergy bundle: comparing it with the host, importing its data types, pick lists and
 * processes, and the rules for reading and re-importing process definitions. Each test first calls
 * bundleInJar, which writes a jar holding the compiled bundle class, its zipped synergy files and
 * both process zips. It then loads the bundle class from that jar through BundleJarLoader, so the
 * bundle instance under test comes from the jar rather than from the test classpath. Before each
 * test, additionalBeforeEach imports the foundation NGS data types into the mock host.
 */
package com.renlavex.sapio.commons.exemplar.synergybundle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxPickListFieldDefinition;
import com.renlavex.api.servermanager.PickListConfig;
import com.renlavex.sapio.commons.exemplar.synergybundle.ProcessSynergy.ProcessDefinitionType;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataTypeManagerMock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SynergyBundleManagerTest extends AbstractExemplarTester {

	/**
	 * Folder inside the jar, under the bundle path "reagents", where bundleInJar puts the data
	 * type synergy and the list synergy.
	 */
	private static final String SYNERGIES = "reagents/resources/systemdefault/";

	/**
	 * JUnit fills this field with a new directory for each test and deletes it afterwards, so each
	 * test writes its own reagents.jar.
	 */
	@TempDir
	Path tempDir;

	/**
	 * The host still lacks the Reagent type and the Reagent Vendors list after this import, as the
	 * first test's DIFFERENT status shows.
	 */
	@Override
	protected void additionalBeforeEach() throws Throwable {
		testMan.getDecryptedSynergyManager().importSapioFoundationNGSDataTypes(true);
	}

	/**
	 * Follows the full life of the bundle. It starts as DIFFERENT because the host lacks its type
	 * and list. It then imports every type and list synergy, reads both process files and imports
	 * only the one without QC, then commits, and the bundle is IDENTICAL. Finally it removes a
	 * field and a hierarchy link and checks that both are reported.
	 */
	@Test
	void bundleIsComparedImportedAndThenInTheHost() throws Exception {
		SynergyBundle bundle = bundleInJar();
		SynergyBundleManager synMan = context.getInstance(SynergyBundleManager.class);

		BundleConfigurationDetailedStatus before = synMan.getConfigurationStatusFromSynergy(bundle);
		assertEquals(BundleConfigurationStatus.DIFFERENT, before.status);
		assertTrue(before.diffLog.contains("System does not have datatype Reagent."));
		assertTrue(before.diffLog.contains("System does not have picklist Reagent Vendors."));

		// A new list is built so the list synergy paths can be appended to the data type paths
		// without touching the collection the bundle returned.
		List<String> synergyPaths = new ArrayList<>(bundle.getFullDataTypeSynergyPaths());
		synergyPaths.addAll(bundle.getFullListSynergyPaths());
		for (String path : synergyPaths) {
			synMan.getSynergyDataByFullPath(bundle, path).importSynergyData(user, null, false);
		}
		ProcessSynergy withQc = new ProcessSynergy(ReagentSynergyBundle.PROCESS_WITH_QC, ProcessDefinitionType.PROCESS_DEF_WITH_QC, bundle, context);
		ProcessSynergy process = new ProcessSynergy(ReagentSynergyBundle.PROCESS_WITHOUT_QC, ProcessDefinitionType.PROCESS_DEF_WITHOUT_QC, bundle, context);
		// Both process definitions are read in one call. Only the one without QC is imported
		// below; the QC one is passed along so the set is complete.
		ProcessSynergy.readAllProcessSynergiesForBundle(List.of(withQc, process), bundle, synMan, context);
		process.performImport(false);
		// The record manager's pending changes are stored before the commit, so the process
		// records queried below exist in the host.
		recMan.storeChanges();
		dataRecordManager.storeAndCommit("bundle installed", null, user);

		assertEquals(BundleConfigurationStatus.IDENTICAL, synMan.getConfigurationStatusFromSynergy(bundle).status);
		DataTypeDefinition reagent = dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition("Reagent");
		// The Vendor field came from the bundle's Reagent synergy as a pick list field pointing at
		// the list imported from the same bundle.
		assertEquals("Reagent Vendors", ((VeloxPickListFieldDefinition) reagent.getVeloxFieldDefinition("Vendor", user)).getPickListName());
		PickListConfig vendors = dataMgmtServer.getPickListManager(user).getPickListConfig("Reagent Vendors");
		// The comparison is order-sensitive: the second test stores these two entries reversed,
		// and that is logged as a difference.
		assertEquals(List.of("Acme Bio", "Northwind Labs"), vendors.getEntryList());

		DataRecord dnaProcess = dataRecordManager.queryDataRecords("Process", "ProcessName", List.of("DNA Extraction"), user).get(0);
		assertEquals("Extract DNA and measure it", dnaProcess.getDataField("ProcessDescription", user));
		List<Object> steps = new ArrayList<>();
		for (DataRecord workflow : dnaProcess.getChildrenOfType("ProcessWorkflow", user)) {
			steps.add(workflow.getDataField("ProcessStepNumber", user) + " " + workflow.getDataField("WorkflowName", user));
		}
		// A null comparator sorts the strings in natural order, so the check does not rely on the
		// order getChildrenOfType returns. "1 Extraction" sorts before "2 Quantification".
		steps.sort(null);
		assertEquals(List.of("1 Extraction", "2 Quantification"), steps);
		assertEquals("ExemplarConfig", dnaProcess.getParentList(user).get(0).getDataTypeName());
		DataRecord display = dataRecordManager.queryDataRecords("ProcessConfigDisplay", "ProcessName", List.of("DNA Extraction"), user).get(0);
		assertEquals(Boolean.TRUE, display.getDataField("Imported", user));

		// a bundle field or parent->child link the host lacks is a difference
		reagent.removeVeloxFieldDefinition("Volume", user);
		// The edited definition is stored back so the next comparison sees the Volume field gone.
		dataMgmtServer.getDataTypeManager(user).storeDataTypeDefinition(user, reagent);
		((DataTypeManagerMock) dataMgmtServer.getDataTypeManager(user)).removeDataTypeHierarchy("Reagent", "Sample");
		List<String> diffLog = synMan.getConfigurationStatusFromSynergy(bundle).diffLog;
		assertTrue(diffLog.contains("System does not have datafield Reagent.Volume."), String.valueOf(diffLog));
		assertTrue(diffLog.contains("Synergy does not have datatype parent->child relation Reagent->Sample."));
	}

	/**
	 * The host holds a data type "reagent" and a Reagent Vendors list with the right entries in
	 * reversed order. With a case-only name clash present, the status is INCOMPATIBLE rather than
	 * DIFFERENT, and the pick list difference is still logged.
	 */
	@Test
	void comparisonRanksCaseOnlyNamesAboveOtherDifferences() throws Exception {
		SynergyBundle bundle = bundleInJar();
		SynergyBundleManager synMan = context.getInstance(SynergyBundleManager.class);
		DataTypeDefinition lowerCase = dataMgmtServer.getDataTypeManager(user).createDataTypeDefinition(user, "reagent");
		dataMgmtServer.getDataTypeManager(user).storeDataTypeDefinition(user, lowerCase);
		PickListConfig vendors = new PickListConfig("Reagent Vendors", "Vendors reagents are bought from");
		vendors.setEntryList(List.of("Northwind Labs", "Acme Bio"));
		dataMgmtServer.getPickListManager(user).storePickListConfig(user, vendors);

		BundleConfigurationDetailedStatus status = synMan.getConfigurationStatusFromSynergy(bundle);

		assertEquals(BundleConfigurationStatus.INCOMPATIBLE, status.status, String.valueOf(status.diffLog));
		assertTrue(status.diffLog.contains("Entries for picklist Reagent Vendors is different."));
		// startsWith is used because the logged line continues past this text.
		assertTrue(status.diffLog.stream().anyMatch(line -> line.startsWith("System's datatype name reagent is different from bundle's datatype name Reagent only in case.")));
	}

	/**
	 * Reading process zips with no QC file is refused with a fixed message. Reading and importing
	 * both definitions twice still leaves one Process and its two workflows. Both zips hold the
	 * same export, so even a single run imports the same process twice.
	 */
	@Test
	void processesNeedAFileWithQcAndAreNotImportedTwice() throws Exception {
		SynergyBundle bundle = bundleInJar();
		SynergyBundleManager synMan = context.getInstance(SynergyBundleManager.class);
		IllegalArgumentException noQc = assertThrows(IllegalArgumentException.class, () -> synMan.readProcessListFromZipsInJar(
				Map.of(ReagentSynergyBundle.PROCESS_WITHOUT_QC, ProcessDefinitionType.PROCESS_DEF_WITHOUT_QC), bundle));
		assertEquals("No process definition files with QC.", noQc.getMessage());

		for (int run = 0; run < 2; run++) {
			ProcessSynergy withQc = new ProcessSynergy(ReagentSynergyBundle.PROCESS_WITH_QC, ProcessDefinitionType.PROCESS_DEF_WITH_QC, bundle, context);
			ProcessSynergy process = new ProcessSynergy(ReagentSynergyBundle.PROCESS_WITHOUT_QC, ProcessDefinitionType.PROCESS_DEF_WITHOUT_QC, bundle, context);
			ProcessSynergy.readAllProcessSynergiesForBundle(List.of(withQc, process), bundle, synMan, context);
			withQc.performImport(false);
			process.performImport(false);
			recMan.storeChanges();
			dataRecordManager.storeAndCommit("bundle installed", null, user);
		}
		// One Process and two ProcessWorkflow records match the single DNA Extraction process and
		// its two steps from the first test.
		assertEquals(1, dataRecordManager.queryDataRecords("Process", null, user).size());
		assertEquals(2, dataRecordManager.queryDataRecords("ProcessWorkflow", null, user).size());
	}

	/**
	 * Builds the bundle jar the way a bundle ships: the bundle class, its synergies (each a zipped
	 * .ssg) and its process definitions (each a zipped export), then loads the class from it.
	 */
	private SynergyBundle bundleInJar() throws Exception {
		Path jar = tempDir.resolve("reagents.jar");
		// Turns the class name into its jar entry path, for example
		// com/renlavex/sapio/commons/exemplar/synergybundle/ReagentSynergyBundle.class.
		String classEntry = ReagentSynergyBundle.class.getName().replace('.', '/') + ".class";
		try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(jar))) {
			// Copies the compiled bundle class bytes from the test classpath into the jar.
			put(out, classEntry, read(getClass().getClassLoader().getResourceAsStream(classEntry)));
			// Each .ssg entry is itself a zip holding one entry of the same name, whose content is
			// the XML from the test resources.
			put(out, SYNERGIES + "datatypesynergies/Reagent.ssg", zipped("Reagent.ssg", resource("Reagent.xml")));
			put(out, SYNERGIES + "listsynergies/ReagentVendors.ssg", zipped("ReagentVendors.ssg", resource("ReagentVendors.xml")));
			// The same zipped bytes are written to both process paths, so the QC and non-QC
			// definitions describe the same process.
			byte[] process = zipped("DNAExtraction.xml", resource("DNAExtraction.xml"));
			put(out, ReagentSynergyBundle.PROCESS_WITH_QC, process);
			put(out, ReagentSynergyBundle.PROCESS_WITHOUT_QC, process);
		}
		ClassLoader loader = new BundleJarLoader(jar.toUri().toURL(), getClass().getClassLoader());
		// The loaded class is separate from the test's own ReagentSynergyBundle class, so it is
		// cast to SynergyBundle, which both share through the parent loader.
		return (SynergyBundle) loader.loadClass(ReagentSynergyBundle.class.getName()).getConstructor().newInstance();
	}

	/** Defines the bundle class from the jar; everything else comes from the test's loader. */
	private static final class BundleJarLoader extends URLClassLoader {
		/**
		 * Every class other than the bundle class is delegated to the test's loader as parent.
		 */
		BundleJarLoader(URL jar, ClassLoader parent) {
			super(new URL[] { jar }, parent);
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			// Takes the same lock the default loadClass uses, so concurrent loads of one name
			// cannot define the class twice.
			synchronized (getClassLoadingLock(name)) {
				// Only the bundle class is looked up in the jar first. Otherwise the parent would
				// find it on the test classpath and the jar's copy would never be used.
				if (name.equals(ReagentSynergyBundle.class.getName())) {
					Class<?> loaded = findLoadedClass(name);
					// An already defined class is reused, because calling findClass again for the
					// same name would try to define it a second time and fail with a LinkageError.
					return loaded != null ? loaded : findClass(name);
				}
				return super.loadClass(name, resolve);
			}
		}
	}

	private byte[] resource(String name) throws IOException {
		// The name is resolved relative to this class's package, so the resource must sit in a
		// reagents folder beside the test class.
		return read(getClass().getResourceAsStream("reagents/" + name));
	}

	private static byte[] read(InputStream in) throws IOException {
		// The stream is closed once its bytes are read.
		try (in) {
			return in.readAllBytes();
		}
	}

	private static byte[] zipped(String entryName, byte[] content) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the stream before toByteArray writes the end of the zip; bytes taken earlier
		// would not form a complete archive.
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			put(out, entryName, content);
		}
		return bytes.toByteArray();
	}

	private static void put(ZipOutputStream out, String entryName, byte[] content) throws IOException {
		out.putNextEntry(new ZipEntry(entryName));
		out.write(content);
		out.closeEntry();
	}
}
