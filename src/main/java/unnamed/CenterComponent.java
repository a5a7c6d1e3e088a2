package unnamed;

/** The coordinates of a frame's center. */
public enum CenterComponent implements Binding {
	/**
	 * The constants are declared in x, y, z order, so their ordinals run 0, 1, 2.
	 */
	CENTER_X,
	CENTER_Y,
	CENTER_Z
}
