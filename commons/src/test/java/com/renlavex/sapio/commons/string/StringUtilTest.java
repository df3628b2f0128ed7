/*
 * Checks StringUtil's list joining, message wrapping, bulleted lists and null handling against
 * fixed expected strings.
 */
package com.renlavex.sapio.commons.string;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class StringUtilTest {

	@Test
	void textIsJoinedWrappedAndBulleted() {
		// Three items are joined with commas plus a final ", and"; two items get " and" alone; an
		// empty list gives "" with no prefix.
		assertEquals("Missing: Volume, Concentration, and Sample Type",
				StringUtil.buildString(List.of("Volume", "Concentration", "Sample Type"), "Missing: "));
		assertEquals("Volume and Concentration", StringUtil.buildString(List.of("Volume", "Concentration")));
		assertEquals("Volume", StringUtil.buildString(List.of("Volume")));
		assertEquals("", StringUtil.buildString(List.of(), "Missing: "));

		// With width 6, a line breaks after the word that brings it to at least six characters
		// ("The sample" is 10, "is not" is 6), and the blank line already in the text is kept.
		assertEquals("The sample\nis not\nready\n\nRetry", StringUtil.formatDisplayMessage("The sample is not ready\n\nRetry", 6));

		// Each item gets four en spaces, a bullet and one en space; a null item is printed as
		// "null", not skipped.
		assertEquals("\u2002\u2002\u2002\u2002\u2022\u2002Tube\n\u2002\u2002\u2002\u2002\u2022\u2002null",
				StringUtil.getListWithBullets(Arrays.asList("Tube", null)));
		assertEquals("", StringUtil.getListWithBullets(List.of()));
		assertNull(StringUtil.toString(null));
	}
}
