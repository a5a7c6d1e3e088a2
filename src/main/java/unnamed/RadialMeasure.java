package unnamed;

/** The measures of a round shape: its radius and the area of its cross section. */
public enum RadialMeasure implements Binding {
	/**
	 * Each constant is a Binding; the enum adds no members of its own.
	 */
	RADIUS,
	AREA
}
