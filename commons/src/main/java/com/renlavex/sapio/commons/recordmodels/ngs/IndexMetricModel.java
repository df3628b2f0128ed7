/*
 * Exposes IndexMetric records as typed Java properties. Each getter passes one of the field-name
 * constants below to the inherited getField and casts the value it returns. Each setter passes its
 * constant and the new value to setField. The constants are therefore the only place the stored
 * field names are spelled, and a misspelling there affects both directions at once. Created-by,
 * record-name, creation-date and last-modified fields have getters only. RecordId has a constant
 * but no accessor in this class.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation reads DATA_TYPE_NAME instead of repeating the literal, so changing the data type
 * name means editing that one constant.
 */
@ExemplarDataTypeModel(dataTypeName = IndexMetricModel.DATA_TYPE_NAME)
public class IndexMetricModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "IndexMetric";
    public static final String COL_READ = "ColRead";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String INDEX_SEQ = "IndexSeq";
    public static final String LANE = "Lane";
    public static final String LANE_COL = "LaneCol";
    public static final String NUM_CLUSTERS = "NumClusters";
    public static final String PROJECT = "Project";
    public static final String RECORD_ID = "RecordId";
    public static final String SAMPLE_ID = "SampleId";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
    /**
     * Protected, so only subclasses or code in this package can construct the wrapper. The backing
     * model goes straight to the inherited constructor, and every accessor below works through the
     * inherited getField and setField.
     */
    protected IndexMetricModel(RecordModel backingModel) {
        super(backingModel);
    }

    public String getColRead() {
        return (String) getField(COL_READ);
    }

    public void setColRead(String value) {
        setField(COL_READ, value);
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

    public String getIndexSeq() {
        return (String) getField(INDEX_SEQ);
    }

    public void setIndexSeq(String value) {
        setField(INDEX_SEQ, value);
    }

    /**
     * Lane is cast to Long, not converted. If the record holds another Number type such as
     * Integer, this throws ClassCastException. A null from getField passes through the cast and is
     * returned as null.
     */
    public Long getLane() {
        return (Long) getField(LANE);
    }

    public void setLane(Long value) {
        setField(LANE, value);
    }

    public String getLaneCol() {
        return (String) getField(LANE_COL);
    }

    public void setLaneCol(String value) {
        setField(LANE_COL, value);
    }

    /**
     * Like Lane, this returns a boxed Long. Assigning the result to a primitive long throws
     * NullPointerException when getField yields null, so check for null first.
     */
    public Long getNumClusters() {
        return (Long) getField(NUM_CLUSTERS);
    }

    public void setNumClusters(Long value) {
        setField(NUM_CLUSTERS, value);
    }

    public String getProject() {
        return (String) getField(PROJECT);
    }

    public void setProject(String value) {
        setField(PROJECT, value);
    }

    public String getSampleId() {
        return (String) getField(SAMPLE_ID);
    }

    public void setSampleId(String value) {
        setField(SAMPLE_ID, value);
    }

    public String getVeloxLastModifiedBy() {
        return (String) getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return (Long) getField(VELOX_LAST_MODIFIED_DATE);
    }

 }
