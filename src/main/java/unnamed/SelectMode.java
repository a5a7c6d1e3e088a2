package unnamed;

/** How a selection is made. */
public enum SelectMode {
	/**
	 * The only mode, so a switch over this enum has just one case.
	 */
	DEFAULT
}
