package com.renlavex.sapio.commons.exemplar.plugin.logging.context.shared;

import java.lang.ref.WeakReference;

/**
 * A handle for a value associated with the current thread, linked to the handle it replaced
 * (forward linking through getPreviousHandle).
 */
public interface ThreadLocalValueHandle<T, H extends ThreadLocalValueHandle<T,H>>
{
  T getValue();
  /**
   * Null when there was no live previous handle at push time; the referent may also be collected
   * later.
   */
  WeakReference<? extends H> getPreviousHandle();
}
