/*
 * Base for action menu plugins on ExemplarVeloxServerPlugin; each subclass must supply
 * getSectionNamePath as a list of section names.
 */
package com.renlavex.sapio.commons.exemplar.plugin.veloxplugin;

import com.renlavex.api.plugin.invocation.ActionMenuPlugin;
import com.renlavex.api.plugin.invocation.context.ActionMenuContext;

import java.util.List;

public abstract class DefaultActionMenuPlugin
    extends ExemplarVeloxServerPlugin<ActionMenuContext> implements ActionMenuPlugin
{

  public abstract List<String> getSectionNamePath();
}
