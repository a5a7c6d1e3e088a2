package app.batch;

/** How the labels of a shape are laid out. */
public enum LabelMode {
	/**
	 * The only layout there is.
	 */
	STANDARD
}
