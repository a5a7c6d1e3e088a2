package unnamed;

/** Whether an input field can be edited, only read, or is not shown; UNKNOWN where nothing says. */
public enum FieldState {
	ENABLED,
	READ_ONLY,
	HIDDEN,
	/**
	 * Kept last, so the three known states keep ordinals 0 to 2.
	 */
	UNKNOWN
}
