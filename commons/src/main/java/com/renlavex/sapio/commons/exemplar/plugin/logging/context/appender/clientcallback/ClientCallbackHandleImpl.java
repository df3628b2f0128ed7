/*
 * Concrete handle that binds a ClientCallbackOperations value to the shared thread-local handle
 * base, along with a weak reference to the previous handle. It adds no behavior, and because it is
 * package-private only this package can create one.
 */
package com.renlavex.sapio.commons.exemplar.plugin.logging.context.appender.clientcallback;

import com.renlavex.api.util.ClientCallbackOperations;
import com.renlavex.sapio.commons.exemplar.plugin.logging.context.shared.AbstractThreadLocalValueHandle;

import java.lang.ref.WeakReference;

/**
 * Just a type alias
 *
 */
final class ClientCallbackHandleImpl
    extends
    AbstractThreadLocalValueHandle<ClientCallbackOperations, ClientCallbackHandleImpl>
    implements ClientCallbackHandle {
  public ClientCallbackHandleImpl(
      WeakReference<? extends ClientCallbackHandleImpl> prevHandle, ClientCallbackOperations value) {
    super(prevHandle, value);
  }
}
