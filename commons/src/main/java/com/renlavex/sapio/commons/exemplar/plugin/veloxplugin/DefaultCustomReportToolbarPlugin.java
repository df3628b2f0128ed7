/*
 * Base for report toolbar plugins: ties the shared plugin base to the report toolbar context and
 * leaves the click handling to subclasses.
 */
package com.renlavex.sapio.commons.exemplar.plugin.veloxplugin;

import com.renlavex.api.plugin.invocation.ReportToolbarPlugin;
import com.renlavex.api.plugin.invocation.context.OnReportToolbarContext;
import com.renlavex.api.plugin.invocation.context.ReportToolbarContext;

public abstract class DefaultCustomReportToolbarPlugin extends ExemplarVeloxServerPlugin<ReportToolbarContext>
    implements ReportToolbarPlugin {
    
    /**
     * Subclasses handle the toolbar click here and may throw any Throwable.
     */
    public abstract boolean onReportToolbar(OnReportToolbarContext ctx) throws Throwable;
}
