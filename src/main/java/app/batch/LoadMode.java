package app.batch;

/** When an image is read: PRELOAD reads it whole at once. */
public enum LoadMode {
	/**
	 * The only mode there is.
	 */
	PRELOAD
}
