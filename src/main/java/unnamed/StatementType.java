package unnamed;

/** The statements that a {@link ConnectionManager} keeps for each connection: a plain one and the prepared ones. */
public enum StatementType implements StatementMode {
	/**
	 * The constant itself is the key the statement is kept under.
	 */
	SIMPLE,
	UPDATE_DE
}
