/*
 * Gives typed access to one ProcessConfigDisplay record, which holds a process name, a description
 * and an imported flag. Getters cast what the inherited getField returns, and setters forward to
 * setField, so the wrapper holds no state beyond its RecordModel. The creation and modification
 * fields have getters only, and RecordId is named but not exposed.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation takes its type name from DATA_TYPE_NAME, so this class binds to that type.
 */
@ExemplarDataTypeModel(dataTypeName = ProcessConfigDisplayModel.DATA_TYPE_NAME)
public class ProcessConfigDisplayModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "ProcessConfigDisplay";

	public static final String CREATED_BY ="CreatedBy";
	public static final String DATA_RECORD_NAME ="DataRecordName";
	public static final String DATE_CREATED ="DateCreated";
	public static final String IMPORTED ="Imported";
	public static final String PROCESS_DESCRIPTION ="ProcessDescription";
	public static final String PROCESS_NAME ="ProcessName";
	public static final String RECORD_ID ="RecordId";
	public static final String VELOX_LAST_MODIFIED_BY ="VeloxLastModifiedBy";
	public static final String VELOX_LAST_MODIFIED_DATE ="VeloxLastModifiedDate";

	/**
	 * The constructor is protected, and the RecordModel it receives backs every accessor.
	 */
	protected ProcessConfigDisplayModel(RecordModel backingModel) {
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

	/**
	 * The flag is a boxed Boolean, so an unset field gives null rather than false; callers must
	 * handle null before unboxing.
	 */
	public Boolean getImported() {
		return (Boolean) getField(IMPORTED);

	}

	/**
	 * A null argument is forwarded as is, with no check here.
	 */
	public void setImported(final Boolean value) {
		setField(IMPORTED, value);
	}

	public String getProcessDescription() {
		return (String) getField(PROCESS_DESCRIPTION);

	}

	public void setProcessDescription(final String value) {
		setField(PROCESS_DESCRIPTION, value);
	}

	/**
	 * Nothing here checks the process name for emptiness or uniqueness.
	 */
	public String getProcessName() {
		return (String) getField(PROCESS_NAME);

	}

	public void setProcessName(final String value) {
		setField(PROCESS_NAME, value);
	}

	/**
	 * The last-modified fields have getters only, so they cannot be changed through this class.
	 */
	public String getVeloxLastModifiedBy() {
		return (String) getField(VELOX_LAST_MODIFIED_BY);

	}

	public Long getVeloxLastModifiedDate() {
		return (Long) getField(VELOX_LAST_MODIFIED_DATE);

	}

}
