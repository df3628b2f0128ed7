/*
 * Exposes a record of the "Event" data type through typed getters and setters. Each getter reads a
 * named field with the inherited getField and casts it, and each setter writes through setField
 * under the same name. The wrapper keeps no fields, so all values live in the RecordModel passed
 * to the constructor. The audit fields and DataRecordName are read-only here, and RecordId has
 * only a name constant.
 */
package com.renlavex.sapio.commons.recordmodels.ngs;

import com.renlavex.sapio.commons.exemplar.recordmodel.annotation.ExemplarDataTypeModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.AbstractRecordModelWrapper;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

/**
 * This literal has to match DATA_TYPE_NAME; the two are not linked in code.
 */
@ExemplarDataTypeModel(dataTypeName = "Event")
public class EventModel extends AbstractRecordModelWrapper {
    /**
     * The accessors below do not use these constants, so a renamed field must be changed in both
     * places.
     */
    public static final String DATA_TYPE_NAME = "Event";
    public static final String COMMENTS = "Comments";
    public static final String CREATED_BY = "CreatedBy";
    public static final String DATA_RECORD_NAME = "DataRecordName";
    public static final String DATE_CREATED = "DateCreated";
    public static final String END_DATE_TIME = "EndDateTime";
    public static final String EVENT_DESCRIPTION = "EventDescription";
    public static final String EVENT_NAME = "EventName";
    public static final String EVENT_STATUS = "EventStatus";
    public static final String RECORD_ID = "RecordId";
    public static final String REMINDER_DATE_TIME = "ReminderDateTime";
    public static final String REMINDER_SENT = "ReminderSent";
    public static final String START_DATE_TIME = "StartDateTime";
    public static final String USER_NAME = "UserName";
    public static final String VELOX_LAST_MODIFIED_BY = "VeloxLastModifiedBy";
    public static final String VELOX_LAST_MODIFIED_DATE = "VeloxLastModifiedDate";

    /**
     * Protected, so wrapping is limited to subclasses and this package; the backing model goes to
     * the base class.
     */
    protected EventModel(RecordModel backingModel) {
        super(backingModel);
    }

    public String getComments() {
        return (String)getField("Comments");
    }

    public void setComments(String Comments) {
        setField("Comments", Comments);
    }

    public String getCreatedBy() {
        return (String)getField("CreatedBy");
    }

    public String getDataRecordName() {
        return (String)getField("DataRecordName");
    }

    public Long getDateCreated() {
        return (Long)getField("DateCreated");
    }

    /**
     * Start, end and reminder times are separate Long fields with their own setters, and nothing
     * here checks their order, for example that the end falls after the start.
     */
    public Long getEndDateTime() {
        return (Long)getField("EndDateTime");
    }

    public void setEndDateTime(Long EndDateTime) {
        setField("EndDateTime", EndDateTime);
    }

    public String getEventDescription() {
        return (String)getField("EventDescription");
    }

    public void setEventDescription(String EventDescription) {
        setField("EventDescription", EventDescription);
    }

    public String getEventName() {
        return (String)getField("EventName");
    }

    public void setEventName(String EventName) {
        setField("EventName", EventName);
    }

    public String getEventStatus() {
        return (String)getField("EventStatus");
    }

    public void setEventStatus(String EventStatus) {
        setField("EventStatus", EventStatus);
    }

    public Long getReminderDateTime() {
        return (Long)getField("ReminderDateTime");
    }

    public void setReminderDateTime(Long ReminderDateTime) {
        setField("ReminderDateTime", ReminderDateTime);
    }

    /**
     * Unboxing this Boolean throws NullPointerException when getField yields null, which matters
     * for callers testing whether a reminder was sent.
     */
    public Boolean getReminderSent() {
        return (Boolean)getField("ReminderSent");
    }

    public void setReminderSent(Boolean ReminderSent) {
        setField("ReminderSent", ReminderSent);
    }

    public Long getStartDateTime() {
        return (Long)getField("StartDateTime");
    }

    public void setStartDateTime(Long StartDateTime) {
        setField("StartDateTime", StartDateTime);
    }

    public String getUserName() {
        return (String)getField("UserName");
    }

    public void setUserName(String UserName) {
        setField("UserName", UserName);
    }

    public String getVeloxLastModifiedBy() {
        return (String)getField("VeloxLastModifiedBy");
    }

    public Long getVeloxLastModifiedDate() {
        return (Long)getField("VeloxLastModifiedDate");
    }
}
