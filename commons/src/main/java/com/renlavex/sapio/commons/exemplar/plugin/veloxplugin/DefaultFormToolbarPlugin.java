/*
 * Base for form toolbar plugins that binds the form toolbar context and leaves the click handling
 * abstract.
 */
package com.renlavex.sapio.commons.exemplar.plugin.veloxplugin;

import com.renlavex.api.plugin.invocation.FormToolbarPlugin;
import com.renlavex.api.plugin.invocation.context.FormToolbarContext;
import com.renlavex.api.plugin.invocation.context.OnFormToolbarContext;

public abstract class DefaultFormToolbarPlugin extends ExemplarVeloxServerPlugin<FormToolbarContext>
    implements  FormToolbarPlugin{
    
    /**
     * Subclasses handle the form toolbar click here and may throw any Throwable.
     */
    public abstract boolean onFormToolbar(OnFormToolbarContext ctx) throws Throwable;
}
