/*
 * Bulk-loads record images for many record models at once, and keeps AttachmentDataModel caches in
 * step with attachment, image and rollback events on the manager's event bus. The byte setters in
 * AttachmentData post the change events that this class applies. A rollback resets the cache of
 * every known record that has an attachment wrapper.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.attachment;

import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.recordmodel.eventbus.RecordModelSubscribe;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.AttachmentDataChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordImageDataChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RollbackEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.util.RecordModelUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Responsible for managing the bulk loading and storing of attachment data W.R.T in memory record models
 */
public class RecordModelAttachmentDataManager extends ManagerBase {

	private RecordModelManager modelMan;

	@IgnoreAccessRestriction
	private RecordModelAttachmentDataManager(RecordModelManager modelManager) {
		setExemplarContext(modelManager.getExemplarContext());
		this.modelMan = modelManager;
		modelMan.getEventBus().register(this);
	}

	public <V extends RecordModel> void loadRecordImages(Iterable<V> _records)
			throws RemoteException, ServerException {
		List<AttachmentDataModel> records = new ArrayList<>();
		for (RecordModel _record : _records) {
			AttachmentDataModel record = modelMan.wrap(_record, AttachmentDataModel.class);
			// Skips records whose image is already cached, and records with no DataRecord to fetch
			// from.
			if (record.isRecordImageLoaded() || record.getDataRecord() == null) {
				continue;
			}
			records.add(record);
		}
		if (records.isEmpty()) {
			return;
		}
		// One server call for all pending records, returning a map from record id to image bytes.
		Map<Long, byte[]> recordIdToImages = exemplarContext.getDataRecordManager()
				.getRecordImages(RecordModelUtil.getDataRecordList(records), user);
		for (AttachmentDataModel record : records) {
			// An id missing from the map gives null, which is stored as a loaded null image, so
			// that record is not fetched again.
			record.setRecordImage(recordIdToImages.get(record.getRecordId()));
		}
	}

	@RecordModelSubscribe
	protected void onAttachmentDataChange(AttachmentDataChangeEvent event) {
		// Stores a copy of the event's bytes and marks the attachment as loaded, without writing
		// anything to the server.
		modelMan.wrap(event.getRecord(), AttachmentDataModel.class).setData(event.getAttachmentData());
	}

	@RecordModelSubscribe
	protected void onRecordImageDataChange(RecordImageDataChangeEvent event) {
		modelMan.wrap(event.getRecord(), AttachmentDataModel.class).setRecordImage(event.getRecordImageData());
	}

	/**
	 * Walks every known record, but only resets those that already have an AttachmentDataModel
	 * wrapper. getWrapping returns null for the others, which are skipped.
	 */
	@RecordModelSubscribe
	protected void onRollback(RollbackEvent event) {
		RecordModelInstanceManager instanceMan = event.getRecordModelManager().getInstanceManager();
		for (RecordModel record : instanceMan.getAllKnownRecords()) {
			AttachmentDataModel attachmentModel = instanceMan.getWrapping(record, AttachmentDataModel.class);
			if (attachmentModel == null) {
				continue;
			}
			attachmentModel.rollback();
		}
	}
}
