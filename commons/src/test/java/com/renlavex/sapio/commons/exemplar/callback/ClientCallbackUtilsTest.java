/*
 * Drives ClientCallbackUtils with responses queued on the test client manager: each test queues
 * the answers a user would give, calls the dialog helpers, then checks both the values returned
 * and the requests the helpers sent to the client. Responses are consumed in queue order, so the
 * add...Response calls must match the order in which dialogs are shown, including re-prompts after
 * invalid answers.
 */
package com.renlavex.sapio.commons.exemplar.callback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlavex.api.datatype.TemporaryDataType;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ClientCallbackParameterPojo;
import com.renlavex.sapio.commons.testdriver.exemplar.managers.ExemplarTestDriverClientManager;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ClientCallbackUtilsTest extends AbstractExemplarTester {

	private ClientCallbackUtils utils;
	private ExemplarTestDriverClientManager client;

	@Override
	protected void additionalBeforeEach() throws Throwable {
		testMan.getDecryptedSynergyManager().importSapioFoundationNGSDataTypes(false);
		utils = context.getInstance(ClientCallbackUtils.class);
		// The testing client manager replays queued responses and records each dialog request,
		// which the assertions read back.
		client = testMan.getTestingClientManager();
	}

	@Test
	void userEditsARecordAndPicksOneOfTwo() throws Exception {
		RecordModel first = instMan.addNewRecord("Sample", Map.of("SampleId", "S-1", "Comments", "fresh"));
		RecordModel second = instMan.addNewRecord("Sample", Map.of("SampleId", "S-2"));
		transMan.storeChanges();
		// Answer for the field entry dialog, changing Comments from "fresh" to "hemolyzed".
		client.addEntryFieldDialogResponse(Map.of("Comments", "hemolyzed"));
		// The empty selection is answered first, so the helper re-prompts and the next queued
		// response picks the second record.
		client.addDataRecordSelectionResponse(List.of());
		client.addDataRecordSelectionResponse(List.of(Map.of("RecordId", second.getRecordId())));

		boolean edited = utils.showFieldEntryDialog(first, "Edit sample", "Check the sample", null);
		RecordModel picked = utils.showSingleSelectionDataRecordSelectionDialog(List.of(first, second), "Pick a sample", false);
		transMan.storeChanges();
		// Commit, then roll back the rest, so the query below reads the committed Comments value.
		context.storeAndCommit("edited");
		dataRecordManager.rollbackChanges(user);

		assertTrue(edited);
		// The dialog's temporary data type is expected to carry the record's current Comments as
		// the field default.
		TemporaryDataType shown = client.getShowFieldEntryDialog_temporaryDataType_parameterList().get(0).getTemporaryDataType();
		VeloxFieldDefinition<?> comments = shown.getVeloxFieldDefinitionList().stream().filter(def -> def.getDataFieldName().equals("Comments")).findFirst().get();
		assertEquals("fresh", comments.getDefaultValue());
		assertEquals("hemolyzed", dataRecordManager.querySystemForRecord(first.getRecordId(), "Sample", user).getDataField("Comments", user));
		assertSame(second, picked);
		List<ClientCallbackParameterPojo> prompts = client.getShowDataRecordSelectionDialog_temporaryDataType_parameterList();
		assertEquals("Pick a sample", prompts.get(0).getMessage());
		// The re-prompt appends a red "Please select a record." paragraph to the original message.
		assertEquals("Pick a sample<p><span style=\"color: #ff0000;\">Please select a record.</span></p>", prompts.get(1).getMessage());
	}

	@Test
	void numberInputRepromptsAndListChoices() throws Exception {
		// Four answers: a non-number, one above the maximum, one below the minimum, then 42; each
		// invalid answer causes a re-prompt whose label appends the reason.
		client.addInputDialogResponse("ten");
		client.addInputDialogResponse("500");
		client.addInputDialogResponse("0");
		client.addInputDialogResponse("42");
		assertEquals(42, utils.showNumberInputDialog("Volume (uL)", 1, 100));
		assertEquals(List.of("Volume (uL)", "Volume (uL) Input must be an integer value.", "Volume (uL) Input must be equal to or below 100.",
				"Volume (uL) Input must be equal to or above 1."),
				client.getShowInputDialogParameterList().stream().map(ClientCallbackParameterPojo::getLabel).collect(Collectors.toList()));
		// No response is left in the queue, and the helper returns null.
		assertNull(utils.showNumberInputDialog("Volume (uL)", 1, 100));
		// A minimum of 5 above a maximum of 1 is rejected with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> utils.showNumberInputDialog("Volume (uL)", 5, 1));

		// A single option is returned without a dialog, so the list dialog count below comes only
		// from the two-option call.
		assertEquals("only", utils.getOneOrPromptUser(List.of("only"), "Pick a rack"));
		client.addListDialogResponse(List.of("Rack B"));
		assertEquals("Rack B", utils.getOneOrPromptUser(List.of("Rack A", "Rack B"), "Pick a rack"));
		assertEquals(1, client.getShowListDialogParameterList().size());
	}

	@Test
	void userPicksFromRecordsWhoseTypeHasNoDefaultSortOrder() throws Exception {
		RecordModel first = instMan.addNewRecord("Sample", Map.of("SampleId", "S-1"));
		RecordModel second = instMan.addNewRecord("Sample", Map.of("SampleId", "S-2"));
		transMan.storeChanges();
		client.addDataRecordSelectionResponse(List.of(Map.of("RecordId", second.getRecordId())));

		// The selected record id is mapped back to the same RecordModel instance that was passed
		// in.
		assertSame(second, utils.getRecordOrPromptUser(List.of(first, second), "Pick a sample"));
	}
}
