package com.renlavex.sapio.commons.exemplar.plugin.veloxplugin;

import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.plugin.invocation.ConfigurationPlugin;
import com.renlavex.api.plugin.invocation.context.ConfigurationContext;

/**
 * This is the abstract extension point for a configuration plugin.
 * By default run() just returns a successful result.
 */
public abstract class DefaultConfigurationPlugin
    extends ExemplarVeloxServerPlugin<ConfigurationContext> implements ConfigurationPlugin
{
  /**
   * Default result reports success and continues; override to do the configuration work. It
   * bypasses newPluginResult, so queued messages are not returned.
   */
  @Override
  protected PluginResult run( ConfigurationContext ctx ) throws Throwable
  {
    return new PluginResult( true );
  }
}
