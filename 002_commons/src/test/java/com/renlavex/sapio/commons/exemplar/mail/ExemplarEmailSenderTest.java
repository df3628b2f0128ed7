package com.renlavex.sapio.commons.exemplar.mail;

import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.email.VeloxEmail;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.attachment.AttachmentData;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.SessionManagerMock;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.Test;

class ExemplarEmailSenderTest extends AbstractExemplarTester {

    @Test
    void hostMailFirst() throws Exception {
        RecordModel request = instMan.addNewRecord("Request");
        Email email = Email.builder().to("ann@lab.test").subject("Results").textBody("See attached.")
                .attachment("results.csv", "a,b\n1,2".getBytes(StandardCharsets.UTF_8)).parentRecord(request).build();
        context.getInstance(EmailSender.class).sendEmail(email, false);
        context.storeAndCommit("sent");
        for (VeloxEmail m : testMan.getTestNotificationmanager().getEmailsSent()) System.out.println(m.getTo() + " " + m.getSubject() + " " + m.getPlainTextBody() + " " + m.getAttachments().keySet());
        DataRecord rec = email.getEmailRecord().getDataRecord();
        System.out.println(rec.getFields(user));
        System.out.println(Arrays.toString(rec.getChildrenOfType("Attachment", user)));
    }

    @Test
    void smtpFallback() throws Exception {
        GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        try {
            DataTypeManager dtMan = dataMgmtServer.getDataTypeManager(user);
            dtMan.storeDataTypeDefinition(user, dtMan.createDataTypeDefinition(user, "ExemplarConfig"));
            DataRecord config = dataRecordManager.addDataRecord("ExemplarConfig", user);
            config.setFields(Map.of("SMTPServer", "127.0.0.1", "Port", (long) smtp.getSmtp().getPort(), "Email", "lims@lab.test", "AuthenticationRequired", false), user);
            dataRecordManager.storeAndCommit("config", null, user);
            ((SessionManagerMock) dataMgmtServer.getSessionManager()).setEmailConfigured(false);

            RecordModel request = instMan.addNewRecord("Request");
            Email email = Email.builder().to("ann@lab.test").subject("Results").textBody("See attached.")
                    .attachment("results.csv", "a,b\n1,2".getBytes(StandardCharsets.UTF_8)).parentRecord(request).build();
            context.getInstance(EmailSender.class).sendEmail(email, false);
            context.storeAndCommit("sent");
            for (MimeMessage m : smtp.getReceivedMessages()) System.out.println(Arrays.toString(m.getAllRecipients()) + " " + m.getFrom()[0] + " " + m.getSubject() + " " + ((MimeMultipart) m.getContent()).getCount());
            DataRecord rec = email.getEmailRecord().getDataRecord();
            System.out.println(rec.getFields(user));
            System.out.println(Arrays.toString(rec.getChildrenOfType("Attachment", user)));
        } finally {
            smtp.stop();
        }
    }
}
