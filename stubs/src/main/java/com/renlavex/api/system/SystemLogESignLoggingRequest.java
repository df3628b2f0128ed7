// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.system;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.user.ESignAuthentication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/** What to write for one e-signature: the authentication, comment and what was signed. */
public class SystemLogESignLoggingRequest {
    private final ESignAuthentication eSignAuthentication;
    private final String userComment;
    private final NotebookExperiment notebookExperiment;
    private final ExperimentEntry experimentEntry;
    private final Collection<DataRecord> dataRecordsToESign;

    private SystemLogESignLoggingRequest(Builder b) {
        this.eSignAuthentication = b.eSignAuthentication;
        this.userComment = b.userComment;
        this.notebookExperiment = b.notebookExperiment;
        this.experimentEntry = b.experimentEntry;
        this.dataRecordsToESign = b.dataRecordsToESign == null ? null
                : Collections.unmodifiableList(new ArrayList<>(b.dataRecordsToESign));
    }

    public static Builder builder() {
        return new Builder();
    }

    public ESignAuthentication getESignAuthentication() {
        return eSignAuthentication;
    }

    public String getUserComment() {
        return userComment;
    }

    public NotebookExperiment getNotebookExperiment() {
        return notebookExperiment;
    }

    public ExperimentEntry getExperimentEntry() {
        return experimentEntry;
    }

    /** Records signed outside a notebook experiment; null when none were given. */
    public Collection<DataRecord> getDataRecordsToESign() {
        return dataRecordsToESign;
    }

    public static class Builder {
        private ESignAuthentication eSignAuthentication;
        private String userComment;
        private NotebookExperiment notebookExperiment;
        private ExperimentEntry experimentEntry;
        private Collection<DataRecord> dataRecordsToESign;

        public Builder eSignAuthentication(ESignAuthentication eSignAuthentication) {
            this.eSignAuthentication = eSignAuthentication;
            return this;
        }

        public Builder userComment(String userComment) {
            this.userComment = userComment;
            return this;
        }

        public Builder notebookExperiment(NotebookExperiment notebookExperiment) {
            this.notebookExperiment = notebookExperiment;
            return this;
        }

        public Builder experimentEntry(ExperimentEntry experimentEntry) {
            this.experimentEntry = experimentEntry;
            return this;
        }

        public Builder dataRecordsToESign(Collection<DataRecord> dataRecordsToESign) {
            this.dataRecordsToESign = dataRecordsToESign;
            return this;
        }

        public SystemLogESignLoggingRequest build() {
            return new SystemLogESignLoggingRequest(this);
        }
    }
}
