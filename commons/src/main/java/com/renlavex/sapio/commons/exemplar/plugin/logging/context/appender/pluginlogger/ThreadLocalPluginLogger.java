package com.renlavex.sapio.commons.exemplar.plugin.logging.context.appender.pluginlogger;

import com.renlavex.api.plugin.PluginLogger;
import com.renlavex.sapio.commons.exemplar.plugin.logging.context.shared.AbstractThreadLocalValueManager;

import java.lang.ref.WeakReference;

/**
 * A class to manage push/pop of a PluginLogger within a thread manager.  This allows callers to set
 * the context at the top of a thread and allow it to be implicitly available down through the calling
 * stack.
 */
public final class ThreadLocalPluginLogger
    extends AbstractThreadLocalValueManager<PluginLogger, PluginLoggerHandleImpl>
{
  /**
   * Makes the logger current for this thread, and for threads it starts afterward; keep the
   * returned handle to pop it later.
   */
  public static PluginLoggerHandle pushPluginLogger( PluginLogger pluginLogger )
  {
    return INSTANCE.pushValue( pluginLogger );
  }

  /**
   * The handle must come from pushPluginLogger; any other PluginLoggerHandle implementation fails
   * the cast.
   */
  public static void popPluginLogger( PluginLoggerHandle handle )
  {
    INSTANCE.popValue( ( PluginLoggerHandleImpl ) handle );
  }

  static PluginLogger peekPluginLogger()
  {
    return INSTANCE.peekValue();
  }

  static PluginLoggerHandleImpl peekPluginLoggerHandle()
  {
    return INSTANCE.peekHandle();
  }

  private static final ThreadLocalPluginLogger INSTANCE = new ThreadLocalPluginLogger();

  private ThreadLocalPluginLogger()
  {
    // nothing to do
  }

  /**
   * Hook for the manager, so the stored handles have the type the appender peeks.
   */
  @Override
  protected PluginLoggerHandleImpl createHandle( WeakReference<? extends PluginLoggerHandleImpl> prevHandle,
      PluginLogger value )
  {
    return new PluginLoggerHandleImpl( prevHandle, value );
  }
}
