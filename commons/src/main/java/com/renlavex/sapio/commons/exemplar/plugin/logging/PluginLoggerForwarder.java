/*
 * Adapts the PluginLogger interface onto an slf4j logger, mapping each debug, info, warning and
 * error call to the same level on the target. Overloads that take the throwable first are
 * reordered into slf4j's message-then-throwable form. Overloads that take only a throwable log an
 * empty message. Owner and level settings are ignored, so filtering is left to the target's
 * configuration, and no remote form can be made.
 */
package com.renlavex.sapio.commons.exemplar.plugin.logging;

import com.google.common.base.Preconditions;
import com.renlavex.api.plugin.PluginLogger;
import com.renlavex.api.plugin.RemotePluginLogger;

import java.rmi.RemoteException;

import org.slf4j.Logger;

/**
 * Forwards PluginLogger calls to an slf4j logger.
 */
public final class PluginLoggerForwarder implements PluginLogger {

  private final Logger target;

  public PluginLoggerForwarder(Logger target) {
    // A null target fails here with IllegalArgumentException instead of on the first log call.
    Preconditions.checkArgument(target != null, "Can't route log messages to null target");
    this.target = target;
  }

  @Override
  public void setOwner(Class<?> owner) {
  }

  @Override
  public void logDebug(String msg) {
    target.debug(msg);
  }

  @Override
  public void logDebug(String msg, Throwable t) {
    target.debug(msg, t);
  }

  @Override
  public void logDebug(Throwable t, String msg) {
    target.debug(msg, t);
  }

  @Override
  public void logInfo(String msg) {
    target.info(msg);
  }

  @Override
  public void logInfo(String msg, Throwable t) {
    target.info(msg, t);
  }

  @Override
  public void logInfo(Throwable t, String msg) {
    target.info(msg, t);
  }

  public void logWarning(String msg) {
    target.warn(msg);
  }

  public void logWarning(String msg, Throwable t) {
    target.warn(msg, t);
  }

  public void logWarning(Throwable t) {
    target.warn("", t);
  }

  @Override
  public void logWarning(Throwable t, String msg) {
    target.warn(msg, t);
  }

  @Override
  public void logError(String msg) {
    target.error(msg);
  }

  @Override
  public void logError(String msg, Throwable t) {
    target.error(msg, t);
  }

  @Override
  public void logError(Throwable t) {
    target.error("", t);
  }

  @Override
  public void logError(Throwable t, String msg) {
    target.error(msg, t);
  }

  public void setLogLevel(int logLevel) {
  }

  public void setOwner(String owner) {
  }

  public RemotePluginLogger toRemote() throws RemoteException {
    // Always throws UnsupportedOperationException, so this forwarder can only be used locally.
    throw new UnsupportedOperationException("Can't create remote forwarder");
  }

}
