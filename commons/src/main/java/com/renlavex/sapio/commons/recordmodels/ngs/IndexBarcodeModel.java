/*
 * Wraps an IndexBarcode RecordModel with typed accessors. Alongside the position and index fields
 * it shares with IndexAssignmentModel, it holds sample identifiers and two references to an input
 * assignment. Each getter casts the value that getField returns for a name constant, and each
 * setter forwards its value to setField.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = "IndexBarcode")
public class IndexBarcodeModel extends AbstractRecordModelWrapper {

   public static final String DATA_TYPE_NAME = "IndexBarcode";
   public static final String COL_POSITION = "ColPosition";
   public static final String CREATED_BY = "CreatedBy";
   public static final String DATA_RECORD_NAME = "DataRecordName";
   public static final String DATE_CREATED = "DateCreated";
   public static final String INDEX_ID = "IndexId";
   public static final String INDEX_TAG = "IndexTag";
   /**
    * The two input-assignment fields have different types: the multi-record field is a String, and
    * the single-record field is a Long.
    */
   public static final String INPUT_ASSIGNMENT_MULTI_RECORD_ID = "InputAssignmentMultiRecordId";
   public static final String INPUT_ASSIGNMENT_RECORD_ID = "InputAssignmentRecordId";
   public static final String MULTIPLEX_INSTRUCTIONS = "MultiplexInstructions";
   public static final String OTHER_SAMPLE_ID = "OtherSampleId";
   public static final String RECORD_ID = "RecordId";
   public static final String ROW_POSITION = "RowPosition";
   public static final String SAMPLE_ID = "SampleId";
   public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
   public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

   /**
    * Only subclasses or code in this package can construct it. Every accessor uses the backing
    * model passed here.
    */
   protected IndexBarcodeModel(RecordModel backingModel) {
      super(backingModel);
   }

   /**
    * The row and column positions are Strings, the same as in IndexAssignmentModel, so the values
    * transfer between the two unchanged.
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

   public String getInputAssignmentMultiRecordId() {
      return (String)getField(INPUT_ASSIGNMENT_MULTI_RECORD_ID);
   }

   public void setInputAssignmentMultiRecordId(String inputAssignmentMultiRecordId) {
      setField(INPUT_ASSIGNMENT_MULTI_RECORD_ID, inputAssignmentMultiRecordId);
   }

   /**
    * This is a Long. Copying it into the String multi-record field needs an explicit conversion.
    */
   public Long getInputAssignmentRecordId() {
      return (Long)getField(INPUT_ASSIGNMENT_RECORD_ID);
   }

   public void setInputAssignmentRecordId(Long inputAssignmentRecordId) {
      setField(INPUT_ASSIGNMENT_RECORD_ID, inputAssignmentRecordId);
   }

   public String getMultiplexInstructions() {
      return (String)getField(MULTIPLEX_INSTRUCTIONS);
   }

   public void setMultiplexInstructions(String multiplexInstructions) {
      setField(MULTIPLEX_INSTRUCTIONS, multiplexInstructions);
   }

   /**
    * SampleId and OtherSampleId are separate String fields. Each setter writes only its own field.
    */
   public String getOtherSampleId() {
      return (String)getField(OTHER_SAMPLE_ID);
   }

   public void setOtherSampleId(String otherSampleId) {
      setField(OTHER_SAMPLE_ID, otherSampleId);
   }

   public String getRowPosition() {
      return (String)getField(ROW_POSITION);
   }

   public void setRowPosition(String rowPosition) {
      setField(ROW_POSITION, rowPosition);
   }

   public String getSampleId() {
      return (String)getField(SAMPLE_ID);
   }

   public void setSampleId(String sampleId) {
      setField(SAMPLE_ID, sampleId);
   }

   public String getVeloxLastModifiedBy() {
      return (String)getField(VELOX_LAST_MODIFIED_BY);
   }

   public Long getVeloxLastModifiedDate() {
      return (Long)getField(VELOX_LAST_MODIFIED_DATE);
   }
}
