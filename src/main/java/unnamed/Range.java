/*
 * An immutable pair of double bounds, which can be copied and is compared by value.
 */
package unnamed;

import java.util.Objects;

/** A range of values from low to high. */
public class Range {

	private final double low;
	private final double high;

	public Range(double low, double high) {
		this.low = low;
		this.high = high;
	}

	public Range(Range other) {
		this(other.low, other.high);
	}

	public double getLow() {
		return low;
	}

	public double getHigh() {
		return high;
	}

	@Override
	public boolean equals(Object obj) {
		// Both bounds must match exactly under ==, and an instance of a subclass can equal a plain
		// Range.
		return obj instanceof Range && ((Range) obj).low == low && ((Range) obj).high == high;
	}

	@Override
	public int hashCode() {
		// Hashes the two bounds that equals compares.
		return Objects.hash(low, high);
	}
}
