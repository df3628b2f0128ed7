// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.user;

import com.renlavex.api.system.SystemPrivileges;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** A read-only description of a user account. */
public class UserInfo {
    private final String username;
    private final boolean active;
    private final String emailAddress;
    private final String firstName;
    private final String middleName;
    private final String lastName;
    private final String jobTitle;
    private final Long userRecordId;
    private final SystemPrivileges systemPrivileges;
    private final boolean saasAdmin;
    private final boolean apiUser;
    private final Map<Integer, String> groupMap;

    private UserInfo(UserInfoBuilder b) {
        this.username = b.username;
        this.active = b.active;
        this.emailAddress = b.emailAddress;
        this.firstName = b.firstName;
        this.middleName = b.middleName;
        this.lastName = b.lastName;
        this.jobTitle = b.jobTitle;
        this.userRecordId = b.userRecordId;
        this.systemPrivileges = b.systemPrivileges;
        this.saasAdmin = b.saasAdmin;
        this.apiUser = b.apiUser;
        this.groupMap = b.groupMap == null ? Collections.emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(b.groupMap));
    }

    public static UserInfoBuilder builder() {
        return new UserInfoBuilder();
    }

    public String getUsername() {
        return username;
    }

    public boolean isActive() {
        return active;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    /** First, middle and last name joined by single spaces, leaving out blank parts. */
    public String getFullName() {
        return Stream.of(firstName, middleName, lastName)
                .filter(Objects::nonNull)
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .collect(Collectors.joining(" "));
    }

    public String getJobTitle() {
        return jobTitle;
    }

    /** Record id of the user's data record, or null when not known. */
    public Long getUserRecordId() {
        return userRecordId;
    }

    public SystemPrivileges getSystemPrivileges() {
        return systemPrivileges;
    }

    public boolean isSaasAdmin() {
        return saasAdmin;
    }

    public boolean isApiUser() {
        return apiUser;
    }

    /** Group id to group name for every group the user belongs to. */
    public Map<Integer, String> getGroupMap() {
        return groupMap;
    }

    public static class UserInfoBuilder {
        private String username;
        private boolean active;
        private String emailAddress;
        private String firstName;
        private String middleName;
        private String lastName;
        private String jobTitle;
        private Long userRecordId;
        private SystemPrivileges systemPrivileges;
        private boolean saasAdmin;
        private boolean apiUser;
        private Map<Integer, String> groupMap;

        public UserInfoBuilder username(String username) {
            this.username = username;
            return this;
        }

        public UserInfoBuilder isActive(boolean active) {
            this.active = active;
            return this;
        }

        public UserInfoBuilder emailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        public UserInfoBuilder firstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public UserInfoBuilder middleName(String middleName) {
            this.middleName = middleName;
            return this;
        }

        public UserInfoBuilder lastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public UserInfoBuilder jobTitle(String jobTitle) {
            this.jobTitle = jobTitle;
            return this;
        }

        public UserInfoBuilder userRecordId(Long userRecordId) {
            this.userRecordId = userRecordId;
            return this;
        }

        public UserInfoBuilder systemPrivileges(SystemPrivileges systemPrivileges) {
            this.systemPrivileges = systemPrivileges;
            return this;
        }

        public UserInfoBuilder isSaasAdmin(boolean saasAdmin) {
            this.saasAdmin = saasAdmin;
            return this;
        }

        public UserInfoBuilder apiUser(boolean apiUser) {
            this.apiUser = apiUser;
            return this;
        }

        public UserInfoBuilder groupMap(Map<Integer, String> groupMap) {
            this.groupMap = groupMap;
            return this;
        }

        public UserInfo build() {
            return new UserInfo(this);
        }
    }
}
