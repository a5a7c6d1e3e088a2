package unnamed;

/** A unit of time, with its length in milliseconds. */
public enum Unit {
	MILLISECONDS(1), SECONDS(1000), MINUTES(60 * 1000), HOURS(60 * 60 * 1000);

	private final long millis;

	Unit(long millis) {
		this.millis = millis;
	}

	public long getMillis() {
		return millis;
	}

	/** The amount, given in the unit, in milliseconds. */
	public static double toMillis(double amount, Unit unit) {
		return amount * unit.millis;
	}

	public static double convert(Number amount, Unit unit) {
		return toMillis(amount.doubleValue(), unit);
	}
}
