/*
 * Log4j appender, registered under the plugin name ContextClientCallback, that turns log events
 * into messages shown through the current thread's client callback. Events are dropped when no
 * callback is set or when the level is OFF. Otherwise the layout's bytes are decoded as UTF-8,
 * minus one trailing line break, and sent to displayError, displayWarning or displayInfo according
 * to level.
 */
package com.renlavex.sapio.commons.exemplar.plugin.logging.context.appender.clientcallback;

import com.google.common.base.Throwables;
import com.renlavex.api.util.ClientCallbackOperations;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginElement;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.apache.logging.log4j.core.layout.PatternLayout;

@Plugin(name = "ContextClientCallback", category = "Core", elementType = "appender", printObject = true)
public class ThreadLocalClientCallbackAppender extends AbstractAppender {
  private static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

  protected ThreadLocalClientCallbackAppender(String name, Filter filter, Layout<? extends Serializable> layout, boolean ignoreExceptions) {
    super(name, filter, layout, ignoreExceptions);
  }

  @Override
  public void append(LogEvent event) {
    ClientCallbackOperations clientCallback = ThreadLocalClientCallback.peekClientCallback();
    if (clientCallback == null) {
      // When no callback has been pushed for this thread, user-facing output is skipped silently.
      return;
    }

    Level level = event.getLevel();
    int intLevel = level.intLevel();
    // Log4j ranks severity by smaller intLevel, and OFF has the lowest value, so only events at
    // OFF are dropped here.
    if (intLevel <= Level.OFF.intLevel()) {
      return;
    }

    byte[] msgBytes = getLayout().toByteArray(event);

    if (msgBytes == null) {
      msgBytes = EMPTY_BYTE_ARRAY;
    }

    int stringLength = msgBytes.length;

    // strip a trailing line break
    if ((msgBytes.length >= 1) && (msgBytes[msgBytes.length - 1] == '\n')) {
      if ((msgBytes.length >= 2) && (msgBytes[msgBytes.length - 2] == '\r')) {
        // For example, 'abc\r\n' (length 5) gives stringLength 3, and 'abc\n' also gives 3.
        stringLength -= 2;
      } else {
        stringLength--;
      }
    }

    String msg = new String(msgBytes, 0, stringLength, StandardCharsets.UTF_8);

    // FATAL and ERROR go to displayError and WARN goes to displayWarning. INFO, DEBUG, TRACE and
    // lower custom levels go to displayInfo.
    try {
      // Map to client callback
      if (intLevel <= Level.ERROR.intLevel()) {
        // >=Error
        clientCallback.displayError(msg);
      } else if (intLevel <= Level.WARN.intLevel()) {
        // >=Warn
        clientCallback.displayWarning(msg);
      } else {
        // <Warn
        clientCallback.displayInfo(msg);
      }
    } catch (Throwable t) {
      // Guava rethrows unchecked throwables unchanged and wraps checked ones in RuntimeException,
      // leaving log4j to handle the failure according to ignoreExceptions.
      throw Throwables.propagate(t);
    }
  }

  @PluginFactory
  public static ThreadLocalClientCallbackAppender createAppender(
      @PluginAttribute("name") String name,
      @PluginAttribute(value = "ignoreExceptions", defaultBoolean = true) boolean ignoreExceptions,
      @PluginElement("Filters") Filter filter,
      @PluginElement("Layout") Layout layout) {

    Object effectiveLayout = layout;
    if (name == null) {
      LOGGER.error("No name provided for ThreadLocalClientCallbackAppender");
      // Log4j receives null and builds no appender for this entry.
      return null;
    }

    if (effectiveLayout == null) {
      // A missing layout falls back to log4j's default pattern layout.
      effectiveLayout = PatternLayout.createDefaultLayout();
    }
    return new ThreadLocalClientCallbackAppender(name, filter, (Layout) effectiveLayout,
        ignoreExceptions);
  }
}
