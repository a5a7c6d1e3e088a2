package unnamed;

/** How far a page's image is: not yet there, raw, or published. */
public enum PageStatus {
	/**
	 * Declared from least to most finished, so compareTo follows that order.
	 */
	INCOMPLETE,
	RAW,
	PUBLISHED
}
