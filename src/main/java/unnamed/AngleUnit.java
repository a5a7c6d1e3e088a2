package unnamed;

/** A unit of angle, with its size in radians. */
public enum AngleUnit {
	RADIAN(1.0, "rad"),
	/**
	 * The factor is radians per degree: 90 degrees times π/180 gives π/2.
	 */
	DEGREE(Math.PI / 180.0, "\u00b0");

	/** The unit that typed angles are read in and converted from. */
	public static final AngleUnit PIVOT = DEGREE;

	private final double factor;
	private final String symbol;

	AngleUnit(double factor, String symbol) {
		this.factor = factor;
		this.symbol = symbol;
	}

	public double getFactor() {
		return factor;
	}

	@Override
	public String toString() {
		return symbol;
	}

	/**
	 * The angle in the text: a number, then a unit symbol where it is in another unit, converted to this unit.
	 * Where lenient, text that holds no angle gives null; else it throws NumberFormatException.
	 */
	public Quantity<AngleUnit> parse(String text, boolean lenient) {
		// All units are offered so that the text can name any of them.
		Quantity<AngleUnit> angle = LocaleManager.parse(text, values(), this);
		if (angle == null && !lenient) {
			throw new NumberFormatException(text);
		}
		// Under lenient parsing, null passes through; only an angle that was found is converted.
		return angle == null ? null : angle.convertTo(this);
	}
}
