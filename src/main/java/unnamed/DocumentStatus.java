package unnamed;

/** How a document stands against its file. */
public enum DocumentStatus {
	UP_TO_DATE, NEW, OUTDATED, DELETED;

	/** The place of the state in counts by state. */
	public int index() {
		// The ordinal is the index, so a counts array needs values().length slots and the order of
		// constants is fixed.
		return ordinal();
	}
}
