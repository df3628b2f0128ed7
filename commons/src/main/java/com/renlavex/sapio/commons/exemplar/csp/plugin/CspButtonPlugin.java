/*
 * Deprecated CspPlugin that adds a display check taking protocol, step and data field names.
 */
package com.renlavex.sapio.commons.exemplar.csp.plugin;

@Deprecated
public interface CspButtonPlugin extends CspPlugin {

	boolean shouldDisplay(String protocolName, String stepName, String dataFieldName);

}
