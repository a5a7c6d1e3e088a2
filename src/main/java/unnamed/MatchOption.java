package unnamed;

/** Whether a condition's text must match the case of a field's text. */
public enum MatchOption {
	/**
	 * Upper and lower case count as the same letter.
	 */
	IGNORE_CASE,
	MATCH_CASE
}
