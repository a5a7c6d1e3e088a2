package unnamed;

/** The values of a contour: its center, its two lengths and its three axes. */
public enum FieldKind implements ItemKey {
	/**
	 * Ordinals follow declaration order, so inserting a constant shifts the later ones.
	 */
	CENTER_X,
	CENTER_Y,
	CENTER_Z,
	LENGTH_U,
	LENGTH_V,
	DIR_X_X,
	DIR_X_Y,
	DIR_X_Z,
	DIR_Y_X,
	DIR_Y_Y,
	DIR_Y_Z,
	DIR_Z_X,
	DIR_Z_Y,
	DIR_Z_Z,
	// the fields of an item panel's rows
	NAME,
	CREATOR,
	DATE_CREATED,
	EXPORT
}
