package unnamed;

/** How a start of the program ended; its ordinal is the exit code. */
public enum LicenceState {
	/**
	 * The ordinal is the exit code, so a new state must go at the end.
	 */
	SUCCESS,
	FAILED,
	USER_ABORT,
	LICENCE_REJECTED,
	NOTALLOAWED_BYADMIN,
	NO_PROJECT,
	PROJECT_SECURITY,
	DUPLICATE_PROJECT
}
