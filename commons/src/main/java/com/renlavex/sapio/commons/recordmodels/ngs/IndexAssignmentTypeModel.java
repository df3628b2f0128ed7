/*
 * Wraps an IndexAssignmentType RecordModel with typed accessors. It pairs an IndexType string with
 * an IndexQty count. Getters cast the value from getField, and setters forward to setField.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = "IndexAssignmentType")
public class IndexAssignmentTypeModel extends AbstractRecordModelWrapper {

   public static final String DATA_TYPE_NAME = "IndexAssignmentType";
   public static final String CREATED_BY = "CreatedBy";
   public static final String DATA_RECORD_NAME = "DataRecordName";
   public static final String DATE_CREATED = "DateCreated";
   public static final String INDEX_QTY = "IndexQty";
   public static final String INDEX_TYPE = "IndexType";
   public static final String RECORD_ID = "RecordId";
   public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
   public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

   protected IndexAssignmentTypeModel(RecordModel backingModel) {
      super(backingModel);
   }

   /**
    * The audit fields (CreatedBy, DataRecordName, DateCreated and the two Velox fields) have
    * getters only.
    */
   public String getCreatedBy() {
      return (String)getField(CREATED_BY);
   }

   public String getDataRecordName() {
      return (String)getField(DATA_RECORD_NAME);
   }

   public Long getDateCreated() {
      return (Long)getField(DATE_CREATED);
   }

   /**
    * The quantity is a Long. A stored Integer throws ClassCastException at this cast.
    */
   public Long getIndexQty() {
      return (Long)getField(INDEX_QTY);
   }

   public void setIndexQty(Long indexQty) {
      setField(INDEX_QTY, indexQty);
   }

   public String getIndexType() {
      return (String)getField(INDEX_TYPE);
   }

   public void setIndexType(String indexType) {
      setField(INDEX_TYPE, indexType);
   }

   public String getVeloxLastModifiedBy() {
      return (String)getField(VELOX_LAST_MODIFIED_BY);
   }

   public Long getVeloxLastModifiedDate() {
      return (Long)getField(VELOX_LAST_MODIFIED_DATE);
   }
}
