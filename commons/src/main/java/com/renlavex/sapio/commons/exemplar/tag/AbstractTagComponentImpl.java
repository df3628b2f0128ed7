/*
 * Stores a tag component's match pattern and its literal spellings ("permutations"), and tests
 * strings against the pattern. The constructors let either input stand in for the other. matches()
 * applies the resulting pattern to the whole value, and can recompile it with extra flags.
 */
package com.renlavex.sapio.commons.exemplar.tag;

import com.renlavex.sapio.commons.exemplar.tag.interfaces.AbstractTagComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractTagComponentImpl implements AbstractTagComponent {
	protected AbstractTagComponentImpl(String... permutation) {
		this(null, permutation);
	}

	protected AbstractTagComponentImpl(Pattern regex) {
		this(regex, new String[0]);
	}

	private Pattern regex;
	private ArrayList<String> permutations;

	/**
	 * With no pattern, the first permutation is compiled as the regex; one that fails to compile,
	 * such as "(", is matched literally instead. With a pattern but no permutations, the pattern
	 * source becomes the only permutation. With neither, regex stays null and matches() returns
	 * false.
	 */
	protected AbstractTagComponentImpl(Pattern regex, String... permutation) {
		this.regex = regex;
		int permutationSize = (permutation == null || permutation.length == 0) ? 1 : permutation.length;
		permutations = new ArrayList<>(permutationSize);
		if (permutation != null && permutation.length != 0) {
			for (String permutationVal : permutation) {
				permutations.add(permutationVal);
			}

			if (regex == null) {
				try {
					this.regex = Pattern.compile(permutation[0]);
				} catch (Exception ex) {
					// The first permutation isn't a valid regex; fall back to matching it as literal text.
					this.regex = Pattern.compile(permutation[0] == null ? "" : Pattern.quote(permutation[0]));
				}
			}
		} else if (regex != null) {
			permutations.add(regex.pattern());
		}
	}

	@Override
	public Pattern getRegex() {
		return regex;
	}

	@Override
	public Pattern getRegex(Integer patternFlags) {
		return patternFlags == null ? this.regex : Pattern.compile(regex.pattern(), patternFlags);
	}

	@Override
	public boolean matches(String value) {
		return matches(value, null);
	}

	@Override
	public boolean matches(String value, Integer patternFlags) {
		// Null, empty or whitespace values are rejected before matching, and the whole value must
		// fit the pattern, so "Lot\\d+" accepts "Lot42" but not "Lot42a".
		return ((getRegex() != null) && !StringUtils.isBlank(value)) ? getRegex(patternFlags).matcher(value).matches() : false;
	}

	@Override
	public List<String> getPermutations() {
		return permutations;
	}

	@Override
	public String toString() {
		List<String> permutations = getPermutations();
		if (permutations != null && !permutations.isEmpty()) {
			return permutations.iterator().next();
		}
		Pattern regex = getRegex();
		return regex == null ? super.toString() : regex.toString();
	}
}
