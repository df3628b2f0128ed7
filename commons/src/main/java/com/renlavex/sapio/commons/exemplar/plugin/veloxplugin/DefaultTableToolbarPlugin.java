package com.renlavex.sapio.commons.exemplar.plugin.veloxplugin;

import com.renlavex.api.plugin.invocation.TableToolbarPlugin;
import com.renlavex.api.plugin.invocation.context.OnTableToolbarContext;
import com.renlavex.api.plugin.invocation.context.TableToolbarContext;

/**
 * Base for table toolbar plugins, producing a plain PluginResult.
 */
public abstract class DefaultTableToolbarPlugin extends ExemplarVeloxServerPlugin<TableToolbarContext>
    implements  TableToolbarPlugin
{
    /**
     * Subclasses implement the toolbar action; it may throw any Throwable.
     */
    public abstract boolean onTableToolbar(OnTableToolbarContext ctx) throws Throwable;
}
