/*
 * Declares one cleanup callback that may throw; wrap adapts an AutoCloseable so finalize calls
 * close, and it rejects null when wrapping.
 */
package com.renlavex.sapio.commons.exemplar.context.finalizable;

public interface ContextFinalizable
{
	static ContextFinalizable wrap(AutoCloseable closeable)
	{
		if (closeable == null) { throw new NullPointerException("Can't close null AutoCloseable object"); }
		return new ContextFinalizable()
		{
			@Override
			public void finalize() throws Throwable
			{
				closeable.close();
			}
		};
	}
	
	void finalize() throws Throwable;
	
}
