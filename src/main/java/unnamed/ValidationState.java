package unnamed;

/** Where a document stands in validation. */
public enum ValidationState {
	Pending, Validated
}
