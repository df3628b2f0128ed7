/*
 * Exposes one Sample record as typed getters and setters. Each hands a constant field name from
 * the list below to the inherited getField or setField on the RecordModel supplied to the
 * constructor. Most properties are writable, covering identity, plate position, storage, quantity,
 * state flags and workflow links. CreatedBy, DataRecordName, DateCreated and the two
 * VeloxLastModified fields only have getters here. No accessor validates, converts or links values
 * to each other, so keeping pairs such as Volume and VolumeUnits consistent is left to the caller.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Contains methods for Sample
 *
 */
@ExemplarDataTypeModel(dataTypeName = SampleModel.DATA_TYPE_NAME)
public class SampleModel extends AbstractRecordModelWrapper {
    /**
     * The class annotation reads this constant, so its text decides which data type the wrapper is
     * bound to.
     */
    public static final String DATA_TYPE_NAME = "Sample";
    public static final String ACTIVE_WORKFLOW_ID = "ActiveWorkflowId";
    public static final String COL_POSITION = "ColPosition";
    public static final String COLLECTION_DATE_TIME = "CollectionDateTime";
    public static final String COMMENTS = "Comments";
    public static final String CONCENTRATION = "Concentration";
    public static final String CONCENTRATION_UNITS = "ConcentrationUnits";
    public static final String CONTAINER_TYPE = "ContainerType";
    public static final String CONTROL_TYPE = "ControlType";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String EXEMPLAR_SAMPLE_STATUS = "ExemplarSampleStatus";
    public static final String EXEMPLAR_SAMPLE_TYPE = "ExemplarSampleType";
    public static final String IS_CONTROL = "IsControl";
    public static final String IS_INVALID = "IsInvalid";
    public static final String IS_POOLED = "IsPooled";
    public static final String LAST_EDITED_BY = "LastEditedBy";
    public static final String OBSERVED_CONDITION = "ObservedCondition";
    public static final String ORGANISM = "Organism";
    public static final String OTHER_SAMPLE_ID = "OtherSampleId";
    /**
     * RecordId is named here, but this class declares no getter or setter for it.
     */
    public static final String RECORD_ID = "RecordId";
    public static final String RELATED_PLATE = "RelatedPlate";
    public static final String ROW_POSITION = "RowPosition";
    public static final String SAMPLE_ID = "SampleId";
    public static final String SAPIO_SINGLE_TEMPLATE_PROCESS = "SapioSingleTemplateProcess";
    public static final String STORAGE_LOCATION_BARCODE = "StorageLocationBarcode";
    public static final String STORAGE_UNIT_PATH = "StorageUnitPath";
    public static final String TAT_PROGRESS_STATUS = "TatProgressStatus";
    public static final String TOTAL_MASS = "TotalMass";
    public static final String TUBE_BARCODE = "TubeBarcode";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";
    public static final String VOLUME = "Volume";
    public static final String VOLUME_UNITS = "VolumeUnits";

    /**
     * Protected, so outside this package only subclasses can call it directly; the backing model
     * it receives is what every accessor below reads and writes.
     */
    protected SampleModel(final RecordModel backingModel) {
        super(backingModel);
    }

    /**
     * ActiveWorkflowId comes back as a Long object, so check it for null before unboxing it to
     * long.
     */
    public Long getActiveWorkflowId() {
        return getField(ACTIVE_WORKFLOW_ID);
    }

    public void setActiveWorkflowId(Long inpActiveWorkflowId) {
        setField(ACTIVE_WORKFLOW_ID, inpActiveWorkflowId);
    }

    /**
     * Row and column positions are both Strings, so no numeric range or format is enforced here;
     * for example, "12" and "012" are stored as different values.
     */
    public String getColPosition() {
        return getField(COL_POSITION);
    }

    public void setColPosition(String inpColPosition) {
        setField(COL_POSITION, inpColPosition);
    }

    public Long getCollectionDateTime() {
        return getField(COLLECTION_DATE_TIME);
    }

    public void setCollectionDateTime(Long inpCollectionDateTime) {
        setField(COLLECTION_DATE_TIME, inpCollectionDateTime);
    }

    public String getComments() {
        return getField(COMMENTS);
    }

    public void setComments(String inpComments) {
        setField(COMMENTS, inpComments);
    }

    /**
     * Concentration is a Double whose unit lives separately in ConcentrationUnits. Each setter
     * writes only its own field, so changing the units without rescaling the number leaves the two
     * out of step.
     */
    public Double getConcentration() {
        return getField(CONCENTRATION);
    }

    public void setConcentration(Double inpConcentration) {
        setField(CONCENTRATION, inpConcentration);
    }

    public String getConcentrationUnits() {
        return getField(CONCENTRATION_UNITS);
    }

    public void setConcentrationUnits(String inpConcentrationUnits) {
        setField(CONCENTRATION_UNITS, inpConcentrationUnits);
    }

    public String getContainerType() {
        return getField(CONTAINER_TYPE);
    }

    public void setContainerType(String inpContainerType) {
        setField(CONTAINER_TYPE, inpContainerType);
    }

    public String getControlType() {
        return getField(CONTROL_TYPE);
    }

