package unnamed;

/** A unit of length, with its size in metres. */
public enum LengthUnit {
	METRE(1.0, "m"),
	DECIMETER(0.1, "dm"),
	CENTIMETER(0.01, "cm"),
	MILLIMETER(0.001, "mm"),
	INCH(0.0254, "in");

	/** The unit that typed lengths are read in and converted from. */
	public static final LengthUnit PIVOT = METRE;

	private final double factor;
	private final String symbol;

	LengthUnit(double factor, String symbol) {
		this.factor = factor;
		this.symbol = symbol;
	}

	/**
	 * The typed length, in {@link #PIVOT} units where it ends in a unit's symbol, else as it is; null where the text
	 * holds no number.
	 */
	public static Double parse(String text) {
		String value = text == null ? "" : text.trim();
		LengthUnit given = null;
		for (LengthUnit unit : values()) {
			// The longest matching symbol wins, so "5 mm" is read as millimetres and not as metres
			// from its trailing "m".
			if (value.endsWith(unit.symbol) && (given == null || unit.symbol.length() > given.symbol.length()))
				given = unit;
		}
		if (given != null)
			value = value.substring(0, value.length() - given.symbol.length()).trim();
		try {
			// A comma is accepted as the decimal point. Example: "2,5 cm" gives 2.5 × 0.01 / 1.0 =
			// 0.025 metres.
			return Double.parseDouble(value.replace(',', '.')) * (given == null ? 1 : given.factor / PIVOT.factor);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public double getFactor() {
		return factor;
	}

	@Override
	public String toString() {
		return symbol;
	}
}
