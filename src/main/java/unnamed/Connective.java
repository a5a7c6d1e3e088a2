package unnamed;

/** How a condition joins the one before it. */
public enum Connective {
	/**
	 * AND needs both conditions to hold; OR needs either.
	 */
	L_AND,
	L_OR
}
