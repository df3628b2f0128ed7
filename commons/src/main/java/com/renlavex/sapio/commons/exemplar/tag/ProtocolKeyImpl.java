/*
 * Protocol key that inherits tag-value storage and the hidden flag from
 * AbstractTagKeyComponentImpl; each constructor passes its arguments unchanged to the matching
 * superclass constructor.
 */
package com.renlavex.sapio.commons.exemplar.tag;

import com.renlavex.sapio.commons.exemplar.tag.interfaces.ProtocolKey;

import java.util.regex.Pattern;

public class ProtocolKeyImpl extends AbstractTagKeyComponentImpl implements ProtocolKey {
	public ProtocolKeyImpl(Pattern regex, String... permutation) {
		super(regex, permutation);
	}

	public ProtocolKeyImpl(Pattern regex, Boolean isHiddenKey, String... permutation) {
		super(regex, isHiddenKey, permutation);
	}

	public ProtocolKeyImpl(Pattern regex) {
		super(regex);
	}

	public ProtocolKeyImpl(String... permutation) {
		super(permutation);
	}
}
