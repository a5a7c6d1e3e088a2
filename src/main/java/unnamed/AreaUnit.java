package unnamed;

/** A unit of area, with its size in square metres. */
public enum AreaUnit {
	METRE2(1.0, "m\u00b2"),
	/** The unit areas are computed in. */
	PIVOT(1.0, "m\u00b2");

	private final double factor;
	private final String symbol;

	AreaUnit(double factor, String symbol) {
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
