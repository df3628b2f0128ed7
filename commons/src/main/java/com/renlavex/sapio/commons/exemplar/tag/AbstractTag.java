/*
 * Identifies each tag by the fully qualified name of its runtime class.
 */
package com.renlavex.sapio.commons.exemplar.tag;

import com.renlavex.sapio.commons.exemplar.tag.interfaces.Tag;

public abstract class AbstractTag implements Tag {
	@Override
	public String getId() {
		return this.getClass().getName();
	}
}
