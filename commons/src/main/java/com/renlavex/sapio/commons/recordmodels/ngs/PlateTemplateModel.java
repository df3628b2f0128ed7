/*
 * Gives typed access to one PlateTemplate record, a name, description and dimensions held as
 * Strings, by reading and writing named fields through the inherited getField and setField. The
 * five system fields it exposes are readable only.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation uses the DATA_TYPE_NAME constant, so the type name is written in one place.
 */
@ExemplarDataTypeModel(dataTypeName = PlateTemplateModel.DATA_TYPE_NAME)
public class PlateTemplateModel extends AbstractRecordModelWrapper {

	public static final String DATA_TYPE_NAME = "PlateTemplate";

	public static final String DATA_RECORD_NAME = "DataRecordName";
	public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
	public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
	public static final String CREATED_BY = "CreatedBy";
	public static final String DATE_CREATED = "DateCreated";
	public static final String RECORD_ID = "RecordId";

	public static final String TEMPLATE_DESCRIPTION = "TemplateDescription";
	public static final String TEMPLATE_DIMENSIONS = "TemplateDimensions";
	public static final String TEMPLATE_NAME = "TemplateName";
		
	/**
	 * The constructor is protected and passes the backing model to the superclass without keeping
	 * it.
	 */
	protected PlateTemplateModel(RecordModel backingModel) {
		super(backingModel);
	}

	public String getCreatedBy() {
		return (String)getField(PlateTemplateModel.CREATED_BY);
	} 

	public String getDataRecordName() {
		return (String)getField(PlateTemplateModel.DATA_RECORD_NAME);
	} 

	public Long getDateCreated() {
		return (Long)getField(PlateTemplateModel.DATE_CREATED);
	} 

	public String getTemplateDescription() {
		return (String)getField(PlateTemplateModel.TEMPLATE_DESCRIPTION);
	}

	public void setTemplateDescription(String aTemplateDescription) {
		setField(PlateTemplateModel.TEMPLATE_DESCRIPTION, aTemplateDescription);
	} 

	/**
	 * The dimensions are stored as one String, not as row and column numbers. Nothing here parses
	 * or checks its format.
	 */
	public String getTemplateDimensions() {
		return (String)getField(PlateTemplateModel.TEMPLATE_DIMENSIONS);
	}

	public void setTemplateDimensions(String aTemplateDimensions) {
		setField(PlateTemplateModel.TEMPLATE_DIMENSIONS, aTemplateDimensions);
	} 

	/**
	 * The getter returns null when no name is set. Nothing here checks that template names are
	 * unique.
	 */
	public String getTemplateName() {
		return (String)getField(PlateTemplateModel.TEMPLATE_NAME);
	}

	public void setTemplateName(String aTemplateName) {
		setField(PlateTemplateModel.TEMPLATE_NAME, aTemplateName);
	} 

	public String getVeloxLastModifiedBy() {
		return (String)getField(PlateTemplateModel.VELOX_LAST_MODIFIED_BY);
	} 

	public Long getVeloxLastModifiedDate() {
		return (Long)getField(PlateTemplateModel.VELOX_LAST_MODIFIED_DATE);
	} 

}
