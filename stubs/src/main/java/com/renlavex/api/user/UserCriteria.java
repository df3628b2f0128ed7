// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.user;

/** Details for creating a user account. */
public class UserCriteria {
    private final String username;
    private final String firstName;
    private final String lastName;
    private final String emailAddress;
    private final String password;

    private UserCriteria(UserCriteriaBuilder b) {
        this.username = b.username;
        this.firstName = b.firstName;
        this.lastName = b.lastName;
        this.emailAddress = b.emailAddress;
        this.password = b.password;
    }

    public static UserCriteriaBuilder builder() {
        return new UserCriteriaBuilder();
    }

    public String getUsername() {
        return username;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getPassword() {
        return password;
    }

    public static class UserCriteriaBuilder {
        private String username;
        private String firstName;
        private String lastName;
        private String emailAddress;
        private String password;

        public UserCriteriaBuilder username(String username) {
            this.username = username;
            return this;
        }

        public UserCriteriaBuilder firstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public UserCriteriaBuilder lastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public UserCriteriaBuilder emailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        public UserCriteriaBuilder password(String password) {
            this.password = password;
            return this;
        }

        public UserCriteria build() {
            return new UserCriteria(this);
        }
    }
}
