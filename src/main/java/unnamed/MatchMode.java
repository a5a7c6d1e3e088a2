package unnamed;

/** Where a condition's text must stand in a field's text. */
public enum MatchMode {
	/**
	 * The condition's text may stand anywhere within the field's text.
	 */
	CONTAINS,
	STARTS_WITH,
	EQUALS
}
