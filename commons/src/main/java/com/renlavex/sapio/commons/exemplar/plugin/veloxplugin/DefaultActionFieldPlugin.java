/*
 * Base for action data field plugins; it redeclares shouldRun as abstract, so every subclass must
 * decide whether it runs.
 */
package com.renlavex.sapio.commons.exemplar.plugin.veloxplugin;

import com.renlavex.api.plugin.invocation.ActionDataFieldPlugin;
import com.renlavex.api.plugin.invocation.context.ActionDataFieldContext;

public abstract class DefaultActionFieldPlugin
    extends ExemplarVeloxServerPlugin<ActionDataFieldContext> implements ActionDataFieldPlugin
{

  @Override
  protected abstract boolean shouldRun( ActionDataFieldContext ctx );
}
