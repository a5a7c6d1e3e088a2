package unnamed;

/** The states of a document waiting for validation. */
public enum PendingState {
	/**
	 * The single value; every waiting document is in this state.
	 */
	PENDING
}
