package com.renlavex.sapio.commons.exemplar.context.plugin;

import com.renlavex.api.plugin.PluginLogger;

import org.slf4j.event.Level;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

/**
 * Presents the host's PluginLogger as an slf4j Logger, the reverse of PluginLoggerForwarder.
 * Messages are formatted here with slf4j's "{}" rules, then handed over as finished text. Trace
 * and debug both go to logDebug, info to logInfo, warn to logWarning and error to logError.
 * Markers are ignored.
 */
public final class PluginLoggerAdapter extends MarkerIgnoringBase {

    private static final long serialVersionUID = 1L;

    /**
     * Transient because the host logger is not ours to serialize; a deserialized adapter resolves
     * to a plain slf4j logger of the same name instead.
     */
    private final transient PluginLogger pluginLogger;

    /**
     * A null pluginLogger is accepted: every level then reports disabled and messages are
     * dropped, so a plugin context without a host logger can still hand out a Logger.
     */
    public PluginLoggerAdapter(PluginLogger pluginLogger) {
        this.pluginLogger = pluginLogger;
        this.name = PluginLogger.class.getName();
    }

    /**
     * The host applies its own log level, so with a host logger present every level is reported
     * enabled and left for the host to filter.
     */
    private boolean isEnabled() {
        return pluginLogger != null;
    }

    /**
     * Always uses the (Throwable, String) overloads, as the plugin logger appender does; t is null
     * when the call carried no throwable.
     */
    private void forward(Level level, String msg, Throwable t) {
        if (pluginLogger == null) {
            return;
        }
        switch (level) {
            case ERROR:
                pluginLogger.logError(t, msg);
                break;
            case WARN:
                pluginLogger.logWarning(t, msg);
                break;
            case INFO:
                pluginLogger.logInfo(t, msg);
                break;
            default:
                pluginLogger.logDebug(t, msg);
                break;
        }
    }

    /**
     * A trailing Throwable argument with no "{}" left for it is taken as the throwable, as slf4j
     * does.
     */
    private void forward(Level level, FormattingTuple tuple) {
        forward(level, tuple.getMessage(), tuple.getThrowable());
    }

    @Override
    public boolean isTraceEnabled() {
        return isEnabled();
    }

    @Override
    public void trace(String msg) {
        forward(Level.TRACE, msg, null);
    }

    @Override
    public void trace(String format, Object arg) {
        forward(Level.TRACE, MessageFormatter.format(format, arg));
    }

    @Override
    public void trace(String format, Object arg1, Object arg2) {
        forward(Level.TRACE, MessageFormatter.format(format, arg1, arg2));
    }

    @Override
    public void trace(String format, Object... arguments) {
        forward(Level.TRACE, MessageFormatter.arrayFormat(format, arguments));
    }

    @Override
    public void trace(String msg, Throwable t) {
        forward(Level.TRACE, msg, t);
    }

    @Override
    public boolean isDebugEnabled() {
        return isEnabled();
    }

    @Override
    public void debug(String msg) {
        forward(Level.DEBUG, msg, null);
    }

    @Override
    public void debug(String format, Object arg) {
        forward(Level.DEBUG, MessageFormatter.format(format, arg));
    }

    @Override
    public void debug(String format, Object arg1, Object arg2) {
        forward(Level.DEBUG, MessageFormatter.format(format, arg1, arg2));
    }

    @Override
    public void debug(String format, Object... arguments) {
        forward(Level.DEBUG, MessageFormatter.arrayFormat(format, arguments));
    }

    @Override
    public void debug(String msg, Throwable t) {
        forward(Level.DEBUG, msg, t);
    }

    @Override
    public boolean isInfoEnabled() {
        return isEnabled();
    }

    @Override
    public void info(String msg) {
        forward(Level.INFO, msg, null);
    }

    @Override
    public void info(String format, Object arg) {
        forward(Level.INFO, MessageFormatter.format(format, arg));
    }

    @Override
    public void info(String format, Object arg1, Object arg2) {
        forward(Level.INFO, MessageFormatter.format(format, arg1, arg2));
    }

    @Override
    public void info(String format, Object... arguments) {
        forward(Level.INFO, MessageFormatter.arrayFormat(format, arguments));
    }

    @Override
    public void info(String msg, Throwable t) {
        forward(Level.INFO, msg, t);
    }

    @Override
    public boolean isWarnEnabled() {
        return isEnabled();
    }

    @Override
    public void warn(String msg) {
        forward(Level.WARN, msg, null);
    }

    @Override
    public void warn(String format, Object arg) {
        forward(Level.WARN, MessageFormatter.format(format, arg));
    }

    @Override
    public void warn(String format, Object arg1, Object arg2) {
        forward(Level.WARN, MessageFormatter.format(format, arg1, arg2));
    }

    @Override
    public void warn(String format, Object... arguments) {
        forward(Level.WARN, MessageFormatter.arrayFormat(format, arguments));
    }

    @Override
    public void warn(String msg, Throwable t) {
        forward(Level.WARN, msg, t);
    }

    @Override
    public boolean isErrorEnabled() {
        return isEnabled();
    }

    @Override
    public void error(String msg) {
        forward(Level.ERROR, msg, null);
    }

    @Override
    public void error(String format, Object arg) {
        forward(Level.ERROR, MessageFormatter.format(format, arg));
    }

    @Override
    public void error(String format, Object arg1, Object arg2) {
        forward(Level.ERROR, MessageFormatter.format(format, arg1, arg2));
    }

    @Override
    public void error(String format, Object... arguments) {
        forward(Level.ERROR, MessageFormatter.arrayFormat(format, arguments));
    }

    @Override
    public void error(String msg, Throwable t) {
        forward(Level.ERROR, msg, t);
    }
}
