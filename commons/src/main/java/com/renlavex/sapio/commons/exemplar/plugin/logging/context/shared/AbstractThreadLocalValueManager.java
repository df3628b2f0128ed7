package com.renlavex.sapio.commons.exemplar.plugin.logging.context.shared;

import com.google.common.base.Preconditions;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * This is a value manager for objects that are to be associated with the current thread.
 * At any point in time, there is exactly one object associated with the thread, which may be replaced
 * (by pushValue) or removed (by popValue).
 * It relies on method nesting to pop the value.  It uses forward linking (prevHandle)
 * but has no reverse linking (to maintain thread local values when the thread is reused).
 * Finally, the handle provides no protection against popping a handle twice.
 */
public abstract class AbstractThreadLocalValueManager< T, H extends ThreadLocalValueHandle<T,H> >
{
  /**
   * Must return a handle whose getValue and getPreviousHandle give back exactly these arguments;
   * pushValue checks this and throws IllegalStateException otherwise.
   */
  protected abstract H createHandle( WeakReference<? extends H> prevHandle, T value );

  public H pushValue( T value )
  {
    WeakReference<? extends H> prevHandleRef = threadCurrentHandleRef.get();
    if( prevHandleRef != null && prevHandleRef.get() == null )
    {
      // The previous (ancestor) handle has been GC'd so this new one will become the current handle
      prevHandleRef = null;
    }
    final H newHandle = createHandle( prevHandleRef, value );
    Preconditions.checkState( Objects.equals( newHandle.getValue(), value ),
        "Expected handle value to equal specified value" );
    Preconditions.checkState( Objects.equals( newHandle.getPreviousHandle(), prevHandleRef ),
        "Expected prev value to equal prev value" );
    // The thread keeps only a weak reference, so the caller must hold the returned handle; once it
    // is unreachable, peek yields null.
    threadCurrentHandleRef.set( new WeakReference<H>( newHandle ) );
    return newHandle;
  }

  public void popValue( H handle )
  {
    // The handle asserts who the parent handle is, so we can determine the new "current" value from
    // this information.
    // But only if the handle given to us is an ancestor of the now-current handle
    // (if it isn't, we can't use that handle as the value for threadCurrentHandleRef)
    H localHandle = handle;
    while( localHandle != null && !Objects.equals( handle, localHandle ) )
    {
      final WeakReference<? extends H> prevHandleRef = localHandle.getPreviousHandle();
      if( prevHandleRef == null )
      {
        localHandle = null;
        break;
      }
      localHandle = prevHandleRef.get();
    }
    // A non-null handle makes its recorded predecessor current again, even when popped out of
    // order; a null handle clears the thread's value.
    if( handle != null && localHandle == handle )
    {
      threadCurrentHandleRef.set( handle.getPreviousHandle() );
    }
    else
    {
      threadCurrentHandleRef.set( null );
    }
  }

  public T peekValue()
  {
    final H handle = peekHandle();
    return handle != null ? handle.getValue() : null;
  }

  public H peekHandle()
  {
    final WeakReference<? extends H> localHandleRef = threadCurrentHandleRef.get();
    return localHandleRef != null ? localHandleRef.get() : null;
  }

  /**
   * Inheritable: a child thread starts with the parent's current handle reference at creation
   * time; later pushes and pops in either thread do not affect the other.
   */
  private final InheritableThreadLocal<WeakReference<? extends H>> threadCurrentHandleRef =
      new InheritableThreadLocal<>();
}
