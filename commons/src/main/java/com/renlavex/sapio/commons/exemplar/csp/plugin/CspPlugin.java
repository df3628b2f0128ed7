/*
 * Deprecated plugin interface whose default method fills in the active protocol and step of an
 * ExemplarContext from a stored CSP protocol when none is active.
 */
package com.renlavex.sapio.commons.exemplar.csp.plugin;

import com.renlavex.sapio.commons.collection.iterable.IterableUtil;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.csp.plugin.procedural.CspProtocolImpl;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Step;

import java.util.Optional;

@Deprecated
public interface CspPlugin {
	
	/**
	 * Does nothing if a protocol is already active or no CSP protocol is stored. The first step
	 * becomes the active step, and any error while reading steps is swallowed, leaving the
	 * protocol active without a step.
	 */
	default void setActiveContextForCsp(ExemplarContext exemplarContext) {
		if (exemplarContext.get(Protocol.ACTIVE_PROTOCOL) == null) {
			Protocol cspProtocol = exemplarContext.get(CspProtocolImpl.CSP_PROTOCOL);
			
			if (cspProtocol != null) {
				exemplarContext.setContextProperty(Protocol.ACTIVE_PROTOCOL.getKey(), Optional.of(cspProtocol));
				
				try {
					Step cspStep = IterableUtil.getFirstOrNull(cspProtocol.getStepList());
					
					if (cspStep != null) {
						exemplarContext.setContextProperty(Step.ACTIVE_STEP.getKey(), Optional.of(cspStep));
					}
				} catch (Throwable t) {
					// do nothing
				}
			}
		}
	}

}
