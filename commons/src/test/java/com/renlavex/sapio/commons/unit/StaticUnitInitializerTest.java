/*
 * Checks that after unit initialisation the "uL" symbol parses and converts as a microlitre, both
 * to and from millilitres.
 */
package com.renlavex.sapio.commons.unit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

import org.junit.jupiter.api.Test;

class StaticUnitInitializerTest {

	@Test
	void uLParsesAndConvertsLikeMicroliters() {
		// The initialiser runs first, because the symbol is parsed below and must be known by
		// then.
		StaticUnitInitializer.initialize();

		Unit<?> uL = Unit.valueOf("uL");

		// 1500 uL converts to 1.5 mL, and 0.25 mL converts back to 250 uL; volume's standard unit
		// is the cubic metre.
		assertEquals(1.5, uL.getConverterTo(SI.MILLI(NonSI.LITER)).convert(1500), 1e-12);
		assertEquals(250.0, Unit.valueOf("mL").getConverterTo(uL).convert(0.25), 1e-9);
		assertEquals(SI.CUBIC_METRE, uL.getStandardUnit());
	}
}
