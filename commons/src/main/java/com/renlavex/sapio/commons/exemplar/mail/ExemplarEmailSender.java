/*
 * Sends an Email, with its recipients, subject, body and byte attachments, first through the
 * platform EmailManager, and falls back to a direct JavaMail SMTP send when any exception escapes
 * that attempt. The SMTP settings come from ExemplarConfig's mail server section. They are read
 * into this object's fields on the first fallback and reused afterwards. After a successful send
 * by either path, updateEmailRecord copies the send details and attachments onto the email's
 * record model. In async mode the fallback runs on a new thread.
 */
package com.renlavex.sapio.commons.exemplar.mail;

import com.renlavex.api.datarecord.AlreadyExists;
import com.renlavex.api.datarecord.IoError;
import com.renlavex.api.datarecord.NotFound;
import com.renlavex.api.email.EmailManager;
import com.renlavex.api.email.VeloxEmail;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.exemplar.config.ExemplarConfig;
import com.renlavex.sapio.commons.exemplar.config.ExemplarConfigDef;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.facet.LoggerFacet;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.exception.MailException;
import com.renlavex.sapio.commons.exemplar.recordmodel.attachment.AttachmentData;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Child;
import com.renlavex.sapio.commons.exemplar.recordmodel.relationship.Children;
import com.renlavex.sapio.commons.exemplar.recordmodel.util.RecordModelUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

// Chooses how to send the email at runtime. We first try the platform email manager, and only fall back on sending it ourselves if that fails.
class ExemplarEmailSender implements EmailSender, ExemplarConfigDef, LoggerFacet {
	private final ExemplarContext exemplarContext;
	/**
	 * SMTP settings for the fallback path, filled in by sendEmail the first time the platform send
	 * fails; until then only the defaults (port 25, all flags false) apply.
	 */
	private String smtpHost;
	private String systemEmail;
	private boolean auth = false;
	private String password;
	private int port = 25;
	private boolean ssl = false;
	private boolean tlsEnabled = false;
	private boolean tlsRequired = false;
	private ExemplarConfig exemplarConfig;
	/**
	 * Once true, sendEmail skips reloading the mail server settings, so config changes after the
	 * first fallback are not seen by this instance.
	 */
	private boolean hasLoadedEmailConfig = false;

	/**
	 * Fetches ExemplarConfig once; it may be null, which sendEmail checks before each use.
	 */
	@IgnoreAccessRestriction
	private ExemplarEmailSender(ExemplarContext exemplarContext) throws MailException {
		this.exemplarContext = exemplarContext;
		exemplarConfig = exemplarContext.getInstance(ExemplarConfig.class);
	}

	@Override
	public Logger getLogger() {
		return exemplarContext.getLogger();
	}

