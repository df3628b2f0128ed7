/*
 * Tests ElnEntryManager and ElnNotebookManager on a mock experiment holding a "Samples" table
 * entry (order 1) and a "Results" form entry (order 2). The tests cover entry options by entry ID,
 * dependencies in both directions, and looking up a prerequisite or linked table by data type,
 * which falls back to a list dialog whose choice is kept as a related entry. They also cover
 * applying a predefined field set to a form entry's data type and default layout, removing fields
 * from that layout, and creating tabs and moving entries between them.
 */
package com.renlavex.sapio.commons.exemplar.eln.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.eln.experimententry.ExperimentFormEntry;
import com.renlavex.api.eln.experimententry.ExperimentTableEntry;
import com.renlavex.api.exception.recoverability.serverexception.UserRequestedCancelServerException;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentTab;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.eln.ElnEntryManager;
import com.renlavex.sapio.commons.exemplar.eln.ElnNotebookManager;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.NotebookExperimentManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.NotebookExperimentMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.PredefinedFieldManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.UserMock;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ElnEntryManagerImplTest extends AbstractExemplarTester {

    private NotebookExperimentMock exp;
    private ExperimentTableEntry samples;
    /**
     * Both entries are recreated and stored before each test.
     */
    private ExperimentFormEntry results;

    @Override
    protected void additionalBeforeEach() throws Exception {
        NotebookExperimentManagerMock expMan = ((ExemplarContextMock) context).getNotebookExperimentManager();
        exp = (NotebookExperimentMock) expMan.createNotebookExperiment("Assay 7", null, user);
        samples = exp.addExperimentTableEntry("Samples", 1, "Sample", user);
        results = exp.addExperimentFormEntry("Results", 2, "ELNExperimentDetail", user);
        expMan.storeNotebookExperimentAndRecords(exp, "created", null, user);
    }

    /**
     * Returns "field:order" strings for the "General" form of the results entry type's default
     * layout, so positions can be compared before and after a change.
     */
    private List<String> generalFormPositions() throws Exception {
        DataTypeDefinition type = dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition(results.getDataTypeName());
        return type.getDefaultDataTypeLayout(user).getDataFormComponent("General").getFieldDefinitionPositionList().stream()
                .map(p -> p.getDataFieldName() + ":" + p.getOrder()).toList();
    }

    @Test
    void optionsPrerequisitesAndFieldSetsOfAFormEntry() throws Exception {
        // Results now depends on Samples: the dependent set of results is {samples}, and the
        // reverse query on samples gives {results}.
        results.setDependencyIdList(Set.of(samples.getExperimentEntryId()));
        exp.setExperimentEntry(results, user);
        exp.setEntryOptions(results, Map.of("ELN ENTRY SUBMIT REQUIRE ESIGN", "Author"), user);
        ((ExemplarContextMock) context).getNotebookExperimentManager().storeNotebookExperiment(exp, null, user);
        VeloxFieldDefinition<?> ph = VeloxFieldDefinition.doubleFieldBuilder().dataFieldName("Ph").displayName("pH").build();
        VeloxFieldDefinition<?> temp = VeloxFieldDefinition.doubleFieldBuilder().dataFieldName("Temp").displayName("Temperature").build();
        VeloxFieldDefinition<?> note = VeloxFieldDefinition.stringFieldBuilder().dataFieldName("Note").displayName("Note").build();
        PredefinedFieldManagerMock fieldSets = (PredefinedFieldManagerMock) dataMgmtServer.getEnbPredefinedFieldManager(user);
        // The three fields become predefined fields of the results entry's type and are grouped
        // into the field set "Conditions".
        fieldSets.insertEnbPredefinedFieldList("ELNExperimentDetail", List.of(ph, temp, note), user);
        fieldSets.createEnbFieldSet(List.of(ph, temp, note), "Conditions", "Conditions", "", "ELNExperimentDetail", user);
        ElnEntryManager man = context.getInstance(ElnEntryManager.class);

        // Only entries that have options appear in the map, so the samples ID is absent.
        assertEquals(Map.of(results.getExperimentEntryId(), Map.of("ELN ENTRY SUBMIT REQUIRE ESIGN", "Author")),
                man.getEntryOptionsByEntryId(List.of(results.getExperimentEntryId(), samples.getExperimentEntryId())));
        assertEquals(Set.of(samples), man.getEntriesOfDependentSet(exp, results));
        assertEquals(Set.of(results), man.getEntriesDependOnThisEntry(exp, samples));
        // The dependency satisfies the lookup, and no list dialog is needed here.
        assertEquals(samples, man.getPrereqOrLinkedTableByDataType(exp, results, "Sample", ExperimentTableEntry.class));

        // The list names fields to leave out: afterwards the type has Ph and Temp but not Note.
        man.setPredefinedFieldSetOnEntry(exp, results, "Conditions", List.of("Note"));
        Set<String> fields = dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition(results.getDataTypeName())
                .getVeloxFieldDefinitionMap(user).keySet();
        assertTrue(fields.containsAll(Set.of("Ph", "Temp")));
        assertFalse(fields.contains("Note"));
        // The fields follow one another on the form in the field set's order (the host's order).
        List<String> positions = generalFormPositions();
        assertEquals(Set.of("Ph", "Temp"), positions.stream().map(p -> p.split(":")[0]).collect(Collectors.toSet()));
        assertEquals(List.of("1", "2"), positions.stream().map(p -> p.split(":")[1]).toList());

        man.removeElnEntryFieldsFromLayout(exp, results, List.of(ph));
        // Removing Ph leaves only Temp's original "field:order" string, so the remaining fields
        // keep their orders and are not renumbered.
        assertEquals(positions.stream().filter(p -> p.startsWith("Temp:")).toList(), generalFormPositions());
    }

    @Test
    void aMissingPrerequisiteIsChosenFromAListAndFieldSetsNeedAnElnEntry() throws Exception {
        ElnEntryManager man = context.getInstance(ElnEntryManager.class);
        // List items read "order: name", as the item list checked in a later test shows.
        testMan.getTestingClientManager().addListDialogResponse(List.of("1: Samples"));

        // With no dependency, the lookup asks through the list, and the chosen entry is recorded
        // as a related entry of results.
        assertEquals(samples, man.getPrereqOrLinkedTableByDataType(exp, results, "Sample", ExperimentTableEntry.class));
        assertEquals(List.of(samples.getExperimentEntryId()), results.getRelatedEntryIdList());
        // the choice is kept as a linked entry, so the next call does not ask again
        assertEquals(samples, man.getPrereqOrLinkedTableByDataType(exp, results, "Sample", ExperimentTableEntry.class));
        // Only one list dialog was shown across the two calls.
        assertEquals(1, testMan.getTestingClientManager().getShowListDialogParameterList().size());
        // closing the list cancels
        assertThrows(UserRequestedCancelServerException.class,
                () -> man.getPrereqOrLinkedTableByDataType(exp, samples, "Sample", ExperimentTableEntry.class));

        // A table entry is refused, and an unknown set name returns the same entry object
        // unchanged.
        assertThrows(UnsupportedOperationException.class, () -> man.setPredefinedFieldSetOnEntry(exp, samples, "Conditions", null));
        assertSame(results, man.setPredefinedFieldSetOnEntry(exp, results, "No such set", null));
        assertThrows(UnsupportedOperationException.class,
                () -> man.setELNEntryFieldsToForms(exp, samples, List.of(VeloxFieldDefinition.stringFieldBuilder().dataFieldName("Note").build())));
    }

    @Test
    void entriesOfTheSameOrderAndNameOnTwoTabsAreOfferedInTheList() throws Exception {
        NotebookExperimentTab tab = context.getInstance(ElnNotebookManager.class).getOrCreateExperimentEntryTab(exp, "Results");
        // This second table shares the order and name of the original Samples but sits on the new
        // "Results" tab.
        ExperimentTableEntry otherSamples = exp.addExperimentTableEntry("Samples", 1, "Sample", user);
        otherSamples.setNotebookExperimentTabId(tab.getNotebookExperimentTabId());
        exp.setExperimentEntry(otherSamples, user);
        testMan.getTestingClientManager().addListDialogResponse(List.of("1: Samples"));

        ExperimentTableEntry chosen = context.getInstance(ElnEntryManager.class)
                .getPrereqOrLinkedTableByDataType(exp, results, "Sample", ExperimentTableEntry.class);
        assertEquals(samples, chosen);
        // The list shows the single item "1: Samples", and choosing it gives the original entry.
        assertEquals(List.of("1: Samples"), testMan.getTestingClientManager().getShowListDialogParameterList().get(0).getItemList());
    }

    @Test
    void anEntryMovesToANewTab() throws Exception {
        ElnNotebookManager man = context.getInstance(ElnNotebookManager.class);
        NotebookExperimentTab tab = man.getOrCreateExperimentEntryTab(exp, "Results");
        // A second call with the same name returns an equal tab instead of creating another.
        assertEquals(tab, man.getOrCreateExperimentEntryTab(exp, "Results"));
        long general = results.getNotebookExperimentTabId();
        results.setNotebookExperimentTabId(-1L);
        // A tab ID of -1 is rejected, and the entry stays on its original tab alongside the new
        // one, two tabs in all.
        assertThrows(ServerException.class, () -> exp.setExperimentEntry(results, user));
        assertEquals(2, exp.getNotebookExperimentTabList(user).size());
        assertTrue(exp.getNotebookExperimentTabEntryList(man.getTabByTabId(exp, general), user).contains(results));
        // With a valid tab ID the entry moves, and it becomes the new tab's only entry.
        results.setNotebookExperimentTabId(tab.getNotebookExperimentTabId());
        exp.setExperimentEntry(results, user);
        assertEquals(List.of(results), exp.getNotebookExperimentTabEntryList(tab, user));
        // a tab made in another user's copy gets a new ID too
        UserMock bob = (UserMock) testMan.createUserSession("bob");
        NotebookExperiment bobsView = bob.getExemplarContext().getNotebookExperimentManager().getNotebookExperiment(exp.getNotebookExperimentId(), bob);
        // The "Notes" tab created through the second user's view is checked to have ID 2.
        assertEquals(2, bob.getExemplarContext().getInstance(ElnNotebookManager.class).getOrCreateExperimentEntryTab(bobsView, "Notes").getNotebookExperimentTabId());
    }
}
