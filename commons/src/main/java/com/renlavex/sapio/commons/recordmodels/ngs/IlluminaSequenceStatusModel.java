/*
 * Exposes the IlluminaSequenceStatus record as typed accessors over a wrapped RecordModel. Each
 * getter casts the value that getField returns for a name constant, and each setter forwards the
 * constant and its argument to setField. The field types are mixed: some counts are Long and one
 * is Integer, and the run date and time are split between a Long and a String.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = "IlluminaSequenceStatus")
public class IlluminaSequenceStatusModel extends AbstractRecordModelWrapper {

   /**
    * Matches the dataTypeName in the annotation above. Keep the two in step.
    */
   public static final String DATA_TYPE_NAME = "IlluminaSequenceStatus";
   public static final String CREATED_BY = "CreatedBy";
   public static final String CURRENT_READ = "CurrentRead";
   public static final String CYCLES_COMPLETED = "CyclesCompleted";
   public static final String DATA_RECORD_NAME = "DataRecordName";
   public static final String DATE_CREATED = "DateCreated";
   public static final String DATE_OF_RUN = "DateOfRun";
   public static final String DATE_OF_UPDATE = "DateOfUpdate";
   public static final String FLOWCELL_ID = "FlowcellId";
   public static final String INSTRUMENT_ID = "InstrumentId";
   public static final String LANE_COUNT = "LaneCount";
   public static final String READ_INDEXED = "ReadIndexed";
   public static final String RECORD_ID = "RecordId";
   public static final String RUN_ID = "RunId";
   public static final String RUN_NUMBER = "RunNumber";
   public static final String SURFACE_COUNT = "SurfaceCount";
   public static final String SWATH_COUNT = "SwathCount";
   public static final String TILE_COUNT = "TileCount";
   public static final String TIME_OF_RUN = "TimeOfRun";
   public static final String TIME_OF_UPDATE = "TimeOfUpdate";
   public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
   public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

   /**
    * Only a subclass or code in this package can call the protected constructor. All accessors go
    * through the backing model passed here.
    */
   protected IlluminaSequenceStatusModel(RecordModel backingModel) {
      super(backingModel);
   }

   public String getCreatedBy() {
      return (String)getField(CREATED_BY);
   }

   /**
    * The current read is returned as a Long. A null cast yields null when the field is unset.
    */
   public Long getCurrentRead() {
      return (Long)getField(CURRENT_READ);
   }

   public void setCurrentRead(Long currentRead) {
      setField(CURRENT_READ, currentRead);
   }

   /**
    * Completed cycles are a String here, unlike the numeric cycle fields in the settings model.
    * Arithmetic on the value needs parsing first.
    */
   public String getCyclesCompleted() {
      return (String)getField(CYCLES_COMPLETED);
   }

   public void setCyclesCompleted(String cyclesCompleted) {
      setField(CYCLES_COMPLETED, cyclesCompleted);
   }

   public String getDataRecordName() {
      return (String)getField(DATA_RECORD_NAME);
   }

   public Long getDateCreated() {
      return (Long)getField(DATE_CREATED);
   }

   /**
    * The run date is a Long, but TimeOfRun is a String. Combining the two needs a conversion for
    * each one. The update date and time are split the same way.
    */
   public Long getDateOfRun() {
      return (Long)getField(DATE_OF_RUN);
   }

   public void setDateOfRun(Long dateOfRun) {
      setField(DATE_OF_RUN, dateOfRun);
   }

   public Long getDateOfUpdate() {
      return (Long)getField(DATE_OF_UPDATE);
   }

   public void setDateOfUpdate(Long dateOfUpdate) {
      setField(DATE_OF_UPDATE, dateOfUpdate);
   }

   public String getFlowcellId() {
      return (String)getField(FLOWCELL_ID);
   }

   public void setFlowcellId(String flowcellId) {
      setField(FLOWCELL_ID, flowcellId);
   }

   public String getInstrumentId() {
      return (String)getField(INSTRUMENT_ID);
   }

   public void setInstrumentId(String instrumentId) {
      setField(INSTRUMENT_ID, instrumentId);
   }

   public Long getLaneCount() {
      return (Long)getField(LANE_COUNT);
   }

   public void setLaneCount(Long laneCount) {
      setField(LANE_COUNT, laneCount);
   }

   public Boolean getReadIndexed() {
      return (Boolean)getField(READ_INDEXED);
   }

   public void setReadIndexed(Boolean readIndexed) {
      setField(READ_INDEXED, readIndexed);
   }

   public String getRunId() {
      return (String)getField(RUN_ID);
   }

   public void setRunId(String runId) {
      setField(RUN_ID, runId);
   }

   public Long getRunNumber() {
      return (Long)getField(RUN_NUMBER);
   }

   public void setRunNumber(Long runNumber) {
      setField(RUN_NUMBER, runNumber);
   }

   /**
    * SurfaceCount is cast to Integer, while LaneCount, SwathCount and TileCount are cast to Long.
    * Each value must be stored in its matching boxed type or the cast throws.
    */
   public Integer getSurfaceCount() {
      return (Integer)getField(SURFACE_COUNT);
   }

   public void setSurfaceCount(Integer surfaceCount) {
      setField(SURFACE_COUNT, surfaceCount);
   }

   public Long getSwathCount() {
      return (Long)getField(SWATH_COUNT);
   }

   public void setSwathCount(Long swathCount) {
      setField(SWATH_COUNT, swathCount);
   }

   public Long getTileCount() {
      return (Long)getField(TILE_COUNT);
   }

   public void setTileCount(Long tileCount) {
      setField(TILE_COUNT, tileCount);
   }

   public String getTimeOfRun() {
      return (String)getField(TIME_OF_RUN);
   }

   public void setTimeOfRun(String timeOfRun) {
      setField(TIME_OF_RUN, timeOfRun);
   }

   public String getTimeOfUpdate() {
      return (String)getField(TIME_OF_UPDATE);
   }

   public void setTimeOfUpdate(String timeOfUpdate) {
      setField(TIME_OF_UPDATE, timeOfUpdate);
   }

   public String getVeloxLastModifiedBy() {
      return (String)getField(VELOX_LAST_MODIFIED_BY);
   }

   /**
    * This getter and the four other audit getters (CreatedBy, DataRecordName, DateCreated,
    * VeloxLastModifiedBy) have no setters here.
    */
   public Long getVeloxLastModifiedDate() {
      return (Long)getField(VELOX_LAST_MODIFIED_DATE);
   }
}
