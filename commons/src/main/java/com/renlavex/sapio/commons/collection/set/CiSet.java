/*
 * Declares a set that can return the stored original spelling for a key.
 */
package com.renlavex.sapio.commons.collection.set;

import java.util.Set;

public interface CiSet<E> extends Set<E>{
	
	public E getOriginalCase(E key);

}