    public void setControlType(String inpControlType) {
        setField(CONTROL_TYPE, inpControlType);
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
     * Status and type are free Strings here; this class enforces no allowed list of values for
     * either.
     */
    public String getExemplarSampleStatus() {
        return getField(EXEMPLAR_SAMPLE_STATUS);
    }

    public void setExemplarSampleStatus(String inpExemplarSampleStatus) {
        setField(EXEMPLAR_SAMPLE_STATUS, inpExemplarSampleStatus);
    }

    public String getExemplarSampleType() {
        return getField(EXEMPLAR_SAMPLE_TYPE);
    }

    public void setExemplarSampleType(String inpExemplarSampleType) {
        setField(EXEMPLAR_SAMPLE_TYPE, inpExemplarSampleType);
    }

    /**
     * Like IsInvalid and IsPooled, this returns a Boolean, so using it straight in an if condition
     * throws NullPointerException when the value is null.
     */
    public Boolean getIsControl() {
        return getField(IS_CONTROL);
    }

    public void setIsControl(Boolean inpIsControl) {
        setField(IS_CONTROL, inpIsControl);
    }

    public Boolean getIsInvalid() {
        return getField(IS_INVALID);
    }

    public void setIsInvalid(Boolean inpIsInvalid) {
        setField(IS_INVALID, inpIsInvalid);
    }

    public Boolean getIsPooled() {
        return getField(IS_POOLED);
    }

    public void setIsPooled(Boolean inpIsPooled) {
        setField(IS_POOLED, inpIsPooled);
    }

    /**
     * LastEditedBy is writable here, unlike VeloxLastModifiedBy below, which only has a getter.
     */
    public String getLastEditedBy() {
        return getField(LAST_EDITED_BY);
    }

    public void setLastEditedBy(String inpLastEditedBy) {
        setField(LAST_EDITED_BY, inpLastEditedBy);
    }

    public String getObservedCondition() {
        return getField(OBSERVED_CONDITION);
    }

    public void setObservedCondition(String inpObservedCondition) {
        setField(OBSERVED_CONDITION, inpObservedCondition);
    }

    public String getOrganism() {
        return getField(ORGANISM);
    }

    public void setOrganism(String inpOrganism) {
        setField(ORGANISM, inpOrganism);
    }

    public String getOtherSampleId() {
        return getField(OTHER_SAMPLE_ID);
    }

    public void setOtherSampleId(String inpOtherSampleId) {
        setField(OTHER_SAMPLE_ID, inpOtherSampleId);
    }

    /**
     * RelatedPlate, RowPosition and ColPosition are set by three independent calls, and none of
     * them checks the others.
     */
    public String getRelatedPlate() {
        return getField(RELATED_PLATE);
    }

    public void setRelatedPlate(String inpRelatedPlate) {
        setField(RELATED_PLATE, inpRelatedPlate);
    }

    public String getRowPosition() {
        return getField(ROW_POSITION);
    }

    public void setRowPosition(String inpRowPosition) {
        setField(ROW_POSITION, inpRowPosition);
    }

    /**
     * SampleId and OtherSampleId are separate String fields, so setting one does not change the
     * other.
     */
    public String getSampleId() {
        return getField(SAMPLE_ID);
    }

    public void setSampleId(String inpSampleId) {
        setField(SAMPLE_ID, inpSampleId);
    }

    public String getSapioSingleTemplateProcess() {
        return getField(SAPIO_SINGLE_TEMPLATE_PROCESS);
    }

    public void setSapioSingleTemplateProcess(String inpSapioSingleTemplateProcess) {
        setField(SAPIO_SINGLE_TEMPLATE_PROCESS, inpSapioSingleTemplateProcess);
    }

    /**
     * StorageLocationBarcode and StorageUnitPath are separate Strings, and neither is derived from
     * the other here.
     */
    public String getStorageLocationBarcode() {
        return getField(STORAGE_LOCATION_BARCODE);
    }

    public void setStorageLocationBarcode(String inpStorageLocationBarcode) {
        setField(STORAGE_LOCATION_BARCODE, inpStorageLocationBarcode);
    }

    public String getStorageUnitPath() {
        return getField(STORAGE_UNIT_PATH);
    }

    public void setStorageUnitPath(String inpStorageUnitPath) {
        setField(STORAGE_UNIT_PATH, inpStorageUnitPath);
    }

    public String getTatProgressStatus() {
        return getField(TAT_PROGRESS_STATUS);
    }

    public void setTatProgressStatus(String inpTatProgressStatus) {
        setField(TAT_PROGRESS_STATUS, inpTatProgressStatus);
    }

    /**
     * TotalMass is stored independently of Volume and Concentration, and nothing here recomputes
     * it. For example, a Volume of 2.0 with a Concentration of 50.0 does not set TotalMass to
     * 100.0.
     */
    public Double getTotalMass() {
        return getField(TOTAL_MASS);
    }

    public void setTotalMass(Double inpTotalMass) {
        setField(TOTAL_MASS, inpTotalMass);
    }

    public String getTubeBarcode() {
        return getField(TUBE_BARCODE);
    }

    public void setTubeBarcode(String inpTubeBarcode) {
        setField(TUBE_BARCODE, inpTubeBarcode);
    }

    /**
     * The last-modified pair only has getters, so this class offers no way to write them.
     */
    public String getVeloxLastModifiedBy() {
        return getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        return getField(VELOX_LAST_MODIFIED_DATE);
    }

    public Double getVolume() {
        return getField(VOLUME);
    }

    public void setVolume(Double inpVolume) {
        setField(VOLUME, inpVolume);
    }

    /**
     * VolumeUnits is written independently of Volume; setVolume and setVolumeUnits each touch
     * exactly one field.
     */
    public String getVolumeUnits() {
        return getField(VOLUME_UNITS);
    }

    public void setVolumeUnits(String inpVolumeUnits) {
        setField(VOLUME_UNITS, inpVolumeUnits);
    }
}
