/*
 * Tests EntryLayoutUtil.applyLayout on a table entry and a form entry of a stored "Sample" type.
 * That type has a key field, SampleId, and a layout "Lab" whose single form "Main" places only
 * Volume. For the table, a named layout turns the layout's fields into columns, and applying with
 * no name falls back to the key fields and records "System Default". For the form, the named
 * layout sets the form names, and a call with a form list the layout lacks leaves the name list
 * null.
 */
package com.renlavex.sapio.commons.exemplar.eln.entry.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.datatypelayout.DataFormComponent;
import com.renlavex.api.datatype.datatypelayout.DataTypeLayout;
import com.renlavex.api.datatype.datatypelayout.DataTypeTabDefinition;
import com.renlavex.api.datatype.fielddefinition.FieldDefinitionPosition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.datatype.pojo.TableColumn;
import com.renlavex.api.eln.experimententry.ExperimentFormEntry;
import com.renlavex.api.eln.experimententry.ExperimentTableEntry;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.NotebookExperimentMock;

import java.util.List;

import org.junit.jupiter.api.Test;

class EntryLayoutUtilTest extends AbstractExemplarTester {

    @Test
    void applyLayoutTakesTheLayoutFieldsOrTheKeyFields() throws Exception {
        DataTypeManager dtMan = dataMgmtServer.getDataTypeManager(user);
        DataTypeDefinition sample = dtMan.createDataTypeDefinition(user, "Sample");
        VeloxFieldDefinition<?> sampleId = VeloxFieldDefinition.stringFieldBuilder().dataFieldName("SampleId").displayName("Sample ID").build();
        // SampleId is a key field but is left out of the layout, which is why it appears only when
        // no layout name is given.
        sampleId.setKeyField(true);
        sample.setVeloxFieldDefinition(sampleId, user);
        sample.setVeloxFieldDefinition(VeloxFieldDefinition.doubleFieldBuilder().dataFieldName("Volume").displayName("Volume").build(), user);
        DataFormComponent main = new DataFormComponent("Main", "Main");
        // Volume is the only field placed in the layout.
        main.setFieldDefinitionPosition(FieldDefinitionPosition.builder().dataFieldName("Volume").order(1).formColumn(0).formColumnSpan(4).build());
        DataTypeTabDefinition tab = new DataTypeTabDefinition("Tab", "Tab");
        tab.setDataTypeLayoutComponent(main);
        // The layout is stored on the type and is referred to below by the name "Lab".
        DataTypeLayout lab = new DataTypeLayout("Sample", "Lab", "Lab", "");
        lab.setDataTypeTabDefinition(tab);
        sample.setDataTypeLayout(lab, user);
        // The type, with its fields and layout, is stored before the entries are created and the
        // layout is applied.
        dtMan.storeDataTypeDefinition(user, sample);
        NotebookExperimentMock exp = (NotebookExperimentMock) ((ExemplarContextMock) context).getNotebookExperimentManager()
                .createNotebookExperiment("Assay 7", null, user);
        ExperimentTableEntry table = exp.addExperimentTableEntry("Samples", 1, "Sample", user);
        ExperimentFormEntry form = exp.addExperimentFormEntry("Sample", 2, "Sample", user);

        EntryLayoutUtil.applyLayout(table, "Lab", context);
        // The columns are exactly the layout's fields, so the key field SampleId is not added when
        // a layout is named.
        assertEquals(List.of("Volume"), table.getTableColumnList().stream().map(TableColumn::getDataFieldName).toList());
        assertEquals("Lab", table.getDataTypeLayoutName());

        // without a layout name only key fields are taken, the ones missing from the layout first
        EntryLayoutUtil.applyLayout(table, context);
        assertEquals(List.of("SampleId"), table.getTableColumnList().stream().map(TableColumn::getDataFieldName).toList());
        // The entry then records "System Default" as its layout name.
        assertEquals("System Default", table.getDataTypeLayoutName());

        EntryLayoutUtil.applyLayout(form, "Lab", context);
        // The form entry takes the names of the layout's forms.
        assertEquals(List.of("Main"), form.getFormNameList());
        // Passing the form name "Other", which the layout does not have, together with false
        // leaves the entry with no form name list.
        EntryLayoutUtil.applyLayout(form, "Lab", List.of("Other"), false, context);
        assertNull(form.getFormNameList());
    }
}
