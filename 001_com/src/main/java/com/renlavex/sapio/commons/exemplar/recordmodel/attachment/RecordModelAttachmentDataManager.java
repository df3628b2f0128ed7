/*
 * Keeps AttachmentDataModel wrappers in step with events on the record model bus. A data change
 * event stores the new bytes in the record's wrapper. A rollback event clears the cached bytes of
 * each known record that has such a wrapper, so that later reads load again.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.attachment;

import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.recordmodel.eventbus.RecordModelSubscribe;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.AttachmentDataChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RollbackEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;

public class RecordModelAttachmentDataManager extends ManagerBase {
  private RecordModelManager modelMan;

  @IgnoreAccessRestriction
  private RecordModelAttachmentDataManager(RecordModelManager modelManager) {
    this.modelMan = modelManager;
    setExemplarContext(modelManager.getExemplarContext());
  }

  @RecordModelSubscribe
  protected void onAttachmentDataChange(AttachmentDataChangeEvent event) {
    // The bytes go into the wrapper only; nothing here writes them to the data record.
    modelMan.wrap(event.getRecord(), AttachmentDataModel.class).setData(event.getAttachmentData());
  }

  @RecordModelSubscribe
  protected void onRollback(RollbackEvent event) {
    RecordModelInstanceManager instanceMan = event.getRecordModelManager().getInstanceManager();
    for (RecordModel record : instanceMan.getAllKnownRecords()) {
      AttachmentDataModel attachmentModel = instanceMan.getWrapping(record,
          AttachmentDataModel.class);

      // Records without an attachment wrapper have nothing cached and are skipped.
      if (attachmentModel == null) continue;

      attachmentModel.rollback();
    }
  }
}
