package unnamed;

/** A unit of volume, with its size in cubic metres. */
public enum VolumeUnit {
	METRE3(1.0, "m\u00b3"),
	/** The unit volumes are computed in. */
	PIVOT(1.0, "m\u00b3");

	private final double factor;
	private final String symbol;

	VolumeUnit(double factor, String symbol) {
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
