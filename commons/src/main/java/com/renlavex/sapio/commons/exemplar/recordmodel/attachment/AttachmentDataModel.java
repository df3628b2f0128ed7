/*
 * Caches one record's attachment bytes and record image in memory, loading each from the server on
 * demand. Separate loaded flags tell "not fetched yet" apart from "fetched and null". Arrays are
 * copied both in and out, so callers never share the cached array.
 */
package com.renlavex.sapio.commons.exemplar.recordmodel.attachment;

import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.utils.StreamingUtil;

import java.io.IOException;
import java.util.Arrays;

/**
 * Friend class for all attachment/recordimage related properties for {@link RecordModel}
 */
class AttachmentDataModel extends AbstractRecordModelWrapper {

	private byte[] data = null;
	private byte[] recordImage = null;
	/**
	 * A flag is true once the matching field holds the current value, even when that value is
	 * null.
	 */
	private boolean isLoaded, isRecordImageLoaded;

	public AttachmentDataModel(RecordModel backingModel) {
		super(backingModel);
		// New records start as loaded with null data, since there is nothing on the server to
		// fetch.
		if (backingModel.isNew()) {
			this.isLoaded = true;
			this.isRecordImageLoaded = true;
		}
	}

	/**
	 * With canLoad false and nothing cached, this throws rather than going to the server. It also
	 * throws when there is no DataRecord to read from.
	 */
	public byte[] getData(boolean canLoad) throws ServerException, IOException {
		if (!isLoaded) {
			if (!canLoad) {
				throw new IllegalStateException("Cannot return attachment data as it hasn't been loaded yet");
			}
			if (getDataRecord() == null) {
				throw new IllegalStateException("Can't load attachment data for a record without a DataRecord");
			}
			data = StreamingUtil.readBytesFromRecord(getDataRecord(),
					getModelManager().getExemplarContext().getUser());
			isLoaded = true;
		}

		if (data == null) {
			return null;
		}

		// Returns a copy so that callers cannot change the cached array.
		return Arrays.copyOf(data, data.length);
	}

	public byte[] getRecordImage(boolean canLoad) throws ServerException, IOException {
		if (!isRecordImageLoaded) {
			if (!canLoad) {
				throw new IllegalStateException("Cannot return record image data as it hasn't been loaded yet");
			}
			if (getDataRecord() == null) {
				throw new IllegalStateException("Can't load record image data for a record without a DataRecord");
			}
			recordImage = getDataRecord().getRecordImage(getModelManager().getExemplarContext().getUser());
			isRecordImageLoaded = true;
		}

		if (recordImage == null) {
			return null;
		}

		return Arrays.copyOf(recordImage, recordImage.length);
	}

	/**
	 * Copies the input and marks the data as loaded, so later reads return it without a server
	 * call. Null is stored as a loaded null.
	 */
	public void setData(byte[] data) {
		if (data != null) {
			this.data = Arrays.copyOf(data, data.length);
		} else {
			this.data = null;
		}
		this.isLoaded = true;
	}

	public void setRecordImage(byte[] recordImage) {
		if (recordImage != null) {
			this.recordImage = Arrays.copyOf(recordImage, recordImage.length);
		} else {
			this.recordImage = null;
		}
		this.isRecordImageLoaded = true;
	}

	protected boolean isRecordImageLoaded() {
		return isRecordImageLoaded;
	}

	/**
	 * Resets both values to not-loaded, so the next get with canLoad true fetches fresh data from
	 * the server.
	 */
	void rollback() {
		this.data = null;
		this.recordImage = null;
		this.isLoaded = false;
		this.isRecordImageLoaded = false;
	}
}
