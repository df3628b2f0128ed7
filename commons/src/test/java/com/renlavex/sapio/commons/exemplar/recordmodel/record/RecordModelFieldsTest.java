/*
 * Defines a Sample type and a SampleExt extension type on the mock host, links them, and checks
 * that extension fields read and write through the model under the dotted name SampleExt.Color.
 * Plain fields are covered too. getFields shows pending values and getExemplarFields shows the
 * stored values until commit. The second test covers the rules for what counts as a change,
 * RecordId writes, and extension fields whose child is not loaded.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.record;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.fielddefinition.VeloxDoubleFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxStringFieldDefinition;
import com.renlavex.api.user.User;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Child;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataRecordManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataTypeManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.definition.datatype.DataTypeDefinitionMock;
import java.util.List;
import org.junit.jupiter.api.Test;

class RecordModelFieldsTest {

  /** Plain fields and an extension field "SampleExt.Color" read and written through the model. */
  @Test
  void fieldsAndExtensionFields() throws Exception {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    User user = ctx.getUser();
    DataTypeManagerMock dtm = ctx.getDataTypeManager();
    // Sample gets a string SampleId and a double Volume; SampleExt gets a string Color and is
    // marked as an extension type.
    DataTypeDefinitionMock sample = (DataTypeDefinitionMock) dtm.createDataTypeDefinition(user, "Sample");
    sample.setVeloxFieldDefinition(VeloxStringFieldDefinition.builder().dataFieldName("SampleId").maxLength(40).build(), user);
    sample.setVeloxFieldDefinition(VeloxDoubleFieldDefinition.builder().dataFieldName("Volume").minValue(0).maxValue(1000).build(), user);
    DataTypeDefinitionMock ext = (DataTypeDefinitionMock) dtm.createDataTypeDefinition(user, "SampleExt");
    ext.setExtensionType(true, user);
    ext.setVeloxFieldDefinition(VeloxStringFieldDefinition.builder().dataFieldName("Color").maxLength(40).build(), user);
    dtm.storeDataTypeDefinitions(user);
    // The hierarchy link makes SampleExt's fields reachable from a Sample under the prefixed name
    // used below.
    dtm.addOrSetDataTypeHierarchy("Sample", "SampleExt", false, true);

    DataRecordManagerMock drm = ctx.getDataRecordManager();
    DataRecord host = drm.addDataRecord("Sample", user);
    host.setDataField("SampleId", "S-1", user);
    // The extension value is held on a SampleExt child record of the host Sample.
    host.addChild("SampleExt", user).setDataField("Color", "red", user);
    drm.storeAndCommit("seed", user);

    RecordModelManager man = ctx.getInstance(RecordModelManager.class);
    RecordModel model = man.getInstanceManager().addExistingRecord(host);
    assertEquals("S-1", model.getField("SampleId"));
    // Reading the extension field works right after addExistingRecord, before any children are
    // loaded.
    assertEquals("red", model.getField("SampleExt.Color"));

    model.setField("Volume", 2.5);
    // A write through the getFields map is a pending change, just like setField.
    model.getFields().put("SampleId", "S-1b");
    assertEquals(2.5, (Double) model.getField("Volume"));
    // The stored view still shows S-1 until storeChanges and commit; it turns to S-1b below.
    assertEquals("S-1", model.getExemplarFields().get("SampleId"));

    // Setting an extension field needs the SampleExt child loaded; without it setField throws, as
    // fieldChangeRules shows.
    man.getRelationshipManager().loadChildren(model, "SampleExt");
    model.setField("SampleExt.Color", "blue");
    assertEquals("blue", model.getField("SampleExt.Color"));
    assertEquals("blue", model.getFields().get("SampleExt.Color"));

    man.storeChanges();
    ctx.storeAndCommit("fields test");
    assertEquals("S-1b", model.getExemplarFields().get("SampleId"));

    DataRecord back = drm.querySystemForRecordId(host.getRecordId(), user);
    assertEquals("S-1b", back.getDataField("SampleId", user));
    assertEquals(2.5, back.getDataField("Volume", user));
    // The host's field map also exposes the extension value under the dotted name.
    assertEquals("blue", back.getFields(user).get("SampleExt.Color"));

    RecordModel fresh = man.getInstanceManager().addNewRecord("Sample");
    // A new record has no extension child, so one is added before its extension field is set.
    fresh.add(Child.create("SampleExt"));
    fresh.setField("SampleExt.Color", "green");
    man.storeChanges();
    ctx.storeAndCommit("new record with extension");
    assertEquals("green", drm.querySystemForRecordId(fresh.getRecordId(), user).getFields(user).get("SampleExt.Color"));
  }

  /** Blank and null strings count as equal, RecordId is never written, and an extension field needs its child loaded. */
  @Test
  void fieldChangeRules() throws Exception {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    User user = ctx.getUser();
    DataRecordManagerMock drm = ctx.getDataRecordManager();
    DataRecord host = drm.addDataRecord("Sample", user);
    host.setDataField("SampleId", "S-1", user);
    drm.storeAndCommit("seed", user);

    RecordModelManager man = ctx.getInstance(RecordModelManager.class);
    RecordModel model = man.getInstanceManager().addExistingRecord(host);
    // A blank string over an unset field counts as equal, so it is no change.
    model.setField("Comments", "  ");
    // Writing RecordId is ignored; the model keeps the host's id.
    model.setField("RecordId", 999L);
    assertEquals(host.getRecordId(), model.getRecordId());
    assertThrows(IllegalStateException.class, () -> model.setField("SampleExt.Color", "red"));
    man.storeChanges();
    // isChanged gives one list per record; a single empty list means storeChanges found no changed
    // field on host.
    assertEquals(List.of(List.of()), drm.isChanged(List.of(host)));

    // An empty string over a non-blank value is a change and is stored as an empty string.
    model.setField("SampleId", "");
    man.storeChanges();
    ctx.storeAndCommit("blank");
    assertEquals("", drm.querySystemForRecordId(host.getRecordId(), user).getDataField("SampleId", user));
  }
}
