/*
 * Names the fields read from the ExemplarConfig record, mainly mail server settings and
 * notification lists.
 */
package com.renlavex.sapio.commons.exemplar.config;

public interface ExemplarConfigDef {

	/**
	 * Interface constants are implicitly public static final, so ExemplarConfigImpl, which
	 * implements this interface, uses them unqualified.
	 */
	final String MAIN_DATA_TYPE = "MainDataTypeSelectionList";
	final String DELIMITER = "Delimiter";
	final String SERVER_SMTP = "SMTPServer";
	final String SMTP_USERNAME = "SmtpUsername";
	final String SERVER_EMAIL = "Email";
	final String SERVER_AUTHENTICATION_REQUIRED = "AuthenticationRequired";
	final String SERVER_SYSTEM_PASSWORD = "SystemPassword";
	final String SERVER_SSL = "SecureSocketLayer";
	final String SERVER_PORT = "Port";
	final String TLS_ENABLED = "TLSEnabled";
	final String TLS_REQUIRED = "TLSRequired";
	/**
	 * Holds comma-separated user names, unlike SAMPLE_EMAILS, which holds one address per line.
	 */
	final String SAMPLE_USERS = "SampleReceivingUserMenu";
	final String SAMPLE_EMAILS = "SampleReceivingEmails";
	final String CUSTOM_STATUS = "CustomReceiveStatus";

	public final static String TUBE_RACK_STORAGE_TYPE = "TubeRackStorageType";

}
