/*
 * Presents a Study record's fields as typed accessors over a backing RecordModel. Each accessor
 * reads or writes one field through the inherited getField or setField, using the name constant
 * declared below. The flags (IsActive, IsApproved, IsClinical, IsGLP, ArchivalEmailSent,
 * InheritRolesFromParent) are boxed Booleans. The start and completion dates and PreviousProject
 * are Longs, and the remaining editable fields are Strings. Every editable field is written by its
 * own call, so any rule linking them, such as status against approval or start against completion,
 * is left to callers. Creation and last-modified fields are read-only here.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * Exemplar model wrapper for Study.
 */
@ExemplarDataTypeModel(dataTypeName = "Study")
public class StudyModel extends AbstractRecordModelWrapper {

    public static final String DATA_TYPE_NAME = "Study";

    public static final String ANALYTICAL_COORDINATOR = "AnalyticalCoordinator";
    public static final String ARCHIVAL_EMAIL_SENT = "ArchivalEmailSent";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String DESCRIPTION = "Description";
    public static final String INHERIT_ROLES_FROM_PARENT = "InheritRolesFromParent";
    public static final String IS_ACTIVE = "IsActive";
    public static final String IS_APPROVED = "IsApproved";
    public static final String IS_CLINICAL = "IsClinical";
    public static final String IS_GLP = "IsGLP";
    public static final String PREVIOUS_PROJECT = "PreviousProject";
    public static final String RECORD_ID = "RecordId";
    public static final String STUDY_COMPLETION_DATE = "StudyCompletionDate";
    public static final String STUDY_CONTACT_EMAIL = "StudyContactEmail";
    public static final String STUDY_CONTACT_NAME = "StudyContactName";
    public static final String STUDY_DIRECTOR = "StudyDirector";
    public static final String STUDY_ID = "StudyId";
    public static final String STUDY_NAME = "StudyName";
    public static final String STUDY_START_DATE = "StudyStartDate";
    public static final String STUDY_STATUS = "StudyStatus";
    public static final String STUDY_TITLE = "StudyTitle";
    public static final String STUDY_TYPE = "StudyType";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";


    /**
     * Protected, so instances come only from subclasses or code in this package, each wrapping an
     * existing RecordModel.
     */
    protected StudyModel(RecordModel backingModel) {
        super(backingModel);
    }

    /**
     * The coordinator is held as a plain String, not as a link to a user record.
     */
    public String getAnalyticalCoordinator() {
        return getField(ANALYTICAL_COORDINATOR);
    }

    public void setAnalyticalCoordinator(String analyticalCoordinator) {
        setField(ANALYTICAL_COORDINATOR, analyticalCoordinator);
    }

    /**
     * Returns a boxed Boolean. If the result is null, auto-unboxing it into a primitive boolean
     * throws NullPointerException.
     */
    public Boolean getArchivalEmailSent() {
        return getField(ARCHIVAL_EMAIL_SENT);
    }

