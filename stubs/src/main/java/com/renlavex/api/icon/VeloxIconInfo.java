// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.icon;

import java.util.Collection;
import java.util.Date;

/**
 * Descriptive data of a stored icon, without its bytes.
 */
public class VeloxIconInfo {

    private final String id;
    private final String format;
    private final Collection<String> tags;
    private final Date dateCreated;
    private final String createdBy;

    private VeloxIconInfo(Builder builder) {
        this.id = builder.id;
        this.format = builder.format;
        this.tags = builder.tags;
        this.dateCreated = builder.dateCreated;
        this.createdBy = builder.createdBy;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    public String getFormat() {
        return format;
    }

    public Collection<String> getTags() {
        return tags;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public static class Builder {
        private String id;
        private String format;
        private Collection<String> tags;
        private Date dateCreated;
        private String createdBy;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder format(String format) {
            this.format = format;
            return this;
        }

        public Builder tags(Collection<String> tags) {
            this.tags = tags;
            return this;
        }

        public Builder dateCreated(Date dateCreated) {
            this.dateCreated = dateCreated;
            return this;
        }

        public Builder createdBy(String createdBy) {
            this.createdBy = createdBy;
            return this;
        }

        public VeloxIconInfo build() {
            return new VeloxIconInfo(this);
        }
    }
}
