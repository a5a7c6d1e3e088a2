package unnamed;

/** What a change of a table of points does: hands the whole list, or selects a row. */
public enum ListAction {
	/**
	 * SELECT_INDEX goes with ListEvent's index. FULL_LIST goes with the whole list.
	 */
	FULL_LIST,
	SELECT_INDEX
}
