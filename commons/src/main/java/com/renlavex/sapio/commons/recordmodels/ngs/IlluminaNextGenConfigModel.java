/*
 * Wraps one record of the IlluminaNextGenConfig data type and exposes its fields as typed getters
 * and setters, each keyed by a constant below. All values are read and written through the
 * inherited getField and setField on the RecordModel passed to the constructor; the class holds no
 * fields of its own. Only the process name, description, multiplex instructions and run type can
 * be written.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The type name comes from DATA_TYPE_NAME, keeping the annotation and the constant in step.
 */
@ExemplarDataTypeModel(dataTypeName = IlluminaNextGenConfigModel.DATA_TYPE_NAME)
public class IlluminaNextGenConfigModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "IlluminaNextGenConfig";

	public static final String ASSOCIATED_PROCESS_NAME = "AssociatedProcessName";

	public static final String CREATED_BY = "CreatedBy";

	public static final String DATA_RECORD_NAME = "DataRecordName";

	public static final String DATE_CREATED = "DateCreated";

	public static final String DESCRIPTION = "Description";

	public static final String MULTIPLEX_INSTRUCTIONS = "MultiplexInstructions";

	public static final String RECORD_ID = "RecordId";

	public static final String RUN_TYPE = "RunType";

	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";

	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * Protected constructor: only subclasses or classes in this package can create one.
	 */
	protected IlluminaNextGenConfigModel(RecordModel backingModel) {
		super(backingModel);
	}

	public String getAssociatedProcessName() {
		return getField(ASSOCIATED_PROCESS_NAME);
	}

	public void setAssociatedProcessName(String associatedProcessName) {
		setField(ASSOCIATED_PROCESS_NAME, associatedProcessName);
	}

	/**
	 * CreatedBy, DataRecordName, DateCreated and both last-modified fields have getters only here.
	 */
	public String getCreatedBy() {
		return getField(CREATED_BY);
	}

	public String getDataRecordName() {
		return getField(DATA_RECORD_NAME);
	}

	public Long getDateCreated() {
		return getField(DATE_CREATED);
	}

	public String getDescription() {
		return getField(DESCRIPTION);
	}

	public void setDescription(String description) {
		setField(DESCRIPTION, description);
	}

	/**
	 * Free text stored as a String; no structure is parsed or checked by this class.
	 */
	public String getMultiplexInstructions() {
		return getField(MULTIPLEX_INSTRUCTIONS);
	}

	public void setMultiplexInstructions(String multiplexInstructions) {
		setField(MULTIPLEX_INSTRUCTIONS, multiplexInstructions);
	}

	public String getRunType() {
		return getField(RUN_TYPE);
	}

	public void setRunType(String runType) {
		setField(RUN_TYPE, runType);
	}

	public String getVeloxLastModifiedBy() {
		return getField(VELOX_LAST_MODIFIED_BY);
	}

	public Long getVeloxLastModifiedDate() {
		return getField(VELOX_LAST_MODIFIED_DATE);
	}

}
