/*
 * Accepts a value whose magnitude is strictly above threshold but not above limit; with limit 10
 * and threshold 3, -7 and 5 pass, while 3 and 12 fail.
 */
package unnamed;

import java.util.function.Predicate;

class OuterRangeFilter implements Predicate<Status> {

	private final Column measure;
	private final double limit, threshold;

	OuterRangeFilter(Column column, double limit, double threshold) {
		this.measure = column;
		this.limit = limit;
		this.threshold = threshold;
	}

	@Override
	public boolean test(Status status) {
		Column c = measure;
		double value = c.valueOf(status.getValue());
		if (Math.abs(value) > limit)
			return false;
		return Math.abs(value) > threshold;
	}
}
