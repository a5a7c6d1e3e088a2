package unnamed;

/** The values every placed shape has: the coordinates of its center. */
public enum BaseFieldKind implements ItemKey {
	/**
	 * The order of the constants sets their ordinals.
	 */
	CENTER_X,
	CENTER_Y,
	CENTER_Z
}
