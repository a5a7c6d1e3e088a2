package unnamed;

/** The unit of area, the square metre, in which areas are computed. */
public enum AreaUnit {
	METRE2;

	/** The unit areas are computed in. */
	public static final AreaUnit PIVOT = METRE2;

	@Override
	public String toString() {
		// Shown as the unit symbol, m with a superscript two.
		return "m\u00b2";
	}
}
