package com.renlavex.sapio.commons.unit;

import javax.measure.converter.UnitConverter;
import javax.measure.quantity.Quantity;
import javax.measure.unit.BaseUnit;
import javax.measure.unit.Unit;

/**
 * Registers "uL" as a unit backed by the microliter unit. Should be called by
 * any plugin that works with measurements of any sort prior to any measurement
 * being performed.
 */
public final class StaticUnitInitializer {
	private static StaticUnitInitializer INSTANCE;

	
	/**
	 * Only the first call builds the instance; later calls do nothing.
	 */
	public static void initialize() {
		if (INSTANCE == null) {
			INSTANCE = new StaticUnitInitializer();
		}
	}

	private StaticUnitInitializer() {
		try {
			// Measurements
			Unit<? extends Quantity> microliterUnit = Unit.valueOf("µL");
			// The instance is not kept; only its construction matters. Each method delegates to
			// µL, so "uL" converts exactly like microliters.
			new BaseUnit("uL") {
				@Override
				public boolean isStandardUnit() {
					return microliterUnit.isStandardUnit();
				}

				@Override
				public Unit getStandardUnit() {
					return microliterUnit.getStandardUnit();
				}

				@Override
				public UnitConverter toStandardUnit() {
					return microliterUnit.toStandardUnit();
				}
			};
		}
		catch (Throwable ignoreExceptions) {
		}
	}
}
