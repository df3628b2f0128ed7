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
        recMan.storeChanges();
        context.storeAndCommit("sent");
        for (VeloxEmail m : testMan.getTestNotificationmanager().getEmailsSent()) System.out.println(m.getTo() + " " + m.getSubject() + " " + m.getPlainTextBody() + " " + m.getAttachments().keySet());
        System.out.println(email.getEmailRecord().isNew() + " " + email.getEmailRecord().getRecordId() + " " + email.getEmailRecord().getFields() + " " + dataRecordManager.queryDataRecords("Email", null, user));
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
            com.renlavex.api.datatype.DataTypeDefinition type = dtMan.createDataTypeDefinition(user, "ExemplarConfig");
            for (String text : java.util.List.of("SMTPServer", "Email")) {
              type.setVeloxFieldDefinition(com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition.stringFieldBuilder().dataFieldName(text).maxLength(4000).build(), user);
            }
            type.setVeloxFieldDefinition(com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition.booleanFieldBuilder().dataFieldName("AuthenticationRequired").build(), user);
            type.setVeloxFieldDefinition(com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition.integerFieldBuilder().dataFieldName("Port").minValue(0).maxValue(65535).build(), user);
            dtMan.storeDataTypeDefinition(user, type);
            DataRecord config = dataRecordManager.addDataRecord("ExemplarConfig", user);
            config.setFields(new java.util.HashMap<>(Map.of("SMTPServer", "127.0.0.1", "Port", smtp.getSmtp().getPort(), "Email", "lims@lab.test", "AuthenticationRequired", false)), user);
            dataRecordManager.storeAndCommit("config", null, user);
            ((SessionManagerMock) dataMgmtServer.getSessionManager()).setEmailConfigured(false);

            RecordModel request = instMan.addNewRecord("Request");
            Email email = Email.builder().to("ann@lab.test").subject("Results").textBody("See attached.")
                    .attachment("results.csv", "a,b\n1,2".getBytes(StandardCharsets.UTF_8)).parentRecord(request).build();
            context.getInstance(EmailSender.class).sendEmail(email, false);
            recMan.storeChanges();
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
