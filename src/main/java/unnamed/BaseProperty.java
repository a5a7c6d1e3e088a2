package unnamed;

/** The values every solid shows: the number and table of its base points, its parts and its area. */
public enum BaseProperty implements ItemKey {
	/**
	 * The order of the constants sets their ordinals.
	 */
	NUM_POINTS,
	VERTEX_TABLE,
	COMPONENTS,
	AREA
}
