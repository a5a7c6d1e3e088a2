package unnamed;

/** How a publication ended. */
public enum PublishResult {
	/**
	 * Reordering the constants changes their ordinal values.
	 */
	SUCCESS, FAILED, SKIPPED
}
