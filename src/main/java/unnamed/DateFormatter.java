package unnamed;

public enum DateFormatter {
	MONTHLY;

	/** The frequency that the text names, by its name or its number; the first where it names none. */
	public static DateFormatter format(String text) {
		for (DateFormatter frequency : values())
			if (frequency.name().equalsIgnoreCase(text) || String.valueOf(frequency.ordinal()).equals(text))
				return frequency;
		// Unknown or null text gives the first, so the result is never null; "monthly" and "0"
		// both give MONTHLY.
		return values()[0];
	}
}
