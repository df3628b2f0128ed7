/*
 * Caches one record's attachment bytes behind a loaded flag: a read loads them from the data
 * record once, a write replaces them, and rollback drops the cache.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.attachment;

import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.rmi.RemoteException;
import java.util.Arrays;

class AttachmentDataModel extends AbstractRecordModelWrapper {
  private byte[] data = null;
  private boolean isLoaded;

  public AttachmentDataModel(RecordModel backingModel) {
    super(backingModel);

    // A new record has nothing stored yet, so its data counts as loaded and stays null until set.
    if (backingModel.isNew()) isLoaded = true;
  }

  public byte[] getData(boolean canLoad) throws RemoteException, ServerException {
    if (!isLoaded) {
      if (!canLoad) throw new IllegalStateException("Cannot return attachment data as it hasn't been loaded yet");

      if (getDataRecord() == null) throw new IllegalStateException("Can't load attachment data for a record without a DataRecord");

      this.data = getDataRecord().getAttachmentData(getModelManager().getExemplarContext().getUser());
      isLoaded = true;
    }

    // Callers get a copy, so changing the returned array cannot alter the cache; null stays null.
    return data == null ? null : Arrays.copyOf(data, data.length);
  }

  public void setData(byte[] data) {
    // data must not be null, since its length is read; copying keeps the caller's later changes
    // out.
    this.data = Arrays.copyOf(data, data.length);
    isLoaded = true;
  }

  void rollback() {
    data = null;
    isLoaded = false;
  }
}
