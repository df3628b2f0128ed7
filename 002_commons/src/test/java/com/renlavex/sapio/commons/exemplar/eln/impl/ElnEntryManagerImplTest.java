package com.renlavex.sapio.commons.exemplar.eln.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.datatypelayout.DataFormComponent;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.eln.experimententry.ExperimentFormEntry;
import com.renlavex.api.eln.experimententry.ExperimentTableEntry;
import com.renlavex.sapio.commons.exemplar.eln.ElnEntryManager;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.NotebookExperimentManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.NotebookExperimentMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.PredefinedFieldManagerMock;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ElnEntryManagerImplTest extends AbstractExemplarTester {

    @Test
    void entryOptionsPrerequisitesAndFieldSets() throws Exception {
        ExemplarContextMock mock = (ExemplarContextMock) context;
        NotebookExperimentManagerMock expMan = mock.getNotebookExperimentManager();
        NotebookExperimentMock exp = (NotebookExperimentMock) expMan.createNotebookExperiment("Exp 1", null, user);
        ExperimentTableEntry samples = exp.addExperimentTableEntry("Samples", 1, "Sample", user);
        ExperimentFormEntry form = exp.addExperimentFormEntry("Results", 2, "ELNExperimentDetail", user);
        form.setDependencyIdList(Set.of(samples.getExperimentEntryId()));
        exp.setExperimentEntry(form, user);
        exp.setEntryOptions(form, Map.of("ELN ENTRY SUBMIT REQUIRE ESIGN", "Author"), user);
        expMan.storeNotebookExperiment(exp, null, user);

        ElnEntryManager man = context.getInstance(ElnEntryManager.class);
        System.out.println(man.getEntryOptionsByEntryId(List.of(form.getExperimentEntryId(), samples.getExperimentEntryId())));
        System.out.println(man.getEntriesOfDependentSet(exp, form));
        System.out.println(man.getEntriesDependOnThisEntry(exp, samples));
        ExperimentTableEntry prereq = man.getPrereqOrLinkedTableByDataType(exp, form, "Sample", ExperimentTableEntry.class);
        System.out.println(prereq);

        VeloxFieldDefinition<?> ph = VeloxFieldDefinition.doubleFieldBuilder().dataFieldName("Ph").displayName("pH").build();
        VeloxFieldDefinition<?> temp = VeloxFieldDefinition.doubleFieldBuilder().dataFieldName("Temp").displayName("Temperature").build();
        VeloxFieldDefinition<?> note = VeloxFieldDefinition.stringFieldBuilder().dataFieldName("Note").displayName("Note").build();
        PredefinedFieldManagerMock pre = (PredefinedFieldManagerMock) dataMgmtServer.getEnbPredefinedFieldManager(user);
        pre.insertEnbPredefinedFieldList("ELNExperimentDetail", List.of(ph, temp, note), user);
        pre.createEnbFieldSet(List.of(ph, temp, note), "QC", "QC", "", "ELNExperimentDetail", user);
        man.setPredefinedFieldSetOnEntry(exp, form, "QC", List.of("Note"));
        DataTypeDefinition dt = exp.getEditableEnbDataTypeDefinition(form, user);
        System.out.println(dt.getVeloxFieldDefinitionMap(user).keySet());
        DataFormComponent general = dt.getDefaultDataTypeLayout(user).getDataFormComponent("General");
        System.out.println(general.getFieldDefinitionPositionList());
        man.removeElnEntryFieldsFromLayout(exp, form, List.of(ph));
        dt = exp.getEditableEnbDataTypeDefinition(form, user);
        System.out.println(dt.getDefaultDataTypeLayout(user).getDataFormComponent("General").getFieldDefinitionPositionList());
    }
}
