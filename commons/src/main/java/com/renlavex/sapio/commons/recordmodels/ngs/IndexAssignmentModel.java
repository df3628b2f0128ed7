/*
 * Wraps an IndexAssignment RecordModel with typed getters and setters keyed by the name constants.
 * Each getter casts the result of getField, and each setter forwards its argument to setField. The
 * position, index and instruction fields share names and String types with IndexBarcodeModel, so
 * values can be copied between the two wrappers without conversion.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = "IndexAssignment")
public class IndexAssignmentModel extends AbstractRecordModelWrapper {

   public static final String DATA_TYPE_NAME = "IndexAssignment";
   public static final String COL_POSITION = "ColPosition";
   public static final String CREATED_BY = "CreatedBy";
   public static final String DATA_RECORD_NAME = "DataRecordName";
   public static final String DATE_CREATED = "DateCreated";
   public static final String INDEX_ID = "IndexId";
   public static final String INDEX_TAG = "IndexTag";
   public static final String INDEX_TYPE = "IndexType";
   public static final String MULTIPLEX_INSTRUCTIONS = "MultiplexInstructions";
   public static final String RECORD_ID = "RecordId";
   public static final String ROW_POSITION = "RowPosition";
   public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
   public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

   /**
    * The protected constructor limits creation to subclasses and this package. The backing model
    * is the only state.
    */
   protected IndexAssignmentModel(RecordModel backingModel) {
      super(backingModel);
   }

   /**
    * The column position is stored as a String, and so is RowPosition. Numeric ordering or plate
    * arithmetic must parse these values first.
    */
   public String getColPosition() {
      return (String)getField(COL_POSITION);
   }

   public void setColPosition(String colPosition) {
      setField(COL_POSITION, colPosition);
   }

   public String getCreatedBy() {
      return (String)getField(CREATED_BY);
   }

   public String getDataRecordName() {
      return (String)getField(DATA_RECORD_NAME);
   }

   public Long getDateCreated() {
      return (Long)getField(DATE_CREATED);
   }

   public String getIndexId() {
      return (String)getField(INDEX_ID);
   }

   public void setIndexId(String indexId) {
      setField(INDEX_ID, indexId);
   }

   public String getIndexTag() {
      return (String)getField(INDEX_TAG);
   }

   public void setIndexTag(String indexTag) {
      setField(INDEX_TAG, indexTag);
   }

   /**
    * IndexType is a String here and in IndexAssignmentBatchModel and IndexAssignmentTypeModel.
    */
   public String getIndexType() {
      return (String)getField(INDEX_TYPE);
   }

   public void setIndexType(String indexType) {
      setField(INDEX_TYPE, indexType);
   }

   public String getMultiplexInstructions() {
      return (String)getField(MULTIPLEX_INSTRUCTIONS);
   }

   public void setMultiplexInstructions(String multiplexInstructions) {
      setField(MULTIPLEX_INSTRUCTIONS, multiplexInstructions);
   }

   public String getRowPosition() {
      return (String)getField(ROW_POSITION);
   }

   public void setRowPosition(String rowPosition) {
      setField(ROW_POSITION, rowPosition);
   }

   public String getVeloxLastModifiedBy() {
      return (String)getField(VELOX_LAST_MODIFIED_BY);
   }

   public Long getVeloxLastModifiedDate() {
      return (Long)getField(VELOX_LAST_MODIFIED_DATE);
   }
}
