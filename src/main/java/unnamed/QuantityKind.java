package unnamed;

/** What a quantity measures. */
public enum QuantityKind {
	LENGTH,
	SURFACE,
	VOLUME,
	ANGLE,
	TIME;

	/** The key that settings and observers of this kind's unit go under. */
	public String getKey() {
		// VOLUME gives the key "unit.volume"; renaming a constant changes its key.
		return "unit." + name().toLowerCase();
	}
}
