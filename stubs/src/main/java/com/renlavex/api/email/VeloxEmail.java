// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.email;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An e-mail handed to the host's EmailManager; holds what it was built with. */
public class VeloxEmail {
    private final List<String> to;
    private final String from;
    private final List<String> cc;
    private final List<String> bcc;
    private final String subject;
    private final String htmlBody;
    private final String plainTextBody;
    private final Map<String, byte[]> attachments;
    private final boolean useAppEmailSettings;

    private VeloxEmail(VeloxEmailBuilder b) {
        this.to = Collections.unmodifiableList(new ArrayList<>(b.to));
        this.from = b.from;
        this.cc = Collections.unmodifiableList(new ArrayList<>(b.cc));
        this.bcc = Collections.unmodifiableList(new ArrayList<>(b.bcc));
        this.subject = b.subject;
        this.htmlBody = b.htmlBody;
        this.plainTextBody = b.plainTextBody;
        this.attachments = Collections.unmodifiableMap(new LinkedHashMap<>(b.attachments));
        this.useAppEmailSettings = b.useAppEmailSettings;
    }

    public static VeloxEmailBuilder builder() {
        return new VeloxEmailBuilder();
    }

    public List<String> getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public List<String> getCc() {
        return cc;
    }

    public List<String> getBcc() {
        return bcc;
    }

    public String getSubject() {
        return subject;
    }

    public String getHtmlBody() {
        return htmlBody;
    }

    public String getPlainTextBody() {
        return plainTextBody;
    }

    /** Attachment name to content, in the order they were added. */
    public Map<String, byte[]> getAttachments() {
        return attachments;
    }

    public boolean isUseAppEmailSettings() {
        return useAppEmailSettings;
    }

    public static class VeloxEmailBuilder {
        private final List<String> to = new ArrayList<>();
        private String from;
        private final List<String> cc = new ArrayList<>();
        private final List<String> bcc = new ArrayList<>();
        private String subject;
        private String htmlBody;
        private String plainTextBody;
        private final Map<String, byte[]> attachments = new LinkedHashMap<>();
        private boolean useAppEmailSettings;

        public VeloxEmailBuilder to(Collection<String> addresses) {
            to.addAll(addresses);
            return this;
        }

        public VeloxEmailBuilder from(String address) {
            this.from = address;
            return this;
        }

        public VeloxEmailBuilder cc(Collection<String> addresses) {
            cc.addAll(addresses);
            return this;
        }

        public VeloxEmailBuilder bcc(Collection<String> addresses) {
            bcc.addAll(addresses);
            return this;
        }

        public VeloxEmailBuilder subject(String subject) {
            this.subject = subject;
            return this;
        }

        public VeloxEmailBuilder htmlBody(String htmlBody) {
            this.htmlBody = htmlBody;
            return this;
        }

        public VeloxEmailBuilder plainTextBody(String plainTextBody) {
            this.plainTextBody = plainTextBody;
            return this;
        }

        public VeloxEmailBuilder attachment(String name, byte[] content) {
            attachments.put(name, content);
            return this;
        }

        public VeloxEmailBuilder useAppEmailSettings(boolean useAppEmailSettings) {
            this.useAppEmailSettings = useAppEmailSettings;
            return this;
        }

        public VeloxEmail build() {
            return new VeloxEmail(this);
        }
    }
}
