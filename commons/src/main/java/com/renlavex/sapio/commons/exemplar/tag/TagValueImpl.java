/*
 * Concrete tag value with no state of its own; each constructor passes its arguments to
 * AbstractTagComponentImpl, which settles the pattern and the permutations.
 */
package com.renlavex.sapio.commons.exemplar.tag;

import com.renlavex.sapio.commons.exemplar.tag.interfaces.TagValue;

import java.util.regex.Pattern;

public class TagValueImpl extends AbstractTagComponentImpl implements TagValue {
	public TagValueImpl(Pattern regex, String... permutation) {
		super(regex, permutation);
	}

	public TagValueImpl(Pattern regex) {
		super(regex);
	}

	public TagValueImpl(String... permutation) {
		super(permutation);
	}
}
