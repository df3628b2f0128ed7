/*
 * Exposes static push, pop and peek of client callbacks through one singleton of the thread-local
 * value manager. The pop and peek operations are what the appender in this package relies on.
 */
package com.renlavex.sapio.commons.exemplar.plugin.logging.context.appender.clientcallback;

import com.renlavex.api.util.ClientCallbackOperations;
import com.renlavex.sapio.commons.exemplar.plugin.logging.context.shared.AbstractThreadLocalValueManager;

import java.lang.ref.WeakReference;

public final class ThreadLocalClientCallback extends
    AbstractThreadLocalValueManager<ClientCallbackOperations, ClientCallbackHandleImpl> {

  private static final ThreadLocalClientCallback INSTANCE = new ThreadLocalClientCallback();

  /**
   * Just a singleton
   */
  private ThreadLocalClientCallback() {
  }

  @Override
  protected ClientCallbackHandleImpl createHandle(
      WeakReference<? extends ClientCallbackHandleImpl> prevHandle, ClientCallbackOperations value) {
    return new ClientCallbackHandleImpl(prevHandle, value);
  }

  public static ClientCallbackHandle pushClientCallback(ClientCallbackOperations clientCallback) {
    // The returned handle must be kept and later passed to popClientCallback.
    return INSTANCE.pushValue(clientCallback);
  }

  public static void popClientCallback(ClientCallbackHandle handle) {
    // A handle not created by pushClientCallback fails this cast with ClassCastException.
    INSTANCE.popValue((ClientCallbackHandleImpl) handle);
  }

  static ClientCallbackOperations peekClientCallback() {
    return INSTANCE.peekValue();
  }
}
