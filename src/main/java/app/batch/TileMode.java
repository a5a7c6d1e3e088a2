package app.batch;

/** How images are cut into tiles: DEFAULT keeps their sizes, STANDARD rounds them to powers of two. */
public enum TileMode {
	/**
	 * The first constant, so its ordinal is 0.
	 */
	DEFAULT,
	STANDARD
}
