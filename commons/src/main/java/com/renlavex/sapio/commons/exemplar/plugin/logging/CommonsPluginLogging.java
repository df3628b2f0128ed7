package com.renlavex.sapio.commons.exemplar.plugin.logging;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.ConfigurationFactory;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.slf4j.Log4jLogger;

/**
 * Entry point for plugin logging: hands out loggers bound to a log4j context that uses the
 * programmatic configuration from {@link FoundationsLog4jConfigurationFactory}.
 * <ul>
 * <li>Client callback appender for user notifications from plugin</li>
 * <li>Plugin logger appender for basic logging</li>
 * <li>Threadlocal appender infrastructure for making sure logging from different threads gets
 * the appropriate target attached</li>
 * </ul>
 */
public final class CommonsPluginLogging {

  private CommonsPluginLogging() {
  }

  public static Log4jLogger getSLF4JLogger(Class<?> clazz) {
    return getSLF4JLogger(clazz.getName());
  }

  public static Log4jLogger getSLF4JLogger(String name) {
    // Log4j wants the root logger with the name ""
    String key = "ROOT".equals(name) ? "" : name;
    LoggerContext ctx = getLoggerContext();
    // Only the log4j lookup uses "" for the root; the slf4j wrapper keeps the caller's name, so
    // "ROOT" is still reported as "ROOT".
    return new Log4jLogger(ctx.getLogger(key), name);
  }

  public static Logger getLogger(String name) {
    LoggerContext ctx = CommonsPluginLogging.getLoggerContext();
    return ctx.getLogger(name);
  }

  /**
   * Ensures that loggers use our configuration, installing it if the context doesn't use it yet.
   *
   * @return LoggerContext
   */
  public static LoggerContext getLoggerContext() {
    // Create / obtain context
    LoggerContext ctx = (LoggerContext) LogManager.getContext(true);
    // Only reconfigure, if we haven't already
    synchronized (CommonsPluginLogging.class) {
      // The configuration name shows whether ours is already active. A context started with any
      // other configuration is replaced. One already named CONFIG_NAME is left alone, so repeated
      // calls never restart it.
      if (!FoundationsLog4jConfigurationFactory.CONFIG_NAME.equals(ctx.getConfiguration().getName())) {
        // install our configuration factory and apply its configuration
        ConfigurationFactory configFactory = new FoundationsLog4jConfigurationFactory();
        // Registering the factory globally routes later configuration lookups through it as well,
        // not just this context.
        ConfigurationFactory.setConfigurationFactory(configFactory);
        ctx.start(configFactory.getConfiguration(ctx, ConfigurationSource.NULL_SOURCE));
        // Loggers created before the restart keep their old configuration until they are updated
        // here.
        ctx.updateLoggers();
      }
    }

    return ctx;
  }
}
