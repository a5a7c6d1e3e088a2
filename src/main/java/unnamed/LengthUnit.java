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

	public double getFactor() {
		return factor;
	}

	@Override
	public String toString() {
		return symbol;
	}
}
