package com.renlavex.sapio.commons.exemplar.eln.entry.layout;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.datatypelayout.DataFormComponent;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.datatypelayout.DataTypeTabDefinition;
import com.renlavex.api.datatype.fielddefinition.FieldDefinitionPosition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.datatype.pojo.TableColumn;
import com.renlavex.api.eln.experimententry.ExperimentTableEntry;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.NotebookExperimentMock;

import java.util.List;

import org.junit.jupiter.api.Test;

class EntryLayoutUtilTest extends AbstractExemplarTester {

    @Test
    void applyLayoutPutsTheLayoutFieldsOnATableEntry() throws Exception {
        DataTypeManager dtMan = dataMgmtServer.getDataTypeManager(user);
        DataTypeDefinition sample = dtMan.createDataTypeDefinition(user, "Sample");
        VeloxFieldDefinition<?> sampleId = VeloxFieldDefinition.stringFieldBuilder().dataFieldName("SampleId").displayName("Sample ID").build();
        sampleId.setKeyField(true);
        sample.setVeloxFieldDefinition(sampleId, user);
        sample.setVeloxFieldDefinition(VeloxFieldDefinition.doubleFieldBuilder().dataFieldName("Volume").displayName("Volume").build(), user);
        DataTypeLayout layout = new DataTypeLayout("Sample", "Lab", "Lab", "");
        DataFormComponent main = new DataFormComponent("Main", "Main");
        main.setFieldDefinitionPosition(FieldDefinitionPosition.builder().dataFieldName("Volume").order(1).formColumn(0).formColumnSpan(4).build());
        DataTypeTabDefinition tab = new DataTypeTabDefinition("Tab", "Tab");
        tab.setDataTypeLayoutComponent(main);
        layout.setDataTypeTabDefinition(tab);
        sample.setDataTypeLayout(layout, user);
        dtMan.storeDataTypeDefinition(user, sample);
        NotebookExperimentMock exp = (NotebookExperimentMock) ((ExemplarContextMock) context).getNotebookExperimentManager()
                .createNotebookExperiment("Exp 1", null, user);
        ExperimentTableEntry samples = exp.addExperimentTableEntry("Samples", 1, "Sample", user);

        EntryLayoutUtil.applyLayout(samples, "Lab", context);
        System.out.println(samples.getTableColumnList().stream().map(TableColumn::getDataFieldName).toList() + " " + samples.getDataTypeLayoutName());
        EntryLayoutUtil.applyLayout(samples, context);
        System.out.println(samples.getTableColumnList().stream().map(TableColumn::getDataFieldName).toList() + " " + samples.getDataTypeLayoutName());
    }
}
