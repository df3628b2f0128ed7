/*
 * Wraps an IndexAssignmentBatch RecordModel with typed getters and setters. Each getter casts what
 * getField returns for a name constant, and each setter forwards its value to setField. The batch
 * holds IndexType and MultiplexInstructions, which IndexAssignmentModel also declares as Strings.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = "IndexAssignmentBatch")
public class IndexAssignmentBatchModel extends AbstractRecordModelWrapper {

   public static final String DATA_TYPE_NAME = "IndexAssignmentBatch";
   public static final String BATCH_SIZE = "BatchSize";
   public static final String CREATED_BY = "CreatedBy";
   public static final String DATA_RECORD_NAME = "DataRecordName";
   public static final String DATE_CREATED = "DateCreated";
   public static final String INDEX_SET_NAME = "IndexSetName";
   public static final String INDEX_TYPE = "IndexType";
   public static final String LAST_USED = "LastUsed";
   public static final String MULTIPLEX_INSTRUCTIONS = "MultiplexInstructions";
   public static final String RECORD_ID = "RecordId";
   public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
   public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

   protected IndexAssignmentBatchModel(RecordModel backingModel) {
      super(backingModel);
   }

   /**
    * Batch size is a Long, and a null cast returns null when it is unset. Unboxing the result to a
    * long without a null check throws NullPointerException.
    */
   public Long getBatchSize() {
      return (Long)getField(BATCH_SIZE);
   }

   public void setBatchSize(Long batchSize) {
      setField(BATCH_SIZE, batchSize);
   }

   /**
    * CreatedBy, DataRecordName, DateCreated and the two Velox audit fields are read-only through
    * this wrapper. No setters are declared for them.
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

   public String getIndexSetName() {
      return (String)getField(INDEX_SET_NAME);
   }

   public void setIndexSetName(String indexSetName) {
      setField(INDEX_SET_NAME, indexSetName);
   }

   public String getIndexType() {
      return (String)getField(INDEX_TYPE);
   }

   public void setIndexType(String indexType) {
      setField(INDEX_TYPE, indexType);
   }

   /**
    * Boxed Boolean. Null means the field holds no value, which is different from false.
    */
   public Boolean getLastUsed() {
      return (Boolean)getField(LAST_USED);
   }

   public void setLastUsed(Boolean lastUsed) {
      setField(LAST_USED, lastUsed);
   }

   public String getMultiplexInstructions() {
      return (String)getField(MULTIPLEX_INSTRUCTIONS);
   }

   public void setMultiplexInstructions(String multiplexInstructions) {
      setField(MULTIPLEX_INSTRUCTIONS, multiplexInstructions);
   }

   public String getVeloxLastModifiedBy() {
      return (String)getField(VELOX_LAST_MODIFIED_BY);
   }

   public Long getVeloxLastModifiedDate() {
      return (Long)getField(VELOX_LAST_MODIFIED_DATE);
   }
}