	@Override
	public void sendEmail(Email email, boolean async) {
		// Only returns when all three lists are blank, so an email with just a Cc or Bcc recipient
		// is still sent.
		if (IterableUtil.isBlank(email.getTo()) && IterableUtil.isBlank(email.getCc()) && IterableUtil.isBlank(email.getBcc())) {
			logInfo("Not sending email because there is no recipient email address to send to.");
			return;
		}
		User user = exemplarContext.getUser();
		boolean platformEmailerSuccessful = false;
		// Any exception in this block, including the null-config RuntimeException below or a
		// failed platform send, is caught and leads to the SMTP fallback.
		try {
			EmailManager mailMan = exemplarContext.getDataMgmtServer().getEmailManager(user);
			VeloxEmail.VeloxEmailBuilder veloxMailBuilder = VeloxEmail.builder();
			if (email.getTo() != null) {
				veloxMailBuilder = veloxMailBuilder.to(email.getTo());
			}
			if (email.getFrom() != null) {
				veloxMailBuilder = veloxMailBuilder.from(email.getFrom());
			}
			if (email.getCc() != null) {
				veloxMailBuilder = veloxMailBuilder.cc(email.getCc());
			}
			if (email.getBcc() != null) {
				veloxMailBuilder = veloxMailBuilder.bcc(email.getBcc());
			}
			if (email.getSubject() != null) {
				veloxMailBuilder = veloxMailBuilder.subject(email.getSubject());
			}
			// Only one body reaches the platform, with HTML taking precedence; the SMTP path in
			// getMessage adds both bodies when both are set.
			if (!StringUtils.isBlank(email.getHtmlBody())) {
				veloxMailBuilder.htmlBody(email.getHtmlBody());
			} else if (!StringUtils.isBlank(email.getTextBody())) {
				veloxMailBuilder.plainTextBody(email.getTextBody());
			}
			if (email.getAttachmentData() != null) {
				for (String attName : email.getAttachmentData().keySet()) {
					veloxMailBuilder.attachment(attName, email.getAttachmentData().get(attName));
				}
			}
			if (exemplarConfig == null) {
				throw new RuntimeException("Failed to obtain Sapio Configuration.");
			} else {
				// Follow the application level email settings if configured to
				Boolean emailUseAppSettings = (Boolean) exemplarConfig.getExemplarConfigFields().get("EmailUseAppSettings");
				if (emailUseAppSettings != null && emailUseAppSettings) {
					veloxMailBuilder.useAppEmailSettings(true);
				} else {
					veloxMailBuilder.useAppEmailSettings(false);
				}
			}
			VeloxEmail veloxEmail = veloxMailBuilder.build();
			mailMan.sendEmail(veloxEmail, user);
			platformEmailerSuccessful = true;
		} catch (Exception e) {
			logError("Error occured while attempting to send email via platform mail manager. Falling back to sapio config mail manager...");
		}
		// Errors while updating the record after a platform send are only logged, so they never
		// trigger a second send through SMTP.
		if (platformEmailerSuccessful) {
			try {
				updateEmailRecord(email);
			} catch (Exception e) {
				logError("Failed to update email record. However, the email was sent successfully by platform.", e);
			}
		} else {
			if (!hasLoadedEmailConfig) {
				if (exemplarConfig == null) {
					// Unlike the same check above, this exception is not caught and reaches the
					// caller.
					throw new RuntimeException("Failed to obtain Sapio Configuration.");
				} else if (!exemplarConfig.isMailServerSetUp()) {
					throw new RuntimeException("All fields in the configuration section Mail Server Information must be filled in.");
				}
				Map<String, Object> mailServerInfo = exemplarConfig.getMailServerInfo();
				smtpHost = (String) mailServerInfo.get("SMTPServer");
				systemEmail = (String) mailServerInfo.get("Email");
				// Without a Port entry the default 25 stays; any Number works, e.g. a Long 587
				// becomes port 587.
				if (mailServerInfo.get("Port") != null) {
					port = ((Number) mailServerInfo.get("Port")).intValue();
				}
				password = (String) mailServerInfo.get("SystemPassword");
				// Boolean.TRUE.equals treats a missing, null or non-Boolean value as false.
				auth = Boolean.TRUE.equals(mailServerInfo.get("AuthenticationRequired"));
				ssl = Boolean.TRUE.equals(mailServerInfo.get("SecureSocketLayer"));
				tlsEnabled = Boolean.TRUE.equals(mailServerInfo.get("TLSEnabled"));
				tlsRequired = Boolean.TRUE.equals(mailServerInfo.get("TLSRequired"));
				hasLoadedEmailConfig = true;
			}
			// The async thread reports failures only to the log; the caller returns immediately
			// and is never told whether the send worked.
			if (async) {
				new Thread(createRunnable(email)).start();
			} else {
				createRunnable(email).run();
			}
		}
	}

	private Session getSession() {
		// These are the JVM's system properties, so every value set here stays in place for later
		// calls and for other code in the process.
		Properties props = System.getProperties();
		if (tlsEnabled) {
			props.setProperty("mail.smtp.starttls.enable", Boolean.TRUE.toString());
		}
		if (tlsRequired) {
			props.setProperty("mail.smtp.starttls.required", Boolean.TRUE.toString());
		}
		// The property prefix must match the transport protocol chosen in createRunnable: "smtps"
		// when SSL is on, "smtp" otherwise.
		if (ssl) {
			props.setProperty("mail.smtps.host", smtpHost);
			props.setProperty("mail.smtps.auth", Boolean.toString(auth));
			props.setProperty("mail.smtps.port", Integer.toString(port));
		} else {
			props.setProperty("mail.smtp.host", smtpHost);
			props.setProperty("mail.smtp.auth", Boolean.toString(auth));
			props.setProperty("mail.smtp.port", Integer.toString(port));
		}
		// No Authenticator is given; when auth is on, the credentials are passed to
		// transport.connect instead.
		Session session = Session.getInstance(props, null);
		session.setDebug(false);
		return session;
	}

