/*
 * Tests for tag handling. They cover which tags the tag manager registers, how a tag's run-order
 * label follows its plug-in's descriptor, how TagUtilities matches tag keys against experiment,
 * entry, workflow and task options, and how a field tag finds the field that carries it. LabelTag
 * and LabelPlugin are defined here so the scan has a tag whose plug-in this test controls. The
 * run-order test changes that plug-in's descriptor in place between calls.
 */
package com.renlavex.sapio.commons.exemplar.tag.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Multimap;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxStringFieldDefinition;
import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.plugin.DefaultServerPlugin;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.plugin.ServerPluginDescriptor;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.sapio.commons.exemplar.tag.AbstractTag;
import com.renlavex.sapio.commons.exemplar.tag.NotebookExperimentKeyImpl;
import com.renlavex.sapio.commons.exemplar.tag.WorkflowKeyImpl;
import com.renlavex.sapio.commons.exemplar.tag.exception.FieldForTagNotFoundException;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.NotebookExperimentKey;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.Tag;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.WorkflowKey;
import com.renlavex.sapio.commons.tags.experimentsandprotocols.RedirectUseronExperimentStatusChangeTag;
import com.renlavex.sapio.commons.tags.other.ConfigurationPointerTag;
import com.renlavex.sapio.commons.tags.other.ESignaturePluginsTag;
import com.renlavex.sapio.commons.tags.other.TempDataTypeComponentUtilTag;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.NotebookExperimentMock;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class TagManagerTest extends AbstractExemplarTester {

	/** The plug-in the label tag names. */
	public static class LabelPlugin extends DefaultServerPlugin {
		/**
		 * Returns PluginResult(true) and does nothing else; the run-order test uses only this
		 * plug-in's descriptor.
		 */
		@Override
		public PluginResult runPlugin() {
			return new PluginResult(true);
		}
	}

	/** A tag found by the plug-in scan: one experiment key, one plug-in. */
	public static class LabelTag extends AbstractTag {
		/**
		 * The regular expression accepts any run of whitespace between the two words, so "PRINT
		 * LABELS" also matches.
		 */
		static final NotebookExperimentKey PRINT_LABELS = new NotebookExperimentKeyImpl(Pattern.compile("PRINT\\s+LABELS"), "PRINT LABELS");

		@Override
		public String getTagName() {
			return "Label";
		}

		@Override
		public String getWorkflowBuilderHelpText() {
			return "Prints labels";
		}

		@Override
		public String getTagDocumentation() {
			return "<code>PRINT LABELS</code>";
		}

		@Override
		public String getCategory() {
			return "Other";
		}

		@Override
		public List<String> getPluginNames() {
			// The plug-in is named by its fully qualified class name, which is also the id the
			// run-order test uses to fetch its descriptor.
			return List.of(LabelPlugin.class.getName());
		}

		@Override
		public List<NotebookExperimentKey> getNotebookExperimentKey() {
			return List.of(PRINT_LABELS);
		}
	}

	@Test
	void scannedTagsAreRegisteredAndWorkflowTagsLeftOutWhenUnlicensed() throws Exception {
		// The keys checked below are the tag classes' fully qualified names.
		Multimap<String, Tag> tags = context.getInstance(TagManager.class).getFullyQualifiedPluginIdsAndTags();

		assertTrue(tags.containsKey(LabelTag.class.getName()));
		// The shipped tags read their documentation page; without it they would be skipped.
		assertTrue(tags.containsKey(RedirectUseronExperimentStatusChangeTag.class.getName()));
		assertTrue(tags.containsKey(ESignaturePluginsTag.class.getName()));
		assertTrue(tags.containsKey(TempDataTypeComponentUtilTag.class.getName()));
		// ConfigurationPointerTag has task options, and the host does not license workflows.
		assertFalse(dataMgmtServer.getAppLicenseInfo(user).isWorkflowManager());
		assertFalse(tags.containsKey(ConfigurationPointerTag.class.getName()));
	}

	@Test
	void runOrderLabelFollowsThePluginOrder() throws Exception {
		TagManager tagMan = context.getInstance(TagManager.class);
		// Takes the one tag registered under LabelTag's name.
		Tag tag = tagMan.getFullyQualifiedPluginIdsAndTags().get(LabelTag.class.getName()).iterator().next();
		ServerPluginDescriptor descriptor = dataMgmtServer.getServerPluginManager(user).getPluginDescriptor(LabelPlugin.class.getName());
		// With the action menu flag set, each expected label ends in "action menu"; only the order
		// value changes between the three checks.
		descriptor.setActionMenu(true);

		// The descriptor is changed in place, and each call below gives a different label, so the
		// label is worked out from the descriptor on every call. Order 80 gives "late", 100 gives
		// "last" and 1 gives "none".
		descriptor.setOrder(80);
		assertEquals(List.of("late action menu"), tagMan.getRunOrderAndTypes(tag));
		descriptor.setOrder(100);
		assertEquals(List.of("last action menu"), tagMan.getRunOrderAndTypes(tag));
		descriptor.setOrder(1);
		assertEquals(List.of("none action menu"), tagMan.getRunOrderAndTypes(tag));
	}

	@Test
	void optionsMatchOnExperimentEntryWorkflowAndTask() throws Exception {
		// The experiment is created under a new Directory record.
		NotebookExperimentMock exp = (NotebookExperimentMock) ((ExemplarContextMock) context).getNotebookExperimentManager()
				.createNotebookExperiment("Extraction", dataRecordManager.addDataRecord("Directory", user), user);
		// Two experiment-level options: one with a blank value, one with a role pair as its value.
		exp.setNotebookExperimentOptionMap(Map.of("SEND OWNER TO HOMEPAGE ON LOCK", "", "SHOW ELN MAIN TOOLBAR ESIGN BUTTON", "Owner:Author"), user);
		ExperimentEntry form = exp.addExperimentFormEntry("Results", 1, "ResultForm", user);
		exp.setEntryOptions(form, Map.of("ELN ENTRY SUBMIT REQUIRE ESIGN", "Author"), user);

		// The redirect key is found through the concrete option "SEND OWNER TO HOMEPAGE ON LOCK",
		// even though its value is blank.
		assertTrue(TagUtilities.isNotebookExperimentKeyInExperiment(RedirectUseronExperimentStatusChangeTag.SEND_ROLE_TO_PLACE_ON_STATUS, exp, user));
		assertEquals("Owner:Author", TagUtilities.getNotebookExperimentOptionValue(exp, ESignaturePluginsTag.SHOW_ELN_MAIN_TOOLBAR_ESIGN_BUTTON, user));
		// No option for this key was set, so it is not found.
		assertFalse(TagUtilities.isNotebookExperimentKeyInExperiment(ESignaturePluginsTag.ENSURE_ALL_ENTRIES_SUBMITTED, exp, user));
		// Entry options are checked on the form entry itself, separately from the experiment's
		// options.
		assertTrue(TagUtilities.isExperimentEntryKeyInEntry(ESignaturePluginsTag.ELN_ENTRY_SUBMIT_REQUIRE_ESIGNATURE, exp, form, user));
		assertEquals("Author", TagUtilities.getExperimentEntryOptionValue(exp, form, user, ESignaturePluginsTag.ELN_ENTRY_SUBMIT_REQUIRE_ESIGNATURE));

		WorkflowKey plateKey = new WorkflowKeyImpl(Pattern.compile("PLATE\\s+SIZE\\s+(\\d+)"), "PLATE SIZE 96");
		// The key's pattern matches the concrete option "PLATE SIZE 96", whose value is returned.
		assertEquals("96 well", TagUtilities.getWorkflowOptionValue(plateKey, Map.of("PLATE SIZE 96", "96 well")));
		// "PLATE SIZE" has no digits for the \d+ group, so no option key matches and null is
		// returned.
		assertNull(TagUtilities.getWorkflowOptionKey(plateKey, Map.of("PLATE SIZE", "")));

		Map<String, String> taskOptions = Map.of("Notes <!-- CONFIG: Environmental -->", "site");
		// The key is found inside a longer option name. Group 1 captures the word after "CONFIG:",
		// here "Environmental".
		assertEquals("Environmental", TagUtilities.getTagMatcher(ConfigurationPointerTag.CONFIG_MAINTENANCE_IDENTIFIER, taskOptions).group(1));
		assertEquals("site", TagUtilities.getTaskOptionValue(ConfigurationPointerTag.CONFIG_MAINTENANCE_IDENTIFIER, taskOptions));
		// CONFIG_REPLACEABLE matches none of the task options.
		assertFalse(TagUtilities.isTaskKeyInTask(ConfigurationPointerTag.CONFIG_REPLACEABLE, taskOptions));
	}

	@Test
	void fieldTagFindsTheTaggedFieldOrThrows() throws Exception {
		DataTypeManager dtMan = dataMgmtServer.getDataTypeManager(user);
		DataTypeDefinition reagent = dtMan.createDataTypeDefinition(user, "Reagent");
		VeloxStringFieldDefinition lot = VeloxStringFieldDefinition.builder().maxLength(100).build();
		lot.setDataFieldName("LotNumber");
		lot.setDataTypeName("Reagent");
		// Only LotNumber carries a tag; Notes has none, so a lookup can match at most this field.
		lot.setTag("<!-- CONFIG: Static -->");
		reagent.setVeloxFieldDefinition(lot, user);
		VeloxStringFieldDefinition notes = VeloxStringFieldDefinition.builder().maxLength(100).build();
		notes.setDataFieldName("Notes");
		notes.setDataTypeName("Reagent");
		reagent.setVeloxFieldDefinition(notes, user);
		dtMan.storeDataTypeDefinition(user, reagent);

		// The configuration field tag finds LotNumber through its tag.
		VeloxFieldDefinition<?> found = ConfigurationPointerTag.CONFIG_MAINTENANCE_FIELD_IDENTIFIER.findInDataType("Reagent", context);
		assertEquals("LotNumber", found.getDataFieldName());

		// Without the extra flag, a missing tagged field gives null.
		assertNull(TempDataTypeComponentUtilTag.TEMP_UTIL_GROUP_BY.findInDataType("Reagent", context));
		FieldForTagNotFoundException missingField = assertThrows(FieldForTagNotFoundException.class,
				() -> TempDataTypeComponentUtilTag.TEMP_UTIL_GROUP_BY.findInDataType("Reagent", true, context));
		assertTrue(missingField.getMessage().startsWith("Data type Reagent is missing a field with tag"));
		FieldForTagNotFoundException missingType = assertThrows(FieldForTagNotFoundException.class,
				() -> TempDataTypeComponentUtilTag.TEMP_UTIL_GROUP_BY.findInDataType("Antibody", true, context));
		assertTrue(missingType.getMessage().endsWith("Data type Antibody does not exist."));
	}
}
