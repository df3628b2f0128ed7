/*
 * Wraps one SampleImporterMappingConfig record as a typed object. Each getter and setter passes
 * one of the string constants below to the inherited getField or setField, so each accessor is a
 * keyed read or write against the RecordModel handed to the constructor. The four Handle flags,
 * MappingGroup and MappingOrder can be read and written, while the creation and last-modified
 * fields only have getters here. No call order is imposed, and each accessor stands alone.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Contains methods for SampleImporterMappingConfig
 *
 */
@ExemplarDataTypeModel(dataTypeName = SampleImporterMappingConfigModel.DATA_TYPE_NAME)
public class SampleImporterMappingConfigModel extends AbstractRecordModelWrapper {
    /**
     * The class annotation refers to this constant, so its text decides which data type the
     * wrapper is bound to.
     */
    public static final String DATA_TYPE_NAME = "SampleImporterMappingConfig";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String HANDLE_LIBRARIES = "HandleLibraries";
    public static final String HANDLE_PLATE_MANIFEST = "HandlePlateManifest";
    public static final String HANDLE_POOLS = "HandlePools";
    public static final String HANDLE_SAMPLE_MANIFEST = "HandleSampleManifest";
    public static final String MAPPING_GROUP = "MappingGroup";
    public static final String MAPPING_ORDER = "MappingOrder";
    /**
     * RecordId has a name constant that callers can use as a field key, but no getter or setter is
     * declared for it here.
     */
    public static final String RECORD_ID = "RecordId";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    /**
     * Protected, so outside this package only subclasses can call it directly.
     */
    protected SampleImporterMappingConfigModel(final RecordModel backingModel) {
        super(backingModel);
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

    /**
     * Returns a Boolean object, so unboxing it into a boolean throws NullPointerException when the
     * value is null; the same holds for the other three Handle getters.
     */
    public Boolean getHandleLibraries() {
        return getField(HANDLE_LIBRARIES);
    }

    public void setHandleLibraries(Boolean inpHandleLibraries) {
        setField(HANDLE_LIBRARIES, inpHandleLibraries);
    }

    public Boolean getHandlePlateManifest() {
        return getField(HANDLE_PLATE_MANIFEST);
    }

    public void setHandlePlateManifest(Boolean inpHandlePlateManifest) {
        setField(HANDLE_PLATE_MANIFEST, inpHandlePlateManifest);
    }

    public Boolean getHandlePools() {
        return getField(HANDLE_POOLS);
    }

    public void setHandlePools(Boolean inpHandlePools) {
        setField(HANDLE_POOLS, inpHandlePools);
    }

    public Boolean getHandleSampleManifest() {
        return getField(HANDLE_SAMPLE_MANIFEST);
    }

    public void setHandleSampleManifest(Boolean inpHandleSampleManifest) {
        setField(HANDLE_SAMPLE_MANIFEST, inpHandleSampleManifest);
    }

    public String getMappingGroup() {
        return getField(MAPPING_GROUP);
    }

    public void setMappingGroup(String inpMappingGroup) {
        setField(MAPPING_GROUP, inpMappingGroup);
    }

    public Short getMappingOrder() {
        return getField(MAPPING_ORDER);
    }

    /**
     * Short limits the order to -32768..32767, so a caller holding an int must narrow it; for
     * example, (short) 40000 wraps to -25536.
     */
    public void setMappingOrder(Short inpMappingOrder) {
        setField(MAPPING_ORDER, inpMappingOrder);
    }

    public String getVeloxLastModifiedBy() {
        return getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return getField(VELOX_LAST_MODIFIED_DATE);
    }
}