	/**
	 * Builds a multipart message: attachment parts come first, then a plain-text part and an HTML
	 * part, each added only if non-blank. The sender falls back to the configured system address,
	 * and a blank subject becomes "UNDEFINED".
	 */
	public Message getMessage(Email email, Session session) throws AddressException, MessagingException, IOException {
		Message message = new MimeMessage(session);
		if (!StringUtils.isBlank(email.getFrom())) {
			message.setFrom(new InternetAddress(email.getFrom()));
		} else {
			message.setFrom(new InternetAddress(systemEmail));
		}
		if (!IterableUtil.isBlank(email.getTo())) {
			message.setRecipients(Message.RecipientType.TO, getInternetAddress(email.getTo()));
		}
		if (!IterableUtil.isBlank(email.getCc())) {
			message.setRecipients(Message.RecipientType.CC, getInternetAddress(email.getCc()));
		}
		if (!IterableUtil.isBlank(email.getBcc())) {
			message.setRecipients(Message.RecipientType.BCC, getInternetAddress(email.getBcc()));
		}
		message.setSubject((StringUtils.isNotBlank(email.getSubject())) ? email.getSubject() : "UNDEFINED");
		message.setHeader("X-Mailer", "msgsend");
		Map<String, byte[]> attachmentData = email.getAttachmentData();
		MimeMultipart mp = new MimeMultipart();
		if (attachmentData != null && !attachmentData.isEmpty()) {
			for (Map.Entry<String, byte[]> attachmentEntry: attachmentData.entrySet()) {
				String attachmentName = attachmentEntry.getKey();
				byte[] attachment = attachmentEntry.getValue();
				// A null byte array produces no part, so a name mapped to null is silently left
				// out of the message.
				if (attachment == null) {
					continue;
				}
				MimeBodyPart attachmentBodyPart = new MimeBodyPart();
				BufferedDataSource buffDataSource = new BufferedDataSource(attachment, attachmentName);
				attachmentBodyPart.setDataHandler(new DataHandler(buffDataSource));
				attachmentBodyPart.setFileName(buffDataSource.getName());
				mp.addBodyPart(attachmentBodyPart);
			}	
		}
		if (StringUtils.isNotBlank(email.getTextBody())) {
			MimeBodyPart textPart = new MimeBodyPart();
			textPart.setContent(email.getTextBody(), "text/plain; charset=utf-8");
			mp.addBodyPart(textPart);
		}
		if (StringUtils.isNotBlank(email.getHtmlBody())) {
			MimeBodyPart htmlPart = new MimeBodyPart();
			htmlPart.setContent(email.getHtmlBody(), "text/html; charset=utf-8");
			mp.addBodyPart(htmlPart);
		}
		message.setContent(mp);
		return message;
	}

