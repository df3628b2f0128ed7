// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.system;

/** One event of the host's system log. */
public class SystemLogEntry {
    private final SystemLogEventType systemLogEventType;
    private final long timestamp;
    private final String userName;
    private final String fullName;
    private final String userComment;
    private final String description;
    private final Long recordId;
    private final String dataTypeName;
    private final String dataRecordName;
    private final String dataFieldName;
    private final String originalValue;
    private final String newValue;

    private SystemLogEntry(SystemLogEntryBuilder b) {
        this.systemLogEventType = b.systemLogEventType;
        this.timestamp = b.timestamp != null ? b.timestamp : System.currentTimeMillis();
        this.userName = b.userName;
        this.fullName = b.fullName;
        this.userComment = b.userComment;
        this.description = b.description;
        this.recordId = b.recordId;
        this.dataTypeName = b.dataTypeName;
        this.dataRecordName = b.dataRecordName;
        this.dataFieldName = b.dataFieldName;
        this.originalValue = b.originalValue;
        this.newValue = b.newValue;
    }

    public static SystemLogEntryBuilder builder() {
        return new SystemLogEntryBuilder();
    }

    public SystemLogEventType getSystemLogEventType() {
        return systemLogEventType;
    }

    /** Epoch milliseconds; the time build() ran when no timestamp was given. */
    public long getTimestamp() {
        return timestamp;
    }

    public String getUserName() {
        return userName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getUserComment() {
        return userComment;
    }

    public String getDescription() {
        return description;
    }

    public Long getRecordId() {
        return recordId;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public String getDataRecordName() {
        return dataRecordName;
    }

    public String getDataFieldName() {
        return dataFieldName;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public String getNewValue() {
        return newValue;
    }

    /** Mutable builder; build() copies the current values, so one builder can make several entries. */
    public static class SystemLogEntryBuilder {
        private SystemLogEventType systemLogEventType;
        private Long timestamp;
        private String userName;
        private String fullName;
        private String userComment;
        private String description;
        private Long recordId;
        private String dataTypeName;
        private String dataRecordName;
        private String dataFieldName;
        private String originalValue;
        private String newValue;

        public SystemLogEntryBuilder systemLogEventType(SystemLogEventType systemLogEventType) {
            this.systemLogEventType = systemLogEventType;
            return this;
        }

        public SystemLogEntryBuilder timestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public SystemLogEntryBuilder userName(String userName) {
            this.userName = userName;
            return this;
        }

        public SystemLogEntryBuilder fullName(String fullName) {
            this.fullName = fullName;
            return this;
        }

        public SystemLogEntryBuilder userComment(String userComment) {
            this.userComment = userComment;
            return this;
        }

        public SystemLogEntryBuilder description(String description) {
            this.description = description;
            return this;
        }

        public SystemLogEntryBuilder recordId(Long recordId) {
            this.recordId = recordId;
            return this;
        }

        public SystemLogEntryBuilder dataTypeName(String dataTypeName) {
            this.dataTypeName = dataTypeName;
            return this;
        }

        public SystemLogEntryBuilder dataRecordName(String dataRecordName) {
            this.dataRecordName = dataRecordName;
            return this;
        }

        public SystemLogEntryBuilder dataFieldName(String dataFieldName) {
            this.dataFieldName = dataFieldName;
            return this;
        }

        public SystemLogEntryBuilder originalValue(String originalValue) {
            this.originalValue = originalValue;
            return this;
        }

        public SystemLogEntryBuilder newValue(String newValue) {
            this.newValue = newValue;
            return this;
        }

        public SystemLogEntry build() {
            return new SystemLogEntry(this);
        }
    }
}
