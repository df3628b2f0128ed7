/*
 * Builds, in code, the log4j configuration that CommonsPluginLogging installs and later recognizes
 * by its name. Each build creates a fresh configuration with two appenders, pluginLogger and
 * clientCallback, whose types are found by scanning the packages of the thread-local appenders.
 * Both appenders reject events marked FLOW. The root logger and log4j's own logger send events to
 * both. The factory reports no file types and is always active, so it answers whenever log4j asks,
 * without a configuration file.
 */
package com.renlavex.sapio.commons.exemplar.plugin.logging;

import com.renlavex.sapio.commons.exemplar.plugin.logging.context.appender.clientcallback.ThreadLocalClientCallbackAppender;
import com.renlavex.sapio.commons.exemplar.plugin.logging.context.appender.pluginlogger.ThreadLocalPluginLoggerAppender;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.ConfigurationFactory;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.log4j.core.config.builder.api.AppenderComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilderFactory;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;

import java.net.URI;

/**
 * Builds the plugin logging configuration programmatically, routing all loggers to the
 * thread-local plugin logger and client callback appenders.
 *
 * @see CommonsPluginLogging#getLoggerContext()
 */
public class FoundationsLog4jConfigurationFactory extends ConfigurationFactory {
  /**
   * Compared against the running configuration's name to decide whether to install this one; it is
   * also set on every built configuration below.
   */
  public static final String CONFIG_NAME = "SapioFoundationsPluginConfig";

  @Override
  protected String[] getSupportedTypes() {
    return new String[] {};
  }

  @Override
  protected boolean isActive() {
    return true;
  }

  /**
   * Asked by log4j when it (re)configures a logger context, such as one started for plain slf4j
   * loggers; the answer is the same built configuration.
   */
  @Override
  public Configuration getConfiguration(LoggerContext loggerContext, String name, URI configLocation) {
    // Name and location are ignored, so every request yields the same built configuration.
    return getConfiguration(loggerContext, ConfigurationSource.NULL_SOURCE);
  }

  @Override
  public Configuration getConfiguration(LoggerContext loggerContext, ConfigurationSource source) {
    ConfigurationBuilder<BuiltConfiguration> builder = ConfigurationBuilderFactory.newConfigurationBuilder();
    // Stops log4j from registering its own JVM shutdown hook for this configuration.
    builder.setShutdownHook("disable");
    // pick up our custom appenders
    builder.setPackages(
        ThreadLocalPluginLoggerAppender.class.getPackage().getName() + ","
            + ThreadLocalClientCallbackAppender.class.getPackage().getName());
    // Only log internal errors
    builder.setStatusLevel(Level.ERROR);
    // Be discoverable in same domain
    builder.setConfigurationName(CONFIG_NAME);

    //Simple default filtering

    builder.add(builder.newFilter("ThresholdFilter", Filter.Result.ACCEPT, Filter.Result.NEUTRAL).addAttribute("level",
        Level.ALL));

    // The ContextPluginLogger appender type is resolved by plugin name from the scanned packages.
    // Its layout omits throwables, so only the thread name and message reach the plugin logger.
    AppenderComponentBuilder pluginLoggerAppenderBuilder =
        builder.newAppender("pluginLogger", "ContextPluginLogger");
    pluginLoggerAppenderBuilder.add(
        builder.newLayout("PatternLayout")
            // suppress printing of the throwable on every event
            .addAttribute("alwaysWriteExceptions", false)
            .addAttribute("pattern", "[%t]: %msg"));

    // Events carrying the FLOW marker are denied for this appender; all others pass through to it.
    pluginLoggerAppenderBuilder.add(builder.newFilter("MarkerFilter", Filter.Result.DENY, Filter.Result.NEUTRAL).addAttribute("marker", "FLOW"));

    builder.add(pluginLoggerAppenderBuilder);
    //ContextClientCallback: targets users.
    AppenderComponentBuilder clientCallbackAppenderBuilder =
        builder.newAppender("clientCallback", "ContextClientCallback");
    // Unlike the plugin logger layout, this one adds a line separator and any throwable after the
    // message.
    clientCallbackAppenderBuilder.add(builder.newLayout("PatternLayout").addAttribute("pattern",
        "[%t]: %msg%n%throwable"));

    clientCallbackAppenderBuilder.add(builder.newFilter("MarkerFilter", Filter.Result.DENY, Filter.Result.NEUTRAL).addAttribute("marker", "FLOW"));

    builder.add(clientCallbackAppenderBuilder);

    // Log4j's own logger writes to both appenders with additivity off, so its events are not
    // passed on to root and appended a second time.
    builder.add(builder.newLogger("org.apache.logging.log4j", Level.ALL)
        .add(builder.newAppenderRef("pluginLogger"))
        .add(builder.newAppenderRef("clientCallback"))
        .addAttribute("additivity", false));

    // Every other logger inherits from root at level ALL, so each event reaches both appenders,
    // where the FLOW filters apply.
    builder.add(builder.newRootLogger(Level.ALL)
        .add(builder.newAppenderRef("pluginLogger"))
        .add(builder.newAppenderRef("clientCallback")));

    return builder.build();
  }
}
