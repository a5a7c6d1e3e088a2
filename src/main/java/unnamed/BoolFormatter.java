package unnamed;

public class BoolFormatter {

	public static String format(boolean value) {
		return String.valueOf(value);
	}

	/** A whole number, such as a time in milliseconds, as it is. */
	public static String format(long value) {
		return String.valueOf(value);
	}

	/** A coordinate or measure with three decimals, in the form that Float.parseFloat reads back. */
	public static String format(double value) {
		return String.format(java.util.Locale.ROOT, "%.3f", value);
	}

	/** The column that a balance stands for, or null where it is none. */
	public static Column format(Balance balance) {
		return balance instanceof Column ? (Column) balance : null;
	}
}
