/*
 * Provides property getters and setters for a record's attachment bytes, record image bytes and
 * attachment stream. The byte getters read through an AttachmentDataModel wrapper, which loads
 * from the server on first use. The byte setters only post change events, and
 * RecordModelAttachmentDataManager applies those events to the wrapper. The stream getter and
 * setter read from or write to the server record directly. After the stream setter writes, it
 * resets the wrapper's cache.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.attachment;

import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.AttachmentDataChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.events.RecordImageDataChangeEvent;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertyGetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.property.RecordModelPropertySetter;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.utils.StreamingUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Holder class for the available properties in {@link AttachmentDataModel}
 */
public final class AttachmentData {

	/**
	 * Stateless, so one shared instance serves every call to bytes(). Checked server and IO errors
	 * are rethrown unchecked.
	 */
	private static final RecordModelPropertyGetter<byte[]> ATTACHMENT_DATA_BYTES_GETTER = new RecordModelPropertyGetter<byte[]>() {

		@Override
		public byte[] get(RecordModel rec) {
			try {
				return rec.getModelManager().wrap(rec, AttachmentDataModel.class).getData(true);
			} catch (ServerException | IOException e) {
				throw new RuntimeException(e);
			}
		}
	};

	private static final RecordModelPropertyGetter<byte[]> RECORD_IMAGE_DATA_BYTES_GETTER = new RecordModelPropertyGetter<byte[]>() {

		@Override
		public byte[] get(RecordModel rec) {
			try {
				// Passing true lets the wrapper fetch the image from the server if it has not been
				// loaded yet.
				return rec.getModelManager().wrap(rec, AttachmentDataModel.class).getRecordImage(true);
			} catch (ServerException | IOException e) {
				throw new RuntimeException(e);
			}
		}
	};

	/**
	 * Copies the record's attachment into the caller's stream and returns the Long that
	 * StreamingUtil gives back.
	 */
	private static final class AttachmentStreamGetter implements RecordModelPropertyGetter<Long> {
		private final OutputStream os;

		private AttachmentStreamGetter(OutputStream os) {
			this.os = os;
		}

		@Override
		public Long get(RecordModel rec) {
			// A null stream returns null without any server access.
			if (os == null) {
				return null;
			}
			// Closes the caller's stream before failing, so the stream is not left open.
			if (rec.getDataRecord() == null) {
				try {
					os.close();
				} catch (IOException e) {
					throw new IllegalStateException(
							"Can't load attachment data for a record without a DataRecord: ", e);
				}
				throw new IllegalStateException("Can't load attachment data for a record without a DataRecord");
			}
			try {
				return StreamingUtil.readStreamFromRecord(rec.getDataRecord(),
						rec.getModelManager().getExemplarContext().getUser(), os, true);
			} catch (ServerException | IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static final class AttachmentDataSetter implements RecordModelPropertySetter<Void> {

		private final byte[] attachmentDataToSet;

		private AttachmentDataSetter(byte[] attachmentDataToSet) {
			this.attachmentDataToSet = attachmentDataToSet;
		}

		@Override
		public Void set(RecordModel rec) {
			// Does not touch the model here. The posted event is handled by
			// RecordModelAttachmentDataManager, which stores a copy in the AttachmentDataModel.
			rec.getModelManager().getEventBus().post(new AttachmentDataChangeEvent(rec, attachmentDataToSet));
			return null;
		}
	}

	private static final class RecordImageDataSetter implements RecordModelPropertySetter<Void> {

		private final byte[] recordImageDataToSet;

		private RecordImageDataSetter(byte[] recordImageDataToSet) {
			this.recordImageDataToSet = recordImageDataToSet;
		}

		@Override
		public Void set(RecordModel rec) {
			rec.getModelManager().getEventBus().post(new RecordImageDataChangeEvent(rec, recordImageDataToSet));
			return null;
		}
	}

	private static final class AttachmentStreamSetter implements RecordModelPropertySetter<Long> {

		private final InputStream is;

		private AttachmentStreamSetter(InputStream is) {
			this.is = is;
		}

		@Override
		public Long set(RecordModel rec) {
			if (is == null) {
				return null;
			}
			// A new record has no server record yet, so pending changes are stored first in the
			// hope of creating one. Any failure is wrapped unchecked.
			if (rec.isNew()) {
				try {
					rec.getModelManager().getTransactionManager().storeChanges();
				} catch (Throwable e) {
					throw new RuntimeException(e);
				}
			}
			// If there is still no DataRecord, the input stream is closed and the call fails.
			if (rec.getDataRecord() == null) {
				try {
					is.close();
				} catch (IOException e) {
					throw new IllegalStateException(
							"Can't store attachment data for a record without a DataRecord: ", e);
				}
				throw new IllegalStateException("Can't store attachment data for a record without a DataRecord");
			}
			try {
				long bytesRead = StreamingUtil.writeStreamToRecord(is, rec.getDataRecord(),
						rec.getModelManager().getExemplarContext().getUser());
				// Resets the cached bytes and image, so the next getData call reloads from the
				// server instead of returning data from before the write.
				rec.getModelManager().wrap(rec, AttachmentDataModel.class).rollback();
				return bytesRead;
			} catch (ServerException | IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private AttachmentData() {
	}

	public static RecordModelPropertyGetter<byte[]> bytes() {
		return ATTACHMENT_DATA_BYTES_GETTER;
	}

	public static RecordModelPropertyGetter<byte[]> recordImageBytes() {
		return RECORD_IMAGE_DATA_BYTES_GETTER;
	}

	/**
	 * Creates a new getter each time because it holds the caller's stream. The byte variants share
	 * singletons.
	 */
	public static RecordModelPropertyGetter<Long> stream(OutputStream os) {
		return new AttachmentStreamGetter(os);
	}

	public static RecordModelPropertySetter<Void> bytes(byte[] attachmentDataToSet) {
		return new AttachmentDataSetter(attachmentDataToSet);
	}

	public static RecordModelPropertySetter<Void> recordImageBytes(byte[] recordImageDataToSet) {
		return new RecordImageDataSetter(recordImageDataToSet);
	}

	/**
	 * Closing the input stream is left to the caller, except when there is no DataRecord, in which
	 * case this setter closes it.
	 */
	public static RecordModelPropertySetter<Long> stream(InputStream is) {
		return new AttachmentStreamSetter(is);
	}

}
