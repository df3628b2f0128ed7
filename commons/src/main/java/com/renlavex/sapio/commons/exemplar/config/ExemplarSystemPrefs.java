package com.renlavex.sapio.commons.exemplar.config;

/**
 * This interface provides the "well-known" preference keys needed by Exemplar
 */
public interface ExemplarSystemPrefs {

	/**
	 * The Velox "Item" name to use for Exemplar System Prefs
	 */
	final public static String PREF_ITEM = "_SAPIO";

	/**
	 * The Velox "Key" to use for preference that identifies if Role/Assignment emails will be sent
	 **/
	final public static String ASSIGN_ROLE_NOTIFICATION__KEY = "SEND_ROLE_ASSIGNMENT_EMAILS";

}
