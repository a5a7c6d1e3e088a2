package unnamed;

/** Counts of values in bins of one width, from an origin on. */
public class Histogram {

	private final int[] counts;
	private final double binWidth;
	private final double origin;

	public Histogram(int binCount, double binWidth, double origin) {
		// A negative count gives no bins, so nothing is ever counted.
		this.counts = new int[Math.max(0, binCount)];
		this.binWidth = binWidth;
		this.origin = origin;
	}

	/** Counts the value in its bin; values outside the bins are not counted. */
	public void add(double value) {
		// With origin 0 and width 2, the value 3.9 falls in bin 1; values below the origin give
		// negative bins and are skipped.
		double bin = Math.floor((value - origin) / binWidth);
		if (bin >= 0 && bin < counts.length) {
			counts[(int) bin]++;
		}
	}

	public int size() {
		return counts.length;
	}

	public int get(int bin) {
		// A bin outside 0 to size() - 1 throws.
		return counts[bin];
	}
}
