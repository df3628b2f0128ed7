/*
 * Gives typed access to a HiSeqFirstBaseReport record, which holds a focus score and an intensity
 * for each of the letters A, C, G and T, along with cluster density, lane and surface. Every
 * accessor forwards to the inherited getField or setField with a name constant and casts reads to
 * its declared type. The nine metrics are Doubles, while Lane and Surface are Strings. The audit
 * fields and DataRecordName are read-only through this wrapper.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

@ExemplarDataTypeModel(dataTypeName = "HiSeqFirstBaseReport")
public class HiSeqFirstBaseReportModel extends AbstractRecordModelWrapper
{
    // constants
    public static final String  DATA_TYPE_NAME              = "HiSeqFirstBaseReport";

    /**
     * Each single underscore in a field name becomes three underscores in the constant name, and
     * each camel-case break becomes two. For example, A___FOCUS__SCORE holds "A_Focus_Score",
     * while the accessor keeps the field's spelling as getA_Focus_Score.
     */
    public static final String  A___FOCUS__SCORE            = "A_Focus_Score";
    public static final String  A___INTENSITY               = "A_Intensity";
    public static final String  C___FOCUS__SCORE            = "C_Focus_Score";
    public static final String  C___INTENSITY               = "C_Intensity";
    public static final String  CLUSTER_DENSITY             = "ClusterDensity";
    public static final String  CREATED_BY                  = "CreatedBy";
    public static final String  DATA_RECORD_NAME            = "DataRecordName";
    public static final String  DATE_CREATED                = "DateCreated";
    public static final String  G___FOCUS__SCORE            = "G_Focus_Score";
    public static final String  G___INTENSITY               = "G_Intensity";
    public static final String  LANE                        = "Lane";
    public static final String  RECORD_ID                   = "RecordId";
    public static final String  SURFACE                     = "Surface";
    public static final String  T___FOCUS__SCORE            = "T_Focus_Score";
    public static final String  T___INTENSITY               = "T_Intensity";
    public static final String  VELOX_LAST_MODIFIED_BY      = "VeloxLastModifiedBy";
    public static final String  VELOX_LAST_MODIFIED_DATE    = "VeloxLastModifiedDate";

    /**
     * The constructor is protected and only forwards the backing model to the parent.
     */
    protected HiSeqFirstBaseReportModel(RecordModel backingModel)
    {
        super(backingModel);
    }

    public Double getA_Focus_Score()
    {
        // The Double cast throws ClassCastException if a Float or Integer is stored, and a null
        // value is returned as null.
        return (Double) getField(A___FOCUS__SCORE);
    }

    public void setA_Focus_Score(Double value)
    {
        // There is no range check, so negative, NaN or null values are passed to setField
        // unchanged.
        setField(A___FOCUS__SCORE, value);
    }

    public Double getA_Intensity()
    {
        return (Double) getField(A___INTENSITY);
    }

    public void setA_Intensity(Double value)
    {
        setField(A___INTENSITY, value);
    }

    public Double getC_Focus_Score()
    {
        return (Double) getField(C___FOCUS__SCORE);
    }

    public void setC_Focus_Score(Double value)
    {
        setField(C___FOCUS__SCORE, value);
    }

    public Double getC_Intensity()
    {
        return (Double) getField(C___INTENSITY);
    }

    public void setC_Intensity(Double value)
    {
        setField(C___INTENSITY, value);
    }

    public Double getClusterDensity()
    {
        // Cluster density is held as a bare Double, and this class attaches no unit to it.
        return (Double) getField(CLUSTER_DENSITY);
    }

    public void setClusterDensity(Double value)
    {
        setField(CLUSTER_DENSITY, value);
    }

    public String getCreatedBy()
    {
        return (String) getField(CREATED_BY);
    }

    public String getDataRecordName()
    {
        return (String) getField(DATA_RECORD_NAME);
    }

    public Long getDateCreated()
    {
        return (Long) getField(DATE_CREATED);
    }

    public Double getG_Focus_Score()
    {
        return (Double) getField(G___FOCUS__SCORE);
    }

    public void setG_Focus_Score(Double value)
    {
        setField(G___FOCUS__SCORE, value);
    }

    public Double getG_Intensity()
    {
        return (Double) getField(G___INTENSITY);
    }

    public void setG_Intensity(Double value)
    {
        setField(G___INTENSITY, value);
    }

    public String getLane()
    {
        // Lane is a String here, unlike the Long LaneNum in FlowCellLaneModel, so joining a report
        // to a lane means parsing this value.
        return (String) getField(LANE);
    }

    public void setLane(String value)
    {
        setField(LANE, value);
    }

    public String getSurface()
    {
        // Surface is kept as free text, and the setter accepts any String, including null.
        return (String) getField(SURFACE);
    }

    public void setSurface(String value)
    {
        setField(SURFACE, value);
    }

    public Double getT_Focus_Score()
    {
        // The T metrics follow the same Double cast and null handling as the A, C and G metrics.
        return (Double) getField(T___FOCUS__SCORE);
    }

    public void setT_Focus_Score(Double value)
    {
        setField(T___FOCUS__SCORE, value);
    }

    public Double getT_Intensity()
    {
        return (Double) getField(T___INTENSITY);
    }

    public void setT_Intensity(Double value)
    {
        setField(T___INTENSITY, value);
    }

    public String getVeloxLastModifiedBy()
    {
        return (String) getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate()
    {
        // The modification date comes back as a Long, and unboxing a null result into a long
        // throws NullPointerException.
        return (Long) getField(VELOX_LAST_MODIFIED_DATE);
    }
}
