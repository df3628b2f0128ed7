package com.renlavex.sapio.commons.exemplar.plugin.logging.context.shared;

import java.lang.ref.WeakReference;

/**
 * Base handle for a value associated with the current thread.  It holds the value and a weak
 * reference to the previous handle (forward linking), so the previous value can be restored on pop.
 * The handle provides no protection against popping a handle twice.
 */
public class AbstractThreadLocalValueHandle< T, H extends AbstractThreadLocalValueHandle<T,H> >
    implements ThreadLocalValueHandle< T, H >
{
  /**
   * prevHandle is null for the outermost handle or when the ancestor was already collected at push
   * time; value may be null.
   */
  public AbstractThreadLocalValueHandle( WeakReference<? extends H> prevHandle, T value )
  {
    this.prevHandle = prevHandle;
    this.value = value;
  }

  @Override
  public WeakReference<? extends H> getPreviousHandle()
  {
    return prevHandle;
  }

  @Override
  public T getValue()
  {
    return value;
  }

  /**
   * Weak so that a handle pushed but never popped does not keep its ancestors reachable.
   */
  private final WeakReference<? extends H> prevHandle;
  private final T value;
}
