/*
 * Gives typed access to a Treatment record: its group, description, status, formulation, route,
 * period, study day, placebo flag, subject count and the start dates for dosing, observation and
 * sampling. Every accessor forwards one field-name constant to the inherited getField or setField
 * and casts the result to the field's declared type. That cast throws ClassCastException when the
 * stored value has another type, while null passes through. The creator, record name, creation
 * date and last-modified fields are read-only here. The class checks no ordering among the three
 * start dates, so callers that need dosing before sampling must check it themselves.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * The data type name comes from DATA_TYPE_NAME, so the annotation and the constant cannot drift
 * apart.
 */
@ExemplarDataTypeModel(dataTypeName = TreatmentModel.DATA_TYPE_NAME)
public class TreatmentModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "Treatment";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String DOSING_START_DATE = "DosingStartDate";
    public static final String FORMULATION = "Formulation";
    public static final String NUMBER_OF_STUDY_SUBJECTS = "NumberOfStudySubjects";
    public static final String OBSERVATION_START_DATE = "ObservationStartDate";
    public static final String PERIOD = "Period";
    public static final String PLACEBO = "Placebo";
    public static final String RECORD_ID = "RecordId";
    public static final String ROUTE_OF_ADMINISTRATION = "RouteOfAdministration";
    public static final String SAMPLING_START_DATE = "SamplingStartDate";
    public static final String STUDY_DAY = "StudyDay";
    public static final String TREATMENT_DESCRIPTION = "TreatmentDescription";
    public static final String TREATMENT_GROUP_ID = "TreatmentGroupId";
    public static final String TREATMENT_STATUS = "TreatmentStatus";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    /**
     * Protected; the backing model is handed to the superclass, which all getField and setField
     * calls use.
     */
    protected TreatmentModel(RecordModel backingModel) {
        super(backingModel);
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

    public Long getDosingStartDate() {
        // The start dates are held as Long values, like the audit date getters.
        return (Long) getField(DOSING_START_DATE);
    }

    public void setDosingStartDate(Long value) {
        setField(DOSING_START_DATE, value);
    }

    public String getFormulation() {
        return (String) getField(FORMULATION);
    }

    public void setFormulation(String value) {
        setField(FORMULATION, value);
    }

    public Integer getNumberOfStudySubjects() {
        // Read as Integer, so a value stored as Long or Double makes this cast throw; callers
        // unboxing to int must handle null.
        return (Integer) getField(NUMBER_OF_STUDY_SUBJECTS);
    }

    public void setNumberOfStudySubjects(Integer value) {
        setField(NUMBER_OF_STUDY_SUBJECTS, value);
    }

    public Long getObservationStartDate() {
        return (Long) getField(OBSERVATION_START_DATE);
    }

    public void setObservationStartDate(Long value) {
        setField(OBSERVATION_START_DATE, value);
    }

    public String getPeriod() {
        return (String) getField(PERIOD);
    }

    public void setPeriod(String value) {
        setField(PERIOD, value);
    }

    public Boolean getPlacebo() {
        // A Boolean wrapper, so the flag can be true, false or null, and a null flag is not the
        // same as false.
        return (Boolean) getField(PLACEBO);
    }

    public void setPlacebo(Boolean value) {
        setField(PLACEBO, value);
    }

    public String getRouteOfAdministration() {
        return (String) getField(ROUTE_OF_ADMINISTRATION);
    }

    public void setRouteOfAdministration(String value) {
        setField(ROUTE_OF_ADMINISTRATION, value);
    }

    public Long getSamplingStartDate() {
        return (Long) getField(SAMPLING_START_DATE);
    }

    public void setSamplingStartDate(Long value) {
        setField(SAMPLING_START_DATE, value);
    }

    public String getStudyDay() {
        // The study day is a String, not a number, so values sort and compare as text.
        return (String) getField(STUDY_DAY);
    }

    public void setStudyDay(String value) {
        setField(STUDY_DAY, value);
    }

    public String getTreatmentDescription() {
        return (String) getField(TREATMENT_DESCRIPTION);
    }

    public void setTreatmentDescription(String value) {
        setField(TREATMENT_DESCRIPTION, value);
    }

    public String getTreatmentGroupId() {
        // The group identifier is a plain String with no uniqueness check in this class.
        return (String) getField(TREATMENT_GROUP_ID);
    }

    public void setTreatmentGroupId(String value) {
        setField(TREATMENT_GROUP_ID, value);
    }

    public String getTreatmentStatus() {
        return (String) getField(TREATMENT_STATUS);
    }

    public void setTreatmentStatus(String value) {
        // No transition rules between status values are enforced here; any String, or null, is
        // stored as given.
        setField(TREATMENT_STATUS, value);
    }

    public String getVeloxLastModifiedBy() {
        return (String) getField(VELOX_LAST_MODIFIED_BY);
    }

    public Long getVeloxLastModifiedDate() {
        // Read-only, like the other audit fields.
        return (Long) getField(VELOX_LAST_MODIFIED_DATE);
    }

}
