/*
 * Gives typed access to one "SDMSWatchPoint" record stored in a backing RecordModel. Each getter
 * reads a field through getField by name constant and casts it, and each setter stores the value
 * through setField unchanged. The fields describe a directory, file and subfolder patterns, a scan
 * frequency split into a number and units, and a unique-file setting. None of them is validated or
 * combined here, and creation and modification fields have getters only.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Both this annotation value and DATA_TYPE_NAME spell out the type name, so renaming one without
 * the other splits them.
 */
@ExemplarDataTypeModel(dataTypeName = "SDMSWatchPoint")
public class SDMSWatchPointModel extends AbstractRecordModelWrapper {
	public static final String DATA_TYPE_NAME = "SDMSWatchPoint";

	/**
	 * These constants are the only link between accessors and stored fields, so a wrong spelling
	 * silently targets another field.
	 */
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String DATE_CREATED = "DateCreated";
	public static final String FILE_PATTERN = "FilePattern";
	public static final String FILTER_FILES_BY_PATTERN = "FilterFilesByPattern";
	public static final String RECORD_ID = "RecordId";
	public static final String RELATED_PARENT_RECORD_ID = "RelatedParentRecordId";
	public static final String SCAN_FREQUENCY_NUMBER = "ScanFrequencyNumber";
	public static final String SCAN_FREQUENCY_UNITS = "ScanFrequencyUnits";
	public static final String SUB_FOLDER_PATTERN = "SubFolderPattern";
	public static final String SUB_FOLDERS_SCAN = "SubFoldersScan";
	public static final String UNIQUE_FILE_ENFORCEMENT = "UniqueFileEnforcement";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
	public static final String WATCHER_DIRECTORY = "WatcherDirectory";

	protected SDMSWatchPointModel(RecordModel backingModel) {
		super(backingModel);
	}

	public String getCreatedBy() {
		return (String) getField(CREATED_BY);
	}

	public String getDataRecordName() {
		return (String) getField(DATA_RECORD_NAME);
	}

	public Long getDateCreated() {
		return (Long) getField(DATE_CREATED);
	}

	public String getFilePattern() {
		return (String) getField(FILE_PATTERN);
	}

	public void setFilePattern(final String value) {
		setField(FILE_PATTERN, value);
	}

	/**
	 * The flag and FilePattern are stored independently, so setting the flag without a pattern, or
	 * the reverse, is accepted here.
	 */
	public Boolean getFilterFilesByPattern() {
		return (Boolean) getField(FILTER_FILES_BY_PATTERN);
	}

	public void setFilterFilesByPattern(final Boolean value) {
		setField(FILTER_FILES_BY_PATTERN, value);
	}

	public Long getRelatedParentRecordId() {
		return (Long) getField(RELATED_PARENT_RECORD_ID);
	}

	public void setRelatedParentRecordId(final Long value) {
		setField(RELATED_PARENT_RECORD_ID, value);
	}

	/**
	 * Unlike the Long fields, the scan frequency number is cast to Integer, so a stored Long
	 * throws ClassCastException. The number and units are separate fields; for example, 5 with a
	 * units string forms no combined interval anywhere in this class.
	 */
	public Integer getScanFrequencyNumber() {
		return (Integer) getField(SCAN_FREQUENCY_NUMBER);
	}

	public void setScanFrequencyNumber(final Integer value) {
		setField(SCAN_FREQUENCY_NUMBER, value);
	}

	public String getScanFrequencyUnits() {
		return (String) getField(SCAN_FREQUENCY_UNITS);
	}

	public void setScanFrequencyUnits(final String value) {
		setField(SCAN_FREQUENCY_UNITS, value);
	}

	public String getSubFolderPattern() {
		return (String) getField(SUB_FOLDER_PATTERN);
	}

	public void setSubFolderPattern(final String value) {
		setField(SUB_FOLDER_PATTERN, value);
	}

	/**
	 * SubFoldersScan and UniqueFileEnforcement are Strings rather than Booleans, and any text is
	 * accepted, including null.
	 */
	public String getSubFoldersScan() {
		return (String) getField(SUB_FOLDERS_SCAN);
	}

	public void setSubFoldersScan(final String value) {
		setField(SUB_FOLDERS_SCAN, value);
	}

	public String getUniqueFileEnforcement() {
		return (String) getField(UNIQUE_FILE_ENFORCEMENT);
	}

	public void setUniqueFileEnforcement(final String value) {
		setField(UNIQUE_FILE_ENFORCEMENT, value);
	}

	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);
	}

	/**
	 * The directory is an unchecked String, so an empty or nonexistent path is stored as given.
	 */
	public String getWatcherDirectory() {
		return (String) getField(WATCHER_DIRECTORY);
	}

	public void setWatcherDirectory(final String value) {
		setField(WATCHER_DIRECTORY, value);
	}
}