    /**
     * Takes a boxed Boolean, so null can be passed as well as true or false; what the backing
     * model does with null is decided there, not in this class.
     */
    public void setArchivalEmailSent(Boolean archivalEmailSent) {
        setField(ARCHIVAL_EMAIL_SENT, archivalEmailSent);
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

    public String getDescription() {
        return getField(DESCRIPTION);
    }

    public void setDescription(String description) {
        setField(DESCRIPTION, description);
    }

    public Boolean getInheritRolesFromParent() {
        return getField(INHERIT_ROLES_FROM_PARENT);
    }

    /**
     * Stored as one flag of its own and written like any other field; this class does not apply or
     * read any roles.
     */
    public void setInheritRolesFromParent(Boolean inheritRolesFromParent) {
        setField(INHERIT_ROLES_FROM_PARENT, inheritRolesFromParent);
    }

    public Boolean getIsActive() {
        return getField(IS_ACTIVE);
    }

    public void setIsActive(Boolean isActive) {
        setField(IS_ACTIVE, isActive);
    }

    public Boolean getIsApproved() {
        return getField(IS_APPROVED);
    }

    public void setIsApproved(Boolean isApproved) {
        setField(IS_APPROVED, isApproved);
    }

    public Boolean getIsClinical() {
        return getField(IS_CLINICAL);
    }

    /**
     * IsClinical and IsGLP are independent flags, so both, either or neither can be true at once.
     */
    public void setIsClinical(Boolean isClinical) {
        setField(IS_CLINICAL, isClinical);
    }

    public Boolean getIsGLP() {
        return getField(IS_GLP);
    }

    public void setIsGLP(Boolean isGLP) {
        setField(IS_GLP, isGLP);
    }

    /**
     * Holds a Long rather than a reference to another record; the value is stored as given and is
     * not looked up here.
     */
    public Long getPreviousProject() {
        return getField(PREVIOUS_PROJECT);
    }

    public void setPreviousProject(Long previousProject) {
        setField(PREVIOUS_PROJECT, previousProject);
    }

    public Long getStudyCompletionDate() {
        return getField(STUDY_COMPLETION_DATE);
    }

    /**
     * Completion and start dates are separate Long fields written by separate calls; no ordering
     * between them is checked here.
     */
    public void setStudyCompletionDate(Long studyCompletionDate) {
        setField(STUDY_COMPLETION_DATE, studyCompletionDate);
    }

    public String getStudyContactEmail() {
        return getField(STUDY_CONTACT_EMAIL);
    }

    /**
     * The email is a plain String with no format check in this class.
     */
    public void setStudyContactEmail(String studyContactEmail) {
        setField(STUDY_CONTACT_EMAIL, studyContactEmail);
    }

    public String getStudyContactName() {
        return getField(STUDY_CONTACT_NAME);
    }

    public void setStudyContactName(String studyContactName) {
        setField(STUDY_CONTACT_NAME, studyContactName);
    }

    public String getStudyDirector() {
        return getField(STUDY_DIRECTOR);
    }

    public void setStudyDirector(String studyDirector) {
        setField(STUDY_DIRECTOR, studyDirector);
    }

    public String getStudyId() {
        return getField(STUDY_ID);
    }

    /**
     * StudyId, StudyName and StudyTitle are separate Strings, each written by its own setter.
     */
    public void setStudyId(String studyId) {
        setField(STUDY_ID, studyId);
    }

    public String getStudyName() {
        return getField(STUDY_NAME);
    }

    public void setStudyName(String studyName) {
        setField(STUDY_NAME, studyName);
    }

    public Long getStudyStartDate() {
        return getField(STUDY_START_DATE);
    }

    public void setStudyStartDate(Long studyStartDate) {
        setField(STUDY_START_DATE, studyStartDate);
    }

    public String getStudyStatus() {
        return getField(STUDY_STATUS);
    }

    /**
     * Status is a free String; it is not checked against the IsActive or IsApproved flags.
     */
    public void setStudyStatus(String studyStatus) {
        setField(STUDY_STATUS, studyStatus);
    }

    public String getStudyTitle() {
        return getField(STUDY_TITLE);
    }

    public void setStudyTitle(String studyTitle) {
        setField(STUDY_TITLE, studyTitle);
    }

    public String getStudyType() {
        return getField(STUDY_TYPE);
    }

    /**
     * Study type is also a free String with no list of allowed values here.
     */
    public void setStudyType(String studyType) {
        setField(STUDY_TYPE, studyType);
    }

    public String getVeloxLastModifiedBy() {
        return getField(VELOX_LAST_MODIFIED_BY);
    }

    /**
     * Read-only in this class, like the other last-modified and creation fields.
     */
    public Long getVeloxLastModifiedDate() {
        return getField(VELOX_LAST_MODIFIED_DATE);
    }

}
