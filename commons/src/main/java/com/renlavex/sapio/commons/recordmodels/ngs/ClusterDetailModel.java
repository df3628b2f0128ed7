/*
 * Wraps a ClusterDetail record in a RecordModel and exposes its fields through getField and
 * setField. Most values are Doubles for density, alignment and passing-filter figures, with
 * separate PM or PlusMinus companions. Lane is a Long, Tiles an Integer, and ColRead and LaneCol
 * are strings. The class keeps no state and computes nothing: each accessor reads or writes
 * exactly one stored field.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The annotation literal must match DATA_TYPE_NAME by hand.
 */
@ExemplarDataTypeModel(dataTypeName = "ClusterDetail")
public class ClusterDetailModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "ClusterDetail";

    public static final String ALIGNED = "Aligned";
    /**
     * AlignedPM, DensityPlusMinus, PassingPlusMinus and PFPercentPM are each stored on their own.
     * Setting a value does not touch its companion field.
     */
    public static final String ALIGNED_PM = "AlignedPM";
    public static final String CLUSTER_DENSITY = "ClusterDensity";
    public static final String CLUSTER_PASSING_FILTER = "ClusterPassingFilter";
    public static final String CLUSTER_PERCENT_FILTER = "ClusterPercentFilter";
    /**
     * ColRead and LaneCol are strings, while the related Lane is a Long, so comparing them needs a
     * conversion by the caller.
     */
    public static final String COL_READ = "ColRead";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String DENSITY_PLUS_MINUS = "DensityPlusMinus";
    public static final String LANE = "Lane";
    public static final String LANE_COL = "LaneCol";
    public static final String PFPERCENT_PM = "PFPercentPM";
    /**
     * Cluster totals are stored as Double, not as integer counts.
     */
    public static final String PASSED_CLUSTERS_IN_ALL_TILES = "PassedClustersInAllTiles";
    public static final String PASSING_PLUS_MINUS = "PassingPlusMinus";
    /**
     * No accessor here uses RecordId.
     */
    public static final String RECORD_ID = "RecordId";
    /**
     * Tiles is the only Integer field in this type; the other whole numbers use Long.
     */
    public static final String TILES = "Tiles";
    public static final String TOTAL_CLUSTERS_IN_ALL_TILES = "TotalClustersInAllTiles";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

	/**
	 * The constructor is protected, so outside this package only subclasses can call it.
	 */
	protected ClusterDetailModel(RecordModel backingModel)
	{
		super(backingModel);
	}
    public Double getAligned() {
        return getField(ALIGNED);
    }

    public void setAligned(Double value) {
        setField(ALIGNED, value);
    }

    public Double getAlignedPM() {
        return getField(ALIGNED_PM);
    }

    public void setAlignedPM(Double value) {
        setField(ALIGNED_PM, value);
    }

    public Double getClusterDensity() {
        return getField(CLUSTER_DENSITY);
    }

    public void setClusterDensity(Double value) {
        setField(CLUSTER_DENSITY, value);
    }

    public Double getClusterPassingFilter() {
        return getField(CLUSTER_PASSING_FILTER);
    }

    public void setClusterPassingFilter(Double value) {
        setField(CLUSTER_PASSING_FILTER, value);
    }

    /**
     * Nothing in this class derives this value from the passed and total cluster counts. For
     * example, setting 800 passed and 1000 total leaves ClusterPercentFilter unchanged until it is
     * set separately.
     */
    public Double getClusterPercentFilter() {
        return getField(CLUSTER_PERCENT_FILTER);
    }

    public void setClusterPercentFilter(Double value) {
        setField(CLUSTER_PERCENT_FILTER, value);
    }

    public String getColRead() {
        return getField(COL_READ);
    }

    public void setColRead(String value) {
        setField(COL_READ, value);
    }

    public String getCreatedBy() {
        return getField(CREATED_BY);
    }

    public String getDataRecordName() {
        return getField(DATA_RECORD_NAME);
    }

    public Long getDateCreated() {
        return getField(DATE_CREATED);
    }

    public Double getDensityPlusMinus() {
        return getField(DENSITY_PLUS_MINUS);
    }

    public void setDensityPlusMinus(Double value) {
        setField(DENSITY_PLUS_MINUS, value);
    }

    /**
     * Unboxing a null Lane into a long throws NullPointerException.
     */
    public Long getLane() {
        return getField(LANE);
    }

    public void setLane(Long value) {
        setField(LANE, value);
    }

    public String getLaneCol() {
        return getField(LANE_COL);
    }

    public void setLaneCol(String value) {
        setField(LANE_COL, value);
    }

    public Double getPFPercentPM() {
        return getField(PFPERCENT_PM);
    }

    public void setPFPercentPM(Double value) {
        setField(PFPERCENT_PM, value);
    }

    public Double getPassedClustersInAllTiles() {
        return getField(PASSED_CLUSTERS_IN_ALL_TILES);
    }

    public void setPassedClustersInAllTiles(Double value) {
        setField(PASSED_CLUSTERS_IN_ALL_TILES, value);
    }

    public Double getPassingPlusMinus() {
        return getField(PASSING_PLUS_MINUS);
    }

    public void setPassingPlusMinus(Double value) {
        setField(PASSING_PLUS_MINUS, value);
    }

    /**
     * The value must be stored as an Integer; a stored Long would fail the cast here.
     */
    public Integer getTiles() {
        return getField(TILES);
    }

    public void setTiles(Integer value) {
        setField(TILES, value);
    }

    public Double getTotalClustersInAllTiles() {
        return getField(TOTAL_CLUSTERS_IN_ALL_TILES);
    }

    public void setTotalClustersInAllTiles(Double value) {
        setField(TOTAL_CLUSTERS_IN_ALL_TILES, value);
    }

    public String getVeloxLastModifiedBy() {
        return getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return getField(VELOX_LAST_MODIFIED_DATE);
    }

}
