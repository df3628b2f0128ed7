// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.rulesengine;

/** An on-save view of a rule context; it holds the rule context it was made from. */
public class VeloxOnSaveRuleContext {

    private final VeloxRuleContext veloxRuleContext;

    public VeloxOnSaveRuleContext(VeloxRuleContext veloxRuleContext) {
        this.veloxRuleContext = veloxRuleContext;
    }

    public VeloxRuleContext getVeloxRuleContext() {
        return veloxRuleContext;
    }
}
