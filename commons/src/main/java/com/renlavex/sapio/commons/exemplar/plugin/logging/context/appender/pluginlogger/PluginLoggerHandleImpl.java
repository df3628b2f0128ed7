package com.renlavex.sapio.commons.exemplar.plugin.logging.context.appender.pluginlogger;

import com.renlavex.api.plugin.PluginLogger;
import com.renlavex.sapio.commons.exemplar.plugin.logging.context.shared.AbstractThreadLocalValueHandle;

import java.lang.ref.WeakReference;

/**
 * Simple class to maintain the internal logger and the previous logger (to unwind it)
 */
final class PluginLoggerHandleImpl
    extends AbstractThreadLocalValueHandle<PluginLogger, PluginLoggerHandleImpl>
    implements PluginLoggerHandle
{
  /**
   * ThreadLocalPluginLogger.createHandle builds these; the previous handle is held weakly, so a
   * handle does not keep its ancestors alive.
   */
  public PluginLoggerHandleImpl( WeakReference<? extends PluginLoggerHandleImpl> prevHandle, PluginLogger value )
  {
    super( prevHandle, value );
  }
}
