/*
 * Gives typed access to one SBA_AssayPlateTemplateWell record through getters and setters that
 * forward to the inherited getField and setField. It holds a well's row and column position, a
 * control name and type, a parent record id, and plate-level values: template name, number, rows
 * and columns. Each setter writes only its own key, and no method compares one field with another.
 */
package com.renlavex.sapio.commons.recordmodels.ba;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = AssayPlateTemplateWellModel.DATA_TYPE_NAME)
public class AssayPlateTemplateWellModel extends AbstractRecordModelWrapper {
  public static final String DATA_TYPE_NAME = "SBA_AssayPlateTemplateWell";
  public static final String CREATED_BY = "CreatedBy";
  public static final String DATA_RECORD_NAME = "DataRecordName";
  public static final String DATE_CREATED = "DateCreated";
  public static final String RECORD_ID = "RecordId";
  /**
   * RelatedParentRecordId is a plain Long key, so the link to a parent is made by storing an id
   * rather than through any relationship call in this class.
   */
  public static final String RELATED_PARENT_RECORD_ID = "RelatedParentRecordId";
  public static final String COL_POSITION = "SBA_ColPosition";
  public static final String CONTROL_NAME = "SBA_ControlName";
  public static final String CONTROL_TYPE = "SBA_ControlType";
  public static final String PLATE_COLUMNS = "SBA_PlateColumns";
  public static final String PLATE_NUMBER = "SBA_PlateNumber";
  public static final String PLATE_ROWS = "SBA_PlateRows";
  public static final String PLATE_TEMPLATE_NAME = "SBA_PlateTemplateName";
  public static final String ROW_POSITION = "SBA_RowPosition";
  public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
  public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

  /**
   * Protected, so instances come from this package or a subclass. The class adds no fields beyond
   * the backing model.
   */
  protected AssayPlateTemplateWellModel(RecordModel backingModel) {
    super(backingModel);
  }

  // Immutable fields
  public String getCreatedBy() {
    return getField(CREATED_BY);
  }

  public String getDataRecordName() {
    return getField(DATA_RECORD_NAME);
  }

  public Long getDateCreated() {
    return getField(DATE_CREATED);
  }

  // Mutable fields
  public Long getRelatedParentRecordId() {
    return getField(RELATED_PARENT_RECORD_ID);
  }

  /**
   * Writes the id as given. Nothing here checks that a record with that id exists or that it
   * belongs to the expected data type.
   */
  public void setRelatedParentRecordId(Long value) {
    setField(RELATED_PARENT_RECORD_ID, value);
  }

  /**
   * Row and column positions are Strings, while PLATE_ROWS and PLATE_COLUMNS are Integers. No
   * method converts between them or checks a position against the plate size, so an out-of-range
   * position is stored unchanged.
   */
  public String getColPosition() {
    return getField(COL_POSITION);
  }

  public void setColPosition(String value) {
    setField(COL_POSITION, value);
  }

  public String getControlName() {
    return getField(CONTROL_NAME);
  }

  public void setControlName(String value) {
    setField(CONTROL_NAME, value);
  }

  public String getControlType() {
    return getField(CONTROL_TYPE);
  }

  public void setControlType(String value) {
    setField(CONTROL_TYPE, value);
  }

  /**
   * Boxed Integer. A null value throws when unboxed, so check for null before using it as a loop
   * bound or in arithmetic.
   */
  public Integer getPlateColumns() {
    return getField(PLATE_COLUMNS);
  }

  /**
   * Changing the column count leaves every stored COL_POSITION as it was, even if a position now
   * falls outside the new width.
   */
  public void setPlateColumns(Integer value) {
    setField(PLATE_COLUMNS, value);
  }

  public Integer getPlateNumber() {
    return getField(PLATE_NUMBER);
  }

  /**
   * Stored independently of PLATE_TEMPLATE_NAME, so two wells can share a template name with
   * different plate numbers.
   */
  public void setPlateNumber(Integer value) {
    setField(PLATE_NUMBER, value);
  }

  public Integer getPlateRows() {
    return getField(PLATE_ROWS);
  }

  public void setPlateRows(Integer value) {
    setField(PLATE_ROWS, value);
  }

  public String getPlateTemplateName() {
    return getField(PLATE_TEMPLATE_NAME);
  }

  public void setPlateTemplateName(String value) {
    setField(PLATE_TEMPLATE_NAME, value);
  }

  public String getRowPosition() {
    return getField(ROW_POSITION);
  }

  public void setRowPosition(String value) {
    setField(ROW_POSITION, value);
  }

  /**
   * The last-modified fields have getters only here.
   */
  public String getVeloxLastModifiedBy() {
    return getField(VELOX_LAST_MODIFIED_BY);
  }

  public Long getVeloxLastModifiedDate() {
    return getField(VELOX_LAST_MODIFIED_DATE);
  }
}
