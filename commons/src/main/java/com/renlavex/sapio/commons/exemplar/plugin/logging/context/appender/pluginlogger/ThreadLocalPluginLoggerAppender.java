/*
 * Log4j appender, registered under the plugin name ContextPluginLogger, that passes each log event
 * to the PluginLogger pushed on the current thread through ThreadLocalPluginLogger. It drops the
 * event when no handle or logger is current or the level is OFF. Otherwise the layout renders the
 * event, one trailing line break is trimmed, and the event's level picks one of four PluginLogger
 * methods.
 */
package com.renlavex.sapio.commons.exemplar.plugin.logging.context.appender.pluginlogger;

import com.renlavex.api.plugin.PluginLogger;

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

/**
 * Simple appender that forwards log events to the PluginLogger associated with the current thread.
 */
@Plugin( name = "ContextPluginLogger", category = "Core", elementType = "appender", printObject = true )
public final class ThreadLocalPluginLoggerAppender
    extends AbstractAppender
{
  private ThreadLocalPluginLoggerAppender( String name, Filter filter, Layout<? extends Serializable> layout,
      boolean ignoreExceptions )
  {
    super( name, filter, layout, ignoreExceptions );
  }

  protected ThreadLocalPluginLoggerAppender( String name, Filter filter, Layout<? extends Serializable> layout )
  {
    super( name, filter, layout );
  }

  @Override
  public void append( LogEvent event )
  {
    // Going through the handle means a handle whose value is null also drops the event; with
    // nothing pushed on this thread the event is skipped without a trace.
    PluginLoggerHandleImpl pluginLoggerHandle = ThreadLocalPluginLogger.peekPluginLoggerHandle();
    if( pluginLoggerHandle == null )
    {
      return;
    }
    final PluginLogger pluginLogger = pluginLoggerHandle.getValue();
    if( pluginLogger == null )
    {
      return;
    }

    final Level level = event.getLevel();
    final int intLevel = level.intLevel();
    // In Log4j a smaller intLevel is more severe, and OFF has the smallest, so events at OFF are
    // never forwarded.
    if( intLevel <= Level.OFF.intLevel() )
    {
      return;
    }

    // A layout that returns null gives an empty message rather than a failure.
    byte[] msgBytes = getLayout().toByteArray( event );
    if( msgBytes == null )
    {
      msgBytes = EMPTY_BYTE_ARRAY;
    }

    // Strips a single trailing \n or \r\n: for the bytes of "abc\r\n" the length goes from 5 to 3,
    // so the message is "abc".
    int stringLength = msgBytes.length;
    if( msgBytes.length >= 1 && msgBytes[ msgBytes.length - 1 ] == '\n' )
    {
      if( msgBytes.length >= 2 && msgBytes[ msgBytes.length - 2 ] == '\r' )
      {
        stringLength -= 2;
      }
      else
      {
        stringLength -= 1;
      }
    }
    final String msg = new String( msgBytes, 0, stringLength, StandardCharsets.UTF_8 );
    // FATAL and ERROR go to logError, WARN to logWarning, INFO to logInfo, and DEBUG, TRACE and
    // anything less severe to logDebug; the event's throwable, possibly null, is passed each time.
    if( intLevel <= Level.ERROR.intLevel() )
    {
      pluginLogger.logError( event.getThrown(), msg );
    }
    else if( intLevel <= Level.WARN.intLevel() )
    {
      pluginLogger.logWarning( event.getThrown(), msg );
    }
    else if( intLevel <= Level.INFO.intLevel() )
    {
      pluginLogger.logInfo( event.getThrown(), msg );
    }
    else
    {
      pluginLogger.logDebug( event.getThrown(), msg );
    }
  }

  /**
   * Called by Log4j from configuration; ignoreExceptions defaults to true, a missing name logs an
   * error and returns null, and a missing layout falls back to the default PatternLayout.
   */
  @PluginFactory
  public static ThreadLocalPluginLoggerAppender createAppender( //
      @PluginAttribute( "name" ) final String name, //
      @PluginAttribute( value = "ignoreExceptions", defaultBoolean = true ) final boolean ignoreExceptions, //
      @PluginElement( "Filters" ) final Filter filter, //
      @PluginElement( "Layout" ) final Layout layout )
  {
    Layout<? extends Serializable> localLayout = layout;
    if( name == null )
    {
      LOGGER.error( "No name provided for ContextPluginLoggerAppender" );
      return null;
    }

    if( localLayout == null )
    {
      localLayout = PatternLayout.createDefaultLayout();
    }
    return new ThreadLocalPluginLoggerAppender( name, filter, localLayout, ignoreExceptions );
  }

  private static final byte[] EMPTY_BYTE_ARRAY = new byte[] {};
}
