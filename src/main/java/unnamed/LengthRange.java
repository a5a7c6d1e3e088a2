package unnamed;

/** The sizes that a fit may take: between a least and a most, where the range is on; any size where it is off. */
public class LengthRange {

	private boolean enabled;
	private double min;
	private double max;

	public LengthRange(boolean enabled, double min, double max) {
		set(enabled, min, max);
	}

	public void set(boolean enabled, double min, double max) {
		this.enabled = enabled;
		this.min = min;
		this.max = max;
	}

	public double getMin() {
		// When the range is off, min and max are kept but ignored. The bounds become 0 and
		// infinity.
		return enabled ? min : 0;
	}

	public double getMax() {
		return enabled ? max : Double.POSITIVE_INFINITY;
	}

	/**
	 * Both bounds are inclusive. A negative value is outside even when the range is off.
	 */
	public boolean contains(double value) {
		return value >= getMin() && value <= getMax();
	}
}
