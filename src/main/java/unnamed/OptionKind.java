package unnamed;

/** Options of items and documents. */
public enum OptionKind implements OptionKey {
	LIST_ASSEMBLY,
	/**
	 * A rename changes what name() gives and what valueOf() accepts.
	 */
	TRANPARENCY,
	PROPAGATE
}