	/**
	 * Does nothing when the email has no record. The body stored prefers text over HTML, the
	 * opposite of the platform send, and StringUtils.join yields null for a null recipient list.
	 */
	private void updateEmailRecord(Email email) throws MessagingException, IOException, IoError, NotFound, ServerException, AlreadyExists {
		RecordModel emailRecord = email.getEmailRecord();
		if (emailRecord == null) {
			return;
		}
		emailRecord.setField("SentDate", System.currentTimeMillis());
		emailRecord.setField("AddressedTo", StringUtils.join(email.getTo(), ","));
		emailRecord.setField("SentFrom", email.getFrom());
		emailRecord.setField("CarbonCopy", StringUtils.join(email.getCc(), ","));
		emailRecord.setField("BlindCarbonCopy", StringUtils.join(email.getBcc(), ","));
		emailRecord.setField("Subject", email.getSubject());
		emailRecord.setField("Body", StringUtils.isNotBlank(email.getTextBody()) ? email.getTextBody() : (StringUtils.isNotBlank(email.getHtmlBody()) ? email.getHtmlBody() : null));
		// Names of attachments that already exist as records, so that the loop below does not
		// create duplicates. For example, with record FilePaths {"a.pdf"} and data keys {"a.pdf",
		// "b.csv"}, only a "b.csv" Attachment child is created.
		Set<String> existingEmailNames = Collections.<String>emptySet();
		if (email.getAttachmentRecords() != null && !email.getAttachmentRecords().isEmpty()) {
			// Links the existing attachment records as children of the email record.
			emailRecord.add(Children.refs(email.getAttachmentRecords()));
			existingEmailNames = new HashSet<>(RecordModelUtil.getValueList(email.getAttachmentRecords(), "FilePath"));
		}
		if (email.getAttachmentData() != null) {
			Map<String, byte[]> attachmentData = email.getAttachmentData();
			for (Map.Entry<String, byte[]> attachmentEntry : attachmentData.entrySet()) {
				if (existingEmailNames.contains(attachmentEntry.getKey())) {
					continue;
				}
				// Each remaining data entry becomes a new Attachment child holding its name in
				// FilePath and its bytes as attachment data.
				RecordModel attachment = emailRecord.add(Child.create("Attachment"));
				attachment.setField("FilePath", attachmentEntry.getKey());
				attachment.set(AttachmentData.bytes(attachmentEntry.getValue()));
			}
		}
	}

	/**
	 * Invalid addresses are skipped rather than failing the message. For example, three addresses
	 * with one invalid give an array of two, and if every address is invalid the array is empty.
	 */
	private InternetAddress[] getInternetAddress(Collection<String> emails) throws AddressException {
		InternetAddress[] addresses = new InternetAddress[emails.size()];
		int indx = 0;
		for (String email : emails) {
			try {
				addresses[indx] = new InternetAddress(email);
				indx++;
			} catch (AddressException ae) {
				System.out.println("Email address error: " + email);
			}
		}
		// Drop the slots left empty by invalid addresses
		return Arrays.copyOf(addresses, indx);
	}

	/**
	 * Serves an attachment's bytes from memory with a fixed octet-stream type. getOutputStream
	 * returns a fresh stream prefilled with the bytes, so writing to it never changes data.
	 */
	private class BufferedDataSource implements DataSource {
		private byte[] data;
		private String name;

		public BufferedDataSource(byte[] data, String name) {
			this.data = data;
			this.name = name;
		}

		@Override
		public String getContentType() {
			return "application/octet-stream";
		}

		@Override
		public InputStream getInputStream() throws IOException {
			return new ByteArrayInputStream(data);
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public OutputStream getOutputStream() throws IOException {
			OutputStream out = new ByteArrayOutputStream();
			out.write(data);
			return out;
		}
	}

	/**
	 * Performs the SMTP send using the fields loaded by sendEmail, so it must run after that load.
	 * It sets the thread's context class loader to this class's loader, so JavaMail finds its
	 * providers there, and restores the old loader in finally.
	 */
	public Runnable createRunnable(Email email) {
		return new Runnable() {
			@Override
			public void run() {
				ClassLoader oldClassLoader = Thread.currentThread().getContextClassLoader();
				try {
					Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
					// This MailException is caught by the Throwable handler below and only logged.
					if (auth && StringUtils.isBlank(password)) {
						throw new MailException("Authentication is required to send an email! Missing a password.");
					}
					Session session = getSession();
					Message message = getMessage(email, session);
					message.setSentDate(new Date());
					Transport transport;
					if (Boolean.TRUE.equals(ssl)) {
						transport = session.getTransport("smtps");
					} else {
						transport = session.getTransport("smtp");
					}
					// The transport is closed even when connect or sendMessage fails.
					try {
						if (auth) {
							transport.connect(smtpHost, port, systemEmail, password);
						} else {
							transport.connect(smtpHost, port, null, null);
						}
						// getAllRecipients returns the To, Cc and Bcc addresses together, so every
						// list is delivered in one call.
						transport.sendMessage(message, message.getAllRecipients());
					} finally {
						transport.close();
					}
					// Runs only after a successful send; if it fails, the error is logged under
					// the same "Failed to send" message even though the email went out.
					updateEmailRecord(email);
				} catch (Throwable e) {
					logError("Failed to send an email.", e);
				} finally {
					Thread.currentThread().setContextClassLoader(oldClassLoader);
				}
			}
		};
	}
}
