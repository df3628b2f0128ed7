package com.renlavex.sapio.commons.exemplar.context.standalone;

import java.io.PrintStream;

import org.slf4j.event.Level;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

/**
 * slf4j Logger for a standalone context, where no plugin logger exists. Each message is printed as
 * one line "[LEVEL] message", followed by the stack trace when a throwable is given. Info goes to
 * System.out, warn and error to System.err. Trace and debug are disabled and print nothing.
 * Markers are ignored.
 */
public class ConsoleLoggerAdapter extends MarkerIgnoringBase {
	
	private static final long serialVersionUID = 1L;
	
	public ConsoleLoggerAdapter() {
		this.name = "console";
	}
	
	/**
	 * System.out and System.err are read on every call, so a test that redirects them sees the
	 * output. The stream is locked so a message and its stack trace are not split by another
	 * thread's output.
	 */
	private void print(Level level, String msg, Throwable t) {
		PrintStream stream = level.toInt() >= Level.WARN.toInt() ? System.err : System.out;
		synchronized (stream) {
			stream.println("[" + level + "] " + msg);
			if (t != null) {
				t.printStackTrace(stream);
			}
		}
	}
	
	/**
	 * A trailing Throwable argument with no "{}" left for it is printed as the throwable, as slf4j
	 * does.
	 */
	private void print(Level level, FormattingTuple tuple) {
		print(level, tuple.getMessage(), tuple.getThrowable());
	}
	
	@Override
	public boolean isTraceEnabled() {
		return false;
	}
	
	@Override
	public void trace(String msg) {
	}
	
	@Override
	public void trace(String format, Object arg) {
	}
	
	@Override
	public void trace(String format, Object arg1, Object arg2) {
	}
	
	@Override
	public void trace(String format, Object... arguments) {
	}
	
	@Override
	public void trace(String msg, Throwable t) {
	}
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}
	
	@Override
	public void debug(String msg) {
	}
	
	@Override
	public void debug(String format, Object arg) {
	}
	
	@Override
	public void debug(String format, Object arg1, Object arg2) {
	}
	
	@Override
	public void debug(String format, Object... arguments) {
	}
	
	@Override
	public void debug(String msg, Throwable t) {
	}
	
	@Override
	public boolean isInfoEnabled() {
		return true;
	}
	
	@Override
	public void info(String msg) {
		print(Level.INFO, msg, null);
	}
	
	@Override
	public void info(String format, Object arg) {
		print(Level.INFO, MessageFormatter.format(format, arg));
	}
	
	@Override
	public void info(String format, Object arg1, Object arg2) {
		print(Level.INFO, MessageFormatter.format(format, arg1, arg2));
	}
	
	@Override
	public void info(String format, Object... arguments) {
		print(Level.INFO, MessageFormatter.arrayFormat(format, arguments));
	}
	
	@Override
	public void info(String msg, Throwable t) {
		print(Level.INFO, msg, t);
	}
	
	@Override
	public boolean isWarnEnabled() {
		return true;
	}
	
	@Override
	public void warn(String msg) {
		print(Level.WARN, msg, null);
	}
	
	@Override
	public void warn(String format, Object arg) {
		print(Level.WARN, MessageFormatter.format(format, arg));
	}
	
	@Override
	public void warn(String format, Object arg1, Object arg2) {
		print(Level.WARN, MessageFormatter.format(format, arg1, arg2));
	}
	
	@Override
	public void warn(String format, Object... arguments) {
		print(Level.WARN, MessageFormatter.arrayFormat(format, arguments));
	}
	
	@Override
	public void warn(String msg, Throwable t) {
		print(Level.WARN, msg, t);
	}
	
	@Override
	public boolean isErrorEnabled() {
		return true;
	}
	
	@Override
	public void error(String msg) {
		print(Level.ERROR, msg, null);
	}
	
	@Override
	public void error(String format, Object arg) {
		print(Level.ERROR, MessageFormatter.format(format, arg));
	}
	
	@Override
	public void error(String format, Object arg1, Object arg2) {
		print(Level.ERROR, MessageFormatter.format(format, arg1, arg2));
	}
	
	@Override
	public void error(String format, Object... arguments) {
		print(Level.ERROR, MessageFormatter.arrayFormat(format, arguments));
	}
	
	@Override
	public void error(String msg, Throwable t) {
		print(Level.ERROR, msg, t);
	}
}
