/*
 * Base for on-save plugins that fixes the save context type and adds no members.
 */
package com.renlavex.sapio.commons.exemplar.plugin.veloxplugin;

import com.renlavex.api.plugin.invocation.OnSavePlugin;
import com.renlavex.api.plugin.invocation.context.OnSaveContext;

public abstract class DefaultOnSavePlugin extends ExemplarVeloxServerPlugin<OnSaveContext>
    implements  OnSavePlugin
{
}
