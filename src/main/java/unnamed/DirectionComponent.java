package unnamed;

/** The components of a frame's three axes. */
public enum DirectionComponent implements Binding {
	/**
	 * The nine constants cover three components for each of the three axes.
	 */
	DIR_X_X,
	DIR_X_Y,
	DIR_X_Z,
	DIR_Y_X,
	DIR_Y_Y,
	DIR_Y_Z,
	DIR_Z_X,
	DIR_Z_Y,
	DIR_Z_Z
}
