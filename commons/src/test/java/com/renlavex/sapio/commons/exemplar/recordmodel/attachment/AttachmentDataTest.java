/*
 * Tests the AttachmentData accessors on record models. Attachment bytes read straight from an
 * existing host record, while record image bytes need loadRecordImages first. Values set on models
 * read back at once and reach the host after store and commit, for an existing record and a new
 * one. Stream forms write and read the same bytes. A second test checks that attachment bytes on a
 * new interim record of a high-volume type are stored with it.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.attachment;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.user.User;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataRecordManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataRecordMock;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.DataTypeManagerMock;
import com.renlavex.sapio.commons.testdriver.exemplar.definition.datatype.DataTypeDefinitionMock;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import org.junit.jupiter.api.Test;

class AttachmentDataTest {

  /** Attachment bytes and record images read from the host, set on models, and stored. */
  @Test
  void attachmentsAndRecordImages() throws Exception {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    User user = ctx.getUser();
    DataRecordManagerMock drm = ctx.getDataRecordManager();
    DataRecord host = drm.addDataRecord("Attachment", user);
    host.setAttachmentData("abc".getBytes(UTF_8), user);
    host.setRecordImage("img".getBytes(UTF_8), user);
    drm.storeAndCommit("seed", user);

    RecordModelManager man = ctx.getInstance(RecordModelManager.class);
    RecordModelInstanceManager inst = man.getInstanceManager();
    RecordModel model = inst.addExistingRecord(host);
    // Attachment bytes are read without a separate load call, unlike the record image below.
    assertArrayEquals("abc".getBytes(UTF_8), model.get(AttachmentData.bytes()));
    inst.loadRecordImages(List.of(model));
    assertArrayEquals("img".getBytes(UTF_8), model.get(AttachmentData.recordImageBytes()));

    model.set(AttachmentData.bytes("xyz".getBytes(UTF_8)));
    model.set(AttachmentData.recordImageBytes("img2".getBytes(UTF_8)));
    RecordModel created = inst.addNewRecord("Attachment");
    created.set(AttachmentData.bytes("new".getBytes(UTF_8)));
    // A value set on the model reads back before anything is stored.
    assertArrayEquals("xyz".getBytes(UTF_8), model.get(AttachmentData.bytes()));

    man.storeChanges();
    ctx.storeAndCommit("attachment test");
    // The rollback comes after the commit, so the values read back below show what was committed.
    drm.rollbackChanges(user);
    DataRecordMock hostBack = (DataRecordMock) drm.querySystemForRecordId(host.getRecordId(), user);
    assertArrayEquals("xyz".getBytes(UTF_8), hostBack.getAttachmentData(user));
    assertArrayEquals("img2".getBytes(UTF_8), hostBack.getRecordImage(user));
    assertArrayEquals("new".getBytes(UTF_8),
        ((DataRecordMock) drm.querySystemForRecordId(created.getRecordId(), user)).getAttachmentData(user));

    // "streamed" is 8 bytes in UTF-8, and setting from a stream returns that byte count.
    assertEquals(8L, model.set(AttachmentData.stream(new ByteArrayInputStream("streamed".getBytes(UTF_8)))));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Reading into an output stream writes the attachment bytes to out, and the bytes accessor
    // then sees the same content.
    model.get(AttachmentData.stream(out));
    assertEquals("streamed", out.toString(UTF_8));
    assertArrayEquals("streamed".getBytes(UTF_8), model.get(AttachmentData.bytes()));
  }

  /** Attachment data set on a new interim record of a high-volume type is stored with the record. */
  @Test
  void attachmentOnInterimHighVolumeRecord() throws Exception {
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    User user = ctx.getUser();
    DataTypeManagerMock dtm = ctx.getDataTypeManager();
    ((DataTypeDefinitionMock) dtm.createDataTypeDefinition(user, "Reading")).setHighVolume(true, user);
    dtm.storeDataTypeDefinitions(user);
    RecordModelManager man = ctx.getInstance(RecordModelManager.class);
    RecordModel reading = man.getInstanceManager().addNewInterimRecord("Reading");
    reading.set(AttachmentData.bytes("raw".getBytes(UTF_8)));

    man.storeChanges();
    ctx.storeAndCommit("interim attachment");
    // Exactly one Reading record exists after the commit, and it carries the attachment.
    List<DataRecord> stored = ctx.getDataRecordManager().queryDataRecords("Reading", null, user);
    assertEquals(1, stored.size());
    assertArrayEquals("raw".getBytes(UTF_8), ((DataRecordMock) stored.get(0)).getAttachmentData(user));
  }
}
