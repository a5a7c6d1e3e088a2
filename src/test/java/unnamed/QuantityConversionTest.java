/*
 * Converts lengths and times between units of their kind, formats a length, and checks that a unit
 * of another kind is refused.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/** Quantities convert between the units of their kind, and only of their kind. */
class QuantityConversionTest {

	@Test
	void convertsWithinItsKindAndRefusesAnother() {
		Quantity<LengthUnit> length = new Quantity<>(LengthUnit.CENTIMETER, 250);
		// 250 cm divided by 100 gives 2.5 m.
		assertEquals(2.5, length.convertTo(LengthUnit.METRE).doubleValue(), 1e-12);
		assertEquals(QuantityKind.LENGTH, length.kind());
		// 1.5 minutes times 60 gives 90 seconds.
		assertEquals(90.0, new Quantity<>(Unit.MINUTES, 1.5).convertTo(Unit.SECONDS).doubleValue(), 1e-12);
		// 2.5 needs fewer digits than the 3 allowed, so it is shown without trailing zeros.
		assertEquals("2.5 m", length.convertTo(LengthUnit.METRE).format(3, Locale.US));
		// Square metres measure area, not length, so the conversion is refused.
		assertThrows(IllegalArgumentException.class, () -> length.convertTo(AreaUnit.METRE2));
	}
}
