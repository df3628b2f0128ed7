package com.renlavex.sapio.commons.exemplar.plugin.logging.context.appender.pluginlogger;

/**
 * This is an opaque handle, used to pop the logger when done.  Clients are responsible for
 * protecting against multiple pops.
 */
public interface PluginLoggerHandle
{
}
