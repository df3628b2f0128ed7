/*
 * Tests EmailSender on both sending paths and on the no-recipient case. When the host reports
 * email as configured, the host's notification manager sends the message. When it does not, the
 * sender reads host, port and sender address from an ExemplarConfig record and delivers over SMTP
 * to a local GreenMail server. Both sends also produce an Email record with one Attachment child,
 * and assertEmailRecordStored checks those after storing and committing. An email with no
 * recipients is neither sent nor written to its record.
 */
package com.renlavex.sapio.commons.exemplar.mail;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.email.VeloxEmail;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.SessionManagerMock;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.Test;

class ExemplarEmailSenderTest extends AbstractExemplarTester {

    /**
     * Attachment content is compared byte for byte on both paths.
     */
    private static final byte[] CSV = "id,ph,7.2".getBytes(StandardCharsets.UTF_8);

    /**
     * The Request model passed as parent record comes from the test's instance manager.
     */
    private Email resultsEmail(RecordModel request) {
        return Email.builder().to("ann@lab.test").subject("Results").textBody("See attached.")
                .attachment("results.csv", CSV).parentRecord(request).build();
    }

    /** Stores and commits, then reads the Email record and its Attachment child back from the host. */
    private void assertEmailRecordStored(Email email) throws Exception {
        // Model changes are stored first and then committed; the Email record is only queryable
        // afterwards.
        recMan.storeChanges();
        context.storeAndCommit("mail sent");
        // Field names on the stored record: AddressedTo, Subject and Body, with the attachment's
        // name in FilePath.
        DataRecord stored = dataRecordManager.querySystemForRecord(email.getEmailRecord().getRecordId(), "Email", user);
        assertEquals("ann@lab.test", stored.getDataField("AddressedTo", user));
        assertEquals("Results", stored.getDataField("Subject", user));
        assertEquals("See attached.", stored.getDataField("Body", user));
        DataRecord[] attachments = stored.getChildrenOfType("Attachment", user);
        assertEquals(1, attachments.length);
        assertEquals("results.csv", attachments[0].getDataField("FilePath", user));
        assertArrayEquals(CSV, attachments[0].openAttachmentDataInputStream(user).readAllBytes());
    }

    @Test
    void theHostSendsTheMailAndTheEmailRecordIsKept() throws Exception {
        Email email = resultsEmail(instMan.addNewRecord("Request"));

        context.getInstance(EmailSender.class).sendEmail(email);

        // The test notification manager records each email it sends; this test expects the first
        // one to be the results mail.
        VeloxEmail sent = testMan.getTestNotificationmanager().getEmailsSent().get(0);
        assertEquals(List.of("ann@lab.test"), sent.getTo());
        assertEquals("See attached.", sent.getPlainTextBody());
        assertArrayEquals(CSV, sent.getAttachments().get("results.csv"));
        assertEmailRecordStored(email);
    }

    @Test
    void withoutHostMailTheConfiguredSmtpServerSendsIt() throws Exception {
        GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        // The server starts before the config record is written, because its actual SMTP port is
        // read from it below.
        smtp.start();
        try {
            // A minimal ExemplarConfig type with only the fields this path reads.
            DataTypeDefinition configType = dataMgmtServer.getDataTypeManager(user).createDataTypeDefinition(user, "ExemplarConfig");
            for (String name : List.of("SMTPServer", "Email")) {
                configType.setVeloxFieldDefinition(VeloxFieldDefinition.stringFieldBuilder().dataFieldName(name).maxLength(200).build(), user);
            }
            configType.setVeloxFieldDefinition(VeloxFieldDefinition.booleanFieldBuilder().dataFieldName("AuthenticationRequired").build(), user);
            configType.setVeloxFieldDefinition(VeloxFieldDefinition.integerFieldBuilder().dataFieldName("Port").minValue(0).maxValue(65535).build(), user);
            dataMgmtServer.getDataTypeManager(user).storeDataTypeDefinition(user, configType);
            DataRecord config = dataRecordManager.addDataRecord("ExemplarConfig", user);
            // Host and port point at the local GreenMail server, Email is the sender address, and
            // AuthenticationRequired is false so no login is expected.
            config.setFields(new HashMap<>(Map.of("SMTPServer", "127.0.0.1", "Port", smtp.getSmtp().getPort(), "Email", "lims@lab.test",
                    "AuthenticationRequired", false)), user);
            // Committed so the sender can query it; host email is then switched off, which leaves
            // this record as the route for sending.
            dataRecordManager.storeAndCommit("mail server", null, user);
            ((SessionManagerMock) dataMgmtServer.getSessionManager()).setEmailConfigured(false);
            Email email = resultsEmail(instMan.addNewRecord("Request"));

            context.getInstance(EmailSender.class).sendEmail(email, false);

            // Nothing went through the host's notification manager.
            assertTrue(testMan.getTestNotificationmanager().getEmailsSent().isEmpty());
            MimeMessage received = smtp.getReceivedMessages()[0];
            assertEquals("ann@lab.test", received.getAllRecipients()[0].toString());
            // The From address comes from the config record's Email field.
            assertEquals("lims@lab.test", received.getFrom()[0].toString());
            assertEquals("Results", received.getSubject());
            // The attachment is expected as the first part of the multipart body.
            BodyPart attachment = ((MimeMultipart) received.getContent()).getBodyPart(0);
            assertEquals("results.csv", attachment.getFileName());
            assertArrayEquals(CSV, attachment.getInputStream().readAllBytes());
            assertEmailRecordStored(email);
        } finally {
            // Stopped in finally so the server is released even when an assertion fails.
            smtp.stop();
        }
    }

    @Test
    void anEmailWithoutRecipientsIsNotSent() throws Exception {
        RecordModel emailRecord = instMan.addNewRecord("Email");
        // The Email record model is given directly, with a null To and an empty CC list.
        Email email = Email.builder().to((String) null).cc(List.of()).subject("Results").emailRecord(emailRecord).build();

        context.getInstance(EmailSender.class).sendEmail(email, false);

        assertTrue(testMan.getTestNotificationmanager().getEmailsSent().isEmpty());
        // Subject was not written, so the record was left as created.
        assertNull(emailRecord.getField("Subject"));
    }
}
