/*
 * Tests filters on point statuses: two range filters test a status's value against a column, and a
 * nearby filter looks up the columns filed in a grid index.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RangeFilterTest {

	private final Column doubled = new Column(0, 0, 0, 1, 1, 1, 2);

	/**
	 * The status carries only a value, at the origin.
	 */
	private static Status at(Object value) {
		return new Status(value, 0, 0, 0);
	}

	@Test
	void innerRangeKeepsSmallValuesBelowTheLimit() {
		// With these arguments the threshold is 2: values of magnitude below it pass, whatever
		// their sign.
		InnerRangeFilter inner = new InnerRangeFilter(doubled, 10, 4);
		assertTrue(inner.test(at(1.5)));
		assertTrue(inner.test(at(-1.5)));
		assertFalse(inner.test(at(2)), "threshold itself is outside");
		assertFalse(inner.test(at("3")));
	}

	@Test
	void outerRangeKeepsLargeValuesUpToTheLimit() {
		// The same arguments give a limit of 5: magnitudes above 2 and up to 5 pass.
		OuterRangeFilter outer = new OuterRangeFilter(doubled, 10, 4);
		assertTrue(outer.test(at(3)));
		assertTrue(outer.test(at(-5)), "limit itself is inside");
		assertFalse(outer.test(at(2)));
		assertFalse(outer.test(at(5.5)));
	}

	@Test
	void nearbyFilterChecksTheColumnsFiledNearThePoint() {
		IndexConfig2 index = new IndexConfig2(10);
		// The column is filed with bounds from 0 to 5 on each axis, so (2, 3, 4) lies inside them
		// and x 7 lies beyond.
		index.add(new Column(0, 0, 0, 5, 5, 5, 1), 0, 0, 0, 5, 5, 5);
		NearbyShapeFilter nearby = new NearbyShapeFilter(index);
		assertTrue(nearby.test(new Status(null, 2, 3, 4)));
		assertFalse(nearby.test(new Status(null, 7, 3, 4)), "same cell, outside the column");
		assertFalse(nearby.test(new Status(null, 25, 3, 4)), "empty cell");
	}
}
