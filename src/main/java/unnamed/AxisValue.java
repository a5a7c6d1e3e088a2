package unnamed;

/** The value of one axis of an entry, and whether it is set. */
public class AxisValue {

	/**
	 * Public and mutable; a new value is 0 and not set.
	 */
	public double value;
	public boolean enabled;
}
