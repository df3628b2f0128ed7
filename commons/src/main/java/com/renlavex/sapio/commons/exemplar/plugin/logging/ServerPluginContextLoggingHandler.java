/*
 * Invocation handler for a dynamic proxy of ServerPluginContext. Its getPluginLogger returns a
 * substitute PluginLogger, and every other call is passed through to the backing context.
 */
package com.renlavex.sapio.commons.exemplar.plugin.logging;

import com.google.common.base.Throwables;
import com.renlavex.api.plugin.PluginLogger;
import com.renlavex.api.plugin.ServerPluginContext;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Compatibility layer for slf4j client, overriding getPluginLogger()
 */
public class ServerPluginContextLoggingHandler implements InvocationHandler {
  private static final Method getPluginLoggerMethod;

  static {
    try {
      // Looked up once; if the lookup fails, the error surfaces as an unchecked error during class
      // initialization.
      getPluginLoggerMethod = ServerPluginContext.class.getMethod("getPluginLogger");
    } catch (NoSuchMethodException | SecurityException t) {
      throw Throwables.propagate(t);
    }
  }

  private final ServerPluginContext backingContext;
  private final PluginLogger newPluginLogger;

  public ServerPluginContextLoggingHandler(ServerPluginContext backingContext,
      PluginLogger newPluginLogger) {
    this.backingContext = backingContext;
    this.newPluginLogger = newPluginLogger;
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    // Override getPluginLogger
    if (args == null || args.length == 0) {
      // Only the no-argument getPluginLogger call is intercepted; null or empty args are checked
      // first, then the reflective Method is compared by equality.
      if (getPluginLoggerMethod.equals(method)) {
        return newPluginLogger;
      }
    }
    try {
      return method.invoke(backingContext, args);
    } catch (InvocationTargetException e) {
      // Unwraps the reflective wrapper so callers see the backing context's own exception.
      throw e.getCause();
    }
  }
}
