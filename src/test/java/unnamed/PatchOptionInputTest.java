/*
 * Checks the patch option inputs: a slider that maps a decimal range onto whole-number steps and
 * back, and a parser that accepts typed numbers only inside a given range.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

class PatchOptionInputTest {

	@Test
	void rangeSliderStepsThroughDecimalValues() {
		RangeSlider slider = new RangeSlider(-1.0, 1.0, 0.1);
		// From -1.0 to 1.0 in steps of 0.1 gives (1.0 - -1.0) / 0.1 = 20 steps.
		assertEquals(20, slider.getMaximum());
		slider.setDoubleValue(0.3);
		// 0.3 lies (0.3 + 1.0) / 0.1 = 13 steps above the minimum, and converting back gives 0.3
		// again.
		assertEquals(13, slider.getValue());
		assertEquals(0.3, slider.getDoubleValue(), 1e-9);
	}

	@Test
	void typedNumbersMustLieInTheirRange() throws ParseException {
		// The leading space is skipped and the comma is read as the decimal separator.
		assertEquals(12.5, NumberParser.parseInRange(" 12,5", 0, 100));
		assertThrows(ParseException.class, () -> NumberParser.parseInRange("101", 0, 100));
		assertThrows(ParseException.class, () -> NumberParser.parseInRange("ten", 0, 100));
	}
}
