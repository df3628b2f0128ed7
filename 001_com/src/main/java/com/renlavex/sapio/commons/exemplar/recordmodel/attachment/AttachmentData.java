/*
 * Supplies getter and setter objects for a record model's attachment bytes. Reading wraps the
 * record in an AttachmentDataModel and asks it for the data, loading it on first use. Writing does
 * not touch the wrapper directly: it posts an AttachmentDataChangeEvent on the model manager's
 * event bus, and whichever subscriber handles that event stores the bytes.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.attachment;

import com.google.common.base.Throwables;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.AttachmentDataChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyGetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertySetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.rmi.RemoteException;

public final class AttachmentData {
  private static final class AttachmentDataSetter implements RecordModelPropertySetter<Void> {
    private final byte[] attachmentDataToSet;

    private AttachmentDataSetter(byte[] attachmentDataToSet) {
      this.attachmentDataToSet = attachmentDataToSet;
    }

    @Override
    public Void set(RecordModel rec) {
      rec.getModelManager().getEventBus().post(new AttachmentDataChangeEvent(rec, attachmentDataToSet));
      return null;
    }
  }

  private static final RecordModelPropertyGetter<byte[]> ATTACHMENT_DATA_BYTES_GETTER = new RecordModelPropertyGetter<byte[]>() {
    @Override
    public byte[] get(RecordModel rec) {
      try {
        // Passing true lets the wrapper fetch the bytes from the backing data record if they are
        // not cached yet.
        return rec.getModelManager().wrap(rec, AttachmentDataModel.class).getData(true);
      } catch (RemoteException | ServerException t) {
        // The remote and server exceptions are checked, and get declares none, so they are
        // rethrown unchecked.
        throw Throwables.propagate(t);
      }
    }
  };

  private AttachmentData() {}

  public static RecordModelPropertyGetter<byte[]> bytes() {
    return ATTACHMENT_DATA_BYTES_GETTER;
  }

  public static RecordModelPropertySetter<Void> bytes(byte[] attachmentDataToSet) {
    return new AttachmentDataSetter(attachmentDataToSet);
  }
}
