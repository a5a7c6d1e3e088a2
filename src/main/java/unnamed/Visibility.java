package unnamed;

/** Whether a row of a panel can be used, only read, or is not shown. */
public enum Visibility {
	ENABLED,
	READ_ONLY,
	HIDDEN;

	/** The state of an input field that this visibility gives. */
	public FieldState toFieldState() {
		// FieldState must have constants of the same names, else valueOf throws.
		return FieldState.valueOf(name());
	}
}
